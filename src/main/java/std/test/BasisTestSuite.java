/*
 * Runs a JUnit test class and reports its result in one of five formats chosen by the command-line
 * arguments, then ends the JVM. main runs the tests first and only then dispatches on args[0], so
 * the report methods read a finished Result. Every report goes to ORIGINAL_OUT rather than
 * System.out. The subjective format also reads the difficulty levels that the tests put into
 * AnnotationCollector's static map while they ran. The REST format reads
 * laborverwaltung.properties and sends the pass/fail flag by HTTP PUT.
 */
package std.test;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import std.Level;

/**
 * BasisTestSuite ist die Basisklasse für Klassen, die alle Unit-Tests einsammeln
 * und dann verarbeiten sollen.
 */
public abstract class BasisTestSuite
{
    /**
     * Captured once when the class is initialised, so reports still reach the console even if a
     * test left System.out redirected.
     */
    private static final PrintStream ORIGINAL_OUT = System.out;

    /**
     * Führt Tests aus und gibt die Ergebnisse aus. Das erste Argument wählt das
     * Ausgabeformat ("single-line", "single-line-rest", "subjective", "infoline"),
     * das zweite den Gruppennamen; sonst erfolgt eine detaillierte Ausgabe.
     * 
     * @param testSuite  die auszuführende Testklasse
     * @param args  Ausgabeformat und Gruppenname
     */
    protected static void main(Class<?> testSuite, String[] args)
    {
        // Runs all tests synchronously, so levels registered in the tests' @BeforeClass methods
        // are in AnnotationCollector once this returns.
        Result result = JUnitCore.runClasses(testSuite);
        // A format applies only with at least two arguments; args {"infoline"} alone, or an
        // unknown format name, falls through to the detailed report.
        if (args.length >= 2 && args[0].equals("single-line"))
        { 
            singleLineOutput(result, args[1].trim());
        } 
        else if (args.length >= 2 && args[0].equals("single-line-rest"))
        {
            singleLineRest(result, args[1].trim());
        } 
        else if (args.length >= 2 && args[0].equals("subjective"))
        {
            subjectiveOutput(result, args[1].trim());
        }
        else if (args.length >= 2 && args[0].equals("infoline"))
        {
            infolineOutput(result, args[1].trim());
        }
        else
        {
            detailedOutput(result);
        }
        // Exits with status 0 whether tests failed or not, so callers must read the printed result
        // rather than the exit code.
        System.exit(0);
    }

    private static void detailedOutput(Result result)
    {
        int testsCount = result.getRunCount();
        int testsFail = result.getFailureCount();
        LocalDateTime now = LocalDateTime.now();
        String stamp = now.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        ORIGINAL_OUT.println("Tests für " + PackageCollector.getPackages());
        ORIGINAL_OUT.println("Anforderung " + ((testsFail > 0) ? "noch nicht " : "") + "erfüllt @ " + stamp);
        // Example: 10 tests run with 3 failures prints "7:3".
        ORIGINAL_OUT.println("Anzahl Tests bestanden:fehlgeschlagen = " + (testsCount - testsFail) + ":" + testsFail);
        ORIGINAL_OUT.println();

        for (Failure fail : result.getFailures())
        {
            ORIGINAL_OUT.println("----------------------------------------------");
            // Only the test header and the exception's toString are printed, not its stack trace.
            ORIGINAL_OUT.println(fail.getTestHeader());
            ORIGINAL_OUT.println(fail.getException().toString());
            ORIGINAL_OUT.println();
        }
    }
    
    private static void singleLineOutput(Result result, String groupName) 
    {
        int testsCount = result.getRunCount();

        int testsRight = testsCount - result.getFailureCount();
        StringBuilder output = new StringBuilder();

        output.append(groupName);
        output.append(": checkstyle:true junit:");
        output.append(testsRight == testsCount);
        output.append(" nn:none");

        ORIGINAL_OUT.println(output.toString());
    }
    
    private static void singleLineRest(Result result, String gruppe) 
    {
        try 
        {
            Properties properties = new Properties();
            // The relative path is resolved against the working directory; if the file is missing,
            // the IOException is caught below and nothing is sent.
            FileReader reader = new FileReader("laborverwaltung.properties");
            properties.load(reader);
            reader.close();

            String labor = properties.getProperty("labor");
            String aufgabe = properties.getProperty("aufgabe");

            // Removes "Gruppe" and "gruppe-" anywhere in the name, so both "Gruppe07" and
            // "gruppe-07" become "07"; the JSON key then adds the "gruppe-" prefix back.
            gruppe = gruppe.replaceAll("Gruppe", "").replaceAll("gruppe-", "");

            // 'Summierung' der Tests
            int testsCount = result.getRunCount();
            int testsRight = testsCount - result.getFailureCount();
            String resultBoolean = (testsCount == testsRight) ? "true" : "false";

            // Create the message to send in JSON format
            String json = "{\"labor\":" + labor + "," + "\"aufgabe\":\"" + aufgabe + "\"," + "\"data\":{\"gruppe-" + gruppe + "\":" + resultBoolean + "}}";

            URL url = new URL(properties.getProperty("url"));
            String token = properties.getProperty("token");

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("X-API-Auth-Token", token);
            connection.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
            wr.write(json);
            wr.flush();
            wr.close();

            // Reading the status code completes the request and waits for the server's reply.
            int responseCode = connection.getResponseCode();
            ORIGINAL_OUT.println("Statuscode:" + responseCode);

            // For error status codes HttpURLConnection throws an IOException here, so only the
            // status line and a stack trace appear instead of the response body.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8");
            while (scanner.hasNextLine())
            {
                ORIGINAL_OUT.println(scanner.nextLine());
            }

            scanner.close();
        }
        catch (IOException e)
        {
            // I/O failures are only printed; main still exits normally afterwards.
            e.printStackTrace();
        }
    }

    private static void subjectiveOutput(Result result, String groupName) 
    {
        int testsCount = result.getRunCount();

        int testsFail = result.getFailureCount();

        Map<Class<?>, Level> levelMap = AnnotationCollector.getLevelMap();

        // One line per registered class, in HashMap order; every line carries the counts of the
        // whole suite, not per class, and nothing is printed if no class was registered.
        for (Class<?> klass : levelMap.keySet())
        {
            ORIGINAL_OUT.println(groupName + "," + klass.getName() + "," + levelMap.get(klass) + ","
                    + (testsCount - testsFail) + "," + testsCount);
        }
    }

    private static void infolineOutput(Result result, String groupName)
    {
        int testsCount = result.getRunCount();
        int testsFail = result.getFailureCount();
        // Example: group "G1" with 10 tests and 3 failures prints "G1, 7, 10".
        ORIGINAL_OUT.println(groupName + ", " + (testsCount - testsFail) + ", " + testsCount);
    }
}
