package std.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Assert;

/**
 * Enthält Standard-Unit-Tests bzw. stellt einen Rahmen für neuere Testroutinen bereit.
 */
public abstract class BasisTestRoutines
{
    /**
     * Captured once at class loading, so runMain can put the streams back after redirecting them
     * for each call.
     */
    private static final PrintStream origOut = System.out;
    private static final InputStream origIn = System.in;

    /** Gibt das zu testende Klassenobjekt zurück, dessen main-Methode aufgerufen wird.
     * Muss in konkreten Testfiles überschrieben werden, typischerweise mit
     * {@code <Klassenname>.class} als Rückgabewert.
     * 
     * @return  Klassenobjekt
     */
    protected abstract Class<?> getMainClass();

    // ----------------- Tests, die passenden Rückgabewert erwarten

    /**
     * Test mit double-Wert.
     *
     * @param input eingabe
     * @param feldname feldname
     * @param ergebnis ergebnis als <code>double</code>
     */
    public void runDoubleTest(String input, String feldname, double ergebnis)
    {
        // Default tolerance 0.01: expected 3.5 accepts any value from 3.49 to 3.51.
        runDoubleTest(input, feldname, ergebnis, 0.01);
    }

    /**
     * Test mit double-Wert und erw. Abweichung.
     *
     * @param input eingabe
     * @param feldname feldname
     * @param ergebnis ergebnis
     * @param precision  erlaubte Abweichung des erhaltenen gegenüber dem erwarteten Wert
     */
    public void runDoubleTest(String input, String feldname, double ergebnis, double precision)
    {
        String output = runMain(input);
        // Replaced only after runMain, purely for the failure message: input "3\n4" shows as
        // ">3/4<".
        input = input.replace('\n', '/');
        try
        {
            // A missing field gives "" and parseDouble throws, which the catch turns into the
            // "kein double" message. A wrong value raises AssertionError, an Error rather than an
            // Exception, so it passes through the catch unchanged.
            Assert.assertEquals("Bei Eingabe >" + input + "< erwarte " + feldname + "=" + ergebnis, ergebnis,
                    Double.parseDouble(get(feldname, output)), precision);
        }
        catch (Exception e)
        {
            Assert.fail("Bei Eingabe >" + input + "< erwarte " + feldname + "=" + ergebnis + ", aber kein double erhalten: "
                    + e.getMessage());
        }
    }

    /**
     * Test mit int-Wert.
     *
     * @param input eingabe
     * @param feldname feldname
     * @param ergebnis erwartetes ergebnis
     */
    public void runIntegerTest(String input, String feldname, int ergebnis)
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        try
        {
            // Same pattern: get already trims, but "3.0" or an empty value makes parseInt throw
            // and lands in the catch.
            Assert.assertEquals("Bei Eingabe >" + input + "< erwarte " + feldname + "=" + ergebnis,
                ergebnis, Integer.parseInt(get(feldname, output)));
        }
        catch (Exception e)
        {
            Assert.fail("Bei Eingabe >" + input + "< erwarte " + feldname + "=" + ergebnis + ", aber kein int erhalten: "
                    + e.getMessage());
        }
    }

    /**
     * Test mit String-Wert.
     *
     * @param input eingabe
     * @param feldname feldname
     * @param ergebnis ergebnis
     */
    public void runStringTest(String input, String feldname, String ergebnis)
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        // No parsing here: a missing field is compared as the empty string.
        Assert.assertEquals("Bei Eingabe >" + input + "< erwarte " + feldname + "=" + ergebnis, ergebnis, get(feldname,
                output));
    }

    /**
     * Test mit String- und int-Wert.
     *
     * @param input eingabe
     * @param feldname feldname
     * @param ergebnis ergebnis als int
     * @param feldname2 feldname2
     * @param ergebnis2 ergebnis2
     */
    public void runIntXorStringTest(String input, String feldname, int ergebnis,
            String feldname2, String ergebnis2)
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        // Plain substring search: "n=1" is also found inside "n=12". The test passes only if
        // exactly one of the two pairs appears; both or neither fails, with no message.
        boolean firstFound = output.contains(feldname + "=" + ergebnis);
        boolean secondFound = output.contains(feldname2 + "=" + ergebnis2);
        boolean exactlyOne = firstFound ^ secondFound;
        Assert.assertTrue(exactlyOne);
    }

    /**
     * Test mit Boolean-Wert.
     *
     * @param input eingabe
     * @param feldname feldname
     * @param ergebnis ergebnis boolean
     */
    public void runBooleanTest(String input, String feldname, boolean ergebnis)
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        try
        {
            // Lowercased and trimmed so "True" or "TRUE " still match "true".
            String result = get(feldname, output).toLowerCase().trim();
            Assert.assertEquals("Bei Eingabe >" + input + "< erwarte " + feldname + "=" + ergebnis, ergebnis + "",
                    result);
        }
        catch (Exception e)
        {
            Assert.fail("Bei Eingabe >" + input + "< erwarte " + feldname + "=" + ergebnis
                    + ", aber kein boolean erhalten: " + e.getMessage());
        }
    }

    /**
     * Erwartet, dass eine Zeile der Ausgabe genau dem String-Ergebnis entspricht.
     *
     * @param input eingabe
     * @param ergebnis ergebnis
     */
    public void runPlainStringTest(String input, String ergebnis)
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        // Needs a whole line equal to ergebnis after trimming both, not just a substring.
        Assert.assertTrue("Bei Eingabe >" + input + "< erwarte " + ergebnis, outputContainsLine(ergebnis, output));
    }

    // ----------------- Hilfsroutine zum Aufruf der main-Methode ------------------

    /**
     * Verbindet vorhergehenden Input mit der main-Methode und liefert nachfolgenden
     * Output aus der main-Methode zurück.<br><pre>
     * {@code   @Test
     *    public void test2()
     *    {
     *        String input = "Java";
     *        String ausgabe = runMain(input);
     *    }}
     * </pre>
     *
     * @param input eingabe
     * @return der Ausgabe String der main-Methode
     */
    public String runMain(String input)
    {
        String execfail = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // Set globally and never restored, so it stays in effect for all later tests.
            Locale.setDefault(Locale.US); // Zahlen mit Dezimalpunkt (3.5) statt Dezimalkomma

            System.setIn(new ByteArrayInputStream(input.getBytes()));
            System.setOut(new PrintStream(out));

            Method m = getMainClass().getDeclaredMethod("main", String[].class);
            // The cast passes the empty array as the single String[] argument; without it the
            // array would be spread as varargs into zero arguments and invoke would fail.
            m.invoke(null, (Object) new String[0]);
        }
        catch (Exception e)
        {
            // invoke wraps whatever main throws in InvocationTargetException, so the cause carries
            // the actual error.
            execfail = e.toString() + "/" + String.valueOf(e.getCause())
                       + " (Fehler in main, mglw. zu viele Eingaben erwartet oder Endlosschleife)";
        }
        finally
        {
            // Restored in finally and before Assert.fail, so a failing main never leaves System.in
            // or System.out redirected.
            System.setIn(origIn);
            System.setOut(origOut);
        }
        if (execfail != null) Assert.fail("Aufruf gescheitert: " + execfail);
        String output = out.toString();
        // Turns "\r\n" endings into " \n"; the trims in getMultiple and outputContainsLine remove
        // the extra space.
        output = output.replace('\r', ' ');
        return output;
    }

    // ------------------- Abruf der Ergebnisse aus dem Output -----------------------
    
    /** Sucht den ersten Wert, der in der Ausgabe nach {@code "<feldname>="} folgt.
     * 
     * @param feldname  hier definierter Feldname
     * @param output    zu durchsuchender Output
     * @return der nach dem Feldnamen folgende String, oder "" falls nicht gefunden
     */
    public static String get(String feldname, String output)
    {
        List<String> result = getMultiple(feldname, output);
        // Empty string, not null, when the field is absent, so a missing field reaches the typed
        // tests as a parse failure.
        return (result.size() == 0) ? "" : result.get(0);
    }

    /**
     * Sammelt alle Werte, die in der Ausgabe nach {@code "<feldname>="} bis zum Zeilenende folgen.
     */
    public static List<String> getMultiple(String feldname, String output)
    {
        List<String> result = new ArrayList<String>();
        if (output == null) return result;
        int len = output.length();
        int p = 0;
        do
        {
            // The name matches as a substring anywhere: for feldname "x", the line "max = 5" also
            // yields "5".
            p = output.indexOf(feldname, p);
            if (p == -1) return result;
            p = p + feldname.length();
            char ch;
            // Spaces between the name and '=' are skipped, but never past the end of the line.
            while (p < len && Character.isWhitespace(ch = output.charAt(p)) && ch != '\n')
                p++;
            if (p < len && output.charAt(p) == '=')
            {
                p++;
                // After '=' all whitespace is skipped, newlines included, so the value may come
                // from the next line.
                while (p < len && Character.isWhitespace(output.charAt(p)))
                    p++;
                int q = p;
                // The value runs to the line end and is trimmed: "a = 1 b=2" yields "1 b=2" for
                // feldname "a".
                while (q < len && output.charAt(q) != '\n')
                    q++;
                result.add(output.substring(p, q).trim());
                p = q;
            }
            else
            {
                // No '=' after this occurrence: the rest of the line is skipped and the search
                // resumes on the next one.
                while (p < len && output.charAt(p) != '\n')
                    p++;
            }
        } while (p < len);
        return result;
    }

    // ----------------------------- neuere Methoden ---------------------------------

    /**
     * Die Antwort muss genau der expected liste entsprechen.
     */
    public void runStringTest(String input, String feldname, String ergebnis[])
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        // Collects every occurrence in output order; the count is checked first, so the loop never
        // indexes past ergebnis.
        String[] multiple = getMultiple(feldname, output).toArray(new String[0]);
        Assert.assertEquals("Bei Eingabe > " + input + "< sind " + ergebnis.length + " Ausgaben mit dem Feldnamen " + feldname
                + " erwartet", ergebnis.length, multiple.length);
        for (int i = 0; i < multiple.length; i++)
        {
            String single = multiple[i];
            Assert.assertEquals("Bei Eingabe >" + input + "< " + (i + 1) + ". erwarte " + feldname + "=" + ergebnis[i],
                    ergebnis[i], single);
        }
    }

    /**
     * Die Antwort muss genau der expected liste entsprechen.
     */
    public void runBooleanTest(String input, String feldname, boolean ergebnis[])
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        String[] multiple = getMultiple(feldname, output).toArray(new String[0]);
        Assert.assertEquals("Bei Eingabe > " + input + "< sind " + ergebnis.length + " Ausgaben mit dem Feldnamen " + feldname
                + " erwartet", ergebnis.length, multiple.length);
        for (int i = 0; i < multiple.length; i++)
        {
            try
            {
                // parseBoolean never throws: anything other than "true" in any case, e.g. "yes",
                // counts as false.
                boolean single = Boolean.parseBoolean(multiple[i]);
                Assert.assertEquals("Bei Eingabe >" + input + "< " + (i + 1) + ". erwarte " + feldname + "=" + ergebnis[i],
                        ergebnis[i], single);
            }
            catch (Exception e)
            {
                Assert.fail("Bei Eingabe >" + input + "< " + (i + 1) + ". erwarte " + feldname + "=" + ergebnis[i]
                        + ", aber kein boolean erhalten: " + e.getMessage());
            }
        }
    }

    /**
     * Die Antwort muss genau der expected liste entsprechen.
     */
    public void runIntegerTest(String input, String feldname, int ergebnis[])
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        String[] multiple = getMultiple(feldname, output).toArray(new String[0]);
        Assert.assertEquals("Bei Eingabe > " + input + "< sind " + ergebnis.length + " Ausgaben mit dem Feldnamen " + feldname
                + " erwartet", ergebnis.length, multiple.length);
        for (int i = 0; i < multiple.length; i++)
        {
            try
            {
                int single = Integer.parseInt(multiple[i]);
                Assert.assertEquals("Bei Eingabe >" + input + "< " + (i + 1) + ". erwarte " + feldname + "=" + ergebnis[i],
                        ergebnis[i], single);
            }
            catch (Exception e)
            {
                Assert.fail("Bei Eingabe >" + input + "< " + (i + 1) + ". erwarte " + feldname + "=" + ergebnis[i]
                        + ", aber kein int erhalten: " + e.getMessage());
            }
        }
    }

    /**
     * Die Antwort muss genau der expected liste entsprechen (Standardpräzision).
     */
    public void runDoubleTest(String input, String feldname, double ergebnis[])
    {
        runDoubleTest(input, feldname, ergebnis, 0.01);
    }

    /**
     * Die Antwort muss genau der expected liste entsprechen.
     */
    public void runDoubleTest(String input, String feldname, double ergebnis[], double precision)
    {
        String output = runMain(input);
        input = input.replace('\n', '/');
        String[] multiple = getMultiple(feldname, output).toArray(new String[0]);
        Assert.assertEquals("Bei Eingabe > " + input + "< sind " + ergebnis.length + " Ausgaben mit dem Feldnamen " + feldname
                + " erwartet", ergebnis.length, multiple.length);
        for (int i = 0; i < multiple.length; i++)
        {
            try
            {
                double single = Double.parseDouble(multiple[i]);
                Assert.assertEquals("Bei Eingabe >" + input + "< " + (i + 1) + ". erwarte " + feldname + "=" + ergebnis[i],
                        ergebnis[i], single, precision);
            }
            catch (Exception e)
            {
                Assert.fail("Bei Eingabe >" + input + "< " + (i + 1) + ". erwarte " + feldname + "=" + ergebnis[i]
                        + ", aber kein double erhalten: " + e.getMessage());
            }
        }
    }

    /**
     * Prüft ob eine bestimmte Zeile der Fremdklasse genau in der vorgegebenen Form
     * enthalten ist.
     *
     * @param checkLine eine Zeile (ohne '\n')
     * @param output  der gegebene String
     * @return     falls eine Zeile passt
     */
    public static boolean outputContainsLine(String checkLine, String output)
    {
        if (output == null) return false;
        String[] lines = output.split("\n");
        for (String line : lines)
        {
            if (line.trim().equals(checkLine.trim())) return true;
        }
        return false;
    }

}
