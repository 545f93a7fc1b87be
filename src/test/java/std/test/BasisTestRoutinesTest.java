/*
 * Checks the helper routines of BasisTestRoutines with Echo as the main class, so the program
 * output is exactly the input each call passes, and every expected value can be set up in that
 * input. Each failing case is wrapped in fehler, which returns the AssertionError message so its
 * start can be compared with the expected German text. The assertions pin down how name=value
 * lines are parsed, how lists are matched in order and how numbers are compared with a tolerance.
 */
package std.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Die Regeln von BasisTestRoutines an {@link Echo}, das seine Eingabe als Ausgabe zurückgibt.
 */
public class BasisTestRoutinesTest extends BasisTestRoutines {
	@Override
	protected Class<?> getMainClass() {
		return Echo.class;
	}

	/** Führt den Aufruf aus und liefert die Meldung des AssertionError, den er werfen muss. */
	public static String fehler(Runnable aufruf) {
		try {
			aufruf.run();
		} catch (AssertionError e) {
			return String.valueOf(e.getMessage());
		}
		// Reached only when the call did not throw, so a routine that wrongly passes still makes
		// the test fail.
		throw new AssertionError("Fehlschlag erwartet");
	}

	private static void beginntMit(String anfang, String meldung) {
		assertTrue(meldung, meldung.startsWith(anfang));
	}

	@Test
	public void runMainLiefertAusgabeUndStelltDieStroemeWiederHer() {
		PrintStream out = System.out;
		InputStream in = System.in;
		// Echo prints its input unchanged, so runMain must return the whole captured output;
		// afterwards System.out and System.in must be the original streams again.
		assertEquals("a=1\nb = 2\n", runMain("a=1\nb = 2\n"));
		assertSame(out, System.out);
		assertSame(in, System.in);
		// Echo throws on "!" and the reflective call wraps that in an InvocationTargetException,
		// so the message names both; the streams must be restored on this path too.
		beginntMit("Aufruf gescheitert: java.lang.reflect.InvocationTargetException/java.lang.IllegalStateException: Abbruch",
				fehler(() -> runMain("!")));
		assertSame(out, System.out);
		assertSame(in, System.in);
	}

	@Test
	public void einzelneWerte() {
		runIntegerTest("n=3\n", "n", 3);
		beginntMit("Bei Eingabe >n=4/< erwarte n=3 expected:<3> but was:<4>", fehler(() -> runIntegerTest("n=4\n", "n", 3)));
		beginntMit("Bei Eingabe >n=3.0/< erwarte n=3, aber kein int erhalten: ", fehler(() -> runIntegerTest("n=3.0\n", "n", 3)));

		// Without a tolerance, 3.509 passes for 3.5 while 3.52 fails, so the default tolerance
		// lies between 0.009 and 0.02; the call with 0.05 below widens it.
		runDoubleTest("d=3.509\n", "d", 3.5);
		beginntMit("Bei Eingabe >d=3.52/< erwarte d=3.5 expected:<3.5> but was:<3.52>",
				fehler(() -> runDoubleTest("d=3.52\n", "d", 3.5)));
		runDoubleTest("d=3.52\n", "d", 3.5, 0.05);
		beginntMit("Bei Eingabe >d=drei/< erwarte d=3.5, aber kein double erhalten: ", fehler(() -> runDoubleTest("d=drei\n", "d", 3.5)));

		// Name and value are trimmed, so "s = Hallo Welt " yields "Hallo Welt".
		runStringTest("s = Hallo Welt \n", "s", "Hallo Welt");
		beginntMit("Bei Eingabe >s=Hallo/< erwarte s=Welt expected:<", fehler(() -> runStringTest("s=Hallo\n", "s", "Welt")));

		// Boolean values are read ignoring case; "ja" is read as false, as the list test below
		// shows.
		runBooleanTest("b=TRUE \n", "b", true);
		beginntMit("Bei Eingabe >b=ja/< erwarte b=true expected:<", fehler(() -> runBooleanTest("b=ja\n", "b", true)));

		runPlainStringTest("  Hallo  \n", "Hallo");
		// runPlainStringTest matches a whole trimmed line, so "Hallo Welt" does not count as
		// "Hallo".
		assertEquals("Bei Eingabe >Hallo Welt/< erwarte Hallo", fehler(() -> runPlainStringTest("Hallo Welt\n", "Hallo")));
	}

	@Test
	public void listenVonWerten() {
		runStringTest("s=a\nx=0\ns=b\n", "s", new String[] { "a", "b" });
		// Too few lines with the field name fail on the count before any value is compared; lines
		// with other names, like x=0 above, are skipped.
		beginntMit("Bei Eingabe > s=a/< sind 2 Ausgaben mit dem Feldnamen s erwartet",
				fehler(() -> runStringTest("s=a\n", "s", new String[] { "a", "b" })));
		beginntMit("Bei Eingabe >s=a/s=c/< 2. erwarte s=b", fehler(() -> runStringTest("s=a\ns=c\n", "s", new String[] { "a", "b" })));

		runIntegerTest("n=1\nn=2\n", "n", new int[] { 1, 2 });
		// List messages give the 1-based position of the first value that does not match.
		beginntMit("Bei Eingabe >n=1/n=3/< 2. erwarte n=2 expected:<2> but was:<3>",
				fehler(() -> runIntegerTest("n=1\nn=3\n", "n", new int[] { 1, 2 })));
		beginntMit("Bei Eingabe >n=x/< 1. erwarte n=1, aber kein int erhalten", fehler(() -> runIntegerTest("n=x\n", "n", new int[] { 1 })));

		runDoubleTest("d=1.5\nd=2.005\n", "d", new double[] { 1.5, 2 });
		beginntMit("Bei Eingabe >d=1.5/d=2.1/< 2. erwarte d=2.0 expected:<2.0> but was:<2.1>",
				fehler(() -> runDoubleTest("d=1.5\nd=2.1\n", "d", new double[] { 1.5, 2 })));
		runDoubleTest("d=1.5\nd=2.1\n", "d", new double[] { 1.5, 2 }, 0.2);
		beginntMit("Bei Eingabe >d=x/< 1. erwarte d=1.0, aber kein double erhalten",
				fehler(() -> runDoubleTest("d=x\n", "d", new double[] { 1 })));

		runBooleanTest("b=true\nb=False\n", "b", new boolean[] { true, false });
		beginntMit("Bei Eingabe >b=true/b=ja/< 2. erwarte b=true expected:<true> but was:<false>",
				fehler(() -> runBooleanTest("b=true\nb=ja\n", "b", new boolean[] { true, true })));
	}

	@Test
	public void genauEinesVonZweiPaaren() {
		// runIntXorStringTest passes when exactly one of the two pairs is printed with its
		// expected value; printing both pairs, or one pair with a wrong value, fails.
		runIntXorStringTest("n=3\n", "n", 3, "s", "keins");
		runIntXorStringTest("s=keins\n", "n", 3, "s", "keins");
		fehler(() -> runIntXorStringTest("n=3\ns=keins\n", "n", 3, "s", "keins"));
		fehler(() -> runIntXorStringTest("n=4\n", "n", 3, "s", "keins"));
	}

	@Test
	public void felderAusDerAusgabeLesen() {
		// get returns the trimmed text after =; if that text is empty, the value is read from the
		// next line, as in "a=\n5".
		assertEquals("1", get("a", "a = 1\n"));
		assertEquals("5", get("a", "a=\n5\n"));
		// runMain returns each CRLF line end of the output as a space followed by \n, and get
		// still reads the trimmed value.
		String crlf = runMain("a=1\r\nb=2\r\n");
		assertEquals("a=1 \nb=2 \n", crlf);
		assertEquals("1", get("a", crlf));
		assertEquals("", get("a", "a\n=1\n"));
		assertEquals("", get("c", "a=1\n"));
		// getMultiple keeps the order of the matching lines and skips names that only start with
		// a, like alpha; the last line needs no line end.
		assertEquals(Arrays.asList("1", "2", "3"), getMultiple("a", "a=1\nalpha\nb=0\na = 2\na=3"));
		// outputContainsLine compares trimmed whole lines, not substrings.
		assertTrue(outputContainsLine("x y", "z\n x y \n"));
		assertFalse(outputContainsLine("x", "x y\n"));
	}
}
