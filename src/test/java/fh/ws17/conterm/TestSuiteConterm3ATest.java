/*
 * Runs the lab suite TestSuiteConterm3A twice. It runs in this JVM through JUnitCore to count its
 * tests, and through its main method in a separate JVM started by EigeneJvm to check each report
 * format chosen by the arguments. A last test puts a .log file into a temporary source folder tree
 * and expects the suite, run with that tree's root as working directory, to leave a .txt copy with
 * the same bytes.
 */
package fh.ws17.conterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import std.test.EigeneJvm;

/**
 * Die Labor-Suite im selben Prozess und ihre Ausgabeformate über main in einer eigenen JVM.
 */
public class TestSuiteConterm3ATest {
	private static final String SUITE = TestSuiteConterm3A.class.getName();

	@Rule
	public TemporaryFolder ordner = new TemporaryFolder();

	@Test
	public void alleAufgabenBestehen() {
		Result result = JUnitCore.runClasses(TestSuiteConterm3A.class);
		// The list of failures is the assertion message, so a broken task test names itself in the
		// report.
		assertTrue(String.valueOf(result.getFailures()), result.wasSuccessful());
		// 8 Tests der fünf Aufgaben und der Zähltest von @MinClasses(5)
		assertEquals(9, result.getRunCount());
	}

	@Test
	public void ausgabeformate() throws Exception {
		String bericht = EigeneJvm.starte(null, SUITE);
		// Without arguments, main prints the detailed report; the 9:0 count matches the run count
		// checked above.
		assertTrue(bericht, bericht.startsWith("Tests für [fh.ws17.conterm]\nAnforderung erfüllt @ "));
		assertTrue(bericht, bericht.contains("\nAnzahl Tests bestanden:fehlgeschlagen = 9:0\n"));
		assertEquals("G07: checkstyle:true junit:true nn:none\n", EigeneJvm.starte(null, SUITE, "single-line", "G07"));
		assertEquals("Gruppe07, 9, 9\n", EigeneJvm.starte(null, SUITE, "infoline", "Gruppe07"));
		// The subjective format gives one line per task class with group, class, passed and total,
		// so five task classes give five lines.
		List<String> zeilen = Arrays.asList(EigeneJvm.starte(null, SUITE, "subjective", "G07").split("\n"));
		assertEquals(zeilen.toString(), 5, zeilen.size());
		for (String zeile : new String[] { "TerminalTestAufgabe0,einfach", "TerminalTestAufgabe1,einfach",
				"TerminalTestAufgabe2,machbar", "TerminalTestAufgabe2b,machbar", "TerminalTestAufgabe3,fordert" }) {
			assertTrue(zeilen.toString(), zeilen.contains("G07,fh.ws17.conterm." + zeile + ",9,9"));
		}
		// Ein einzelnes Argument führt zum ausführlichen Bericht.
		assertTrue(EigeneJvm.starte(null, SUITE, "single-line").contains("Anforderung erfüllt @ "));
	}

	@Test
	public void globaleSuiteFuehrtDieLaborSuiteAus() throws Exception {
		// GlobalTestSuite, given the same arguments, is expected to print the same infoline as the
		// lab suite.
		assertEquals("G07, 9, 9\n", EigeneJvm.starte(null, "std.test.GlobalTestSuite", "infoline", "G07"));
	}

	@Test
	public void logDateienWerdenKopiert() throws Exception {
		File paket = ordner.newFolder("src", "fh", "ws17", "conterm");
		byte[] inhalt = "Protokoll der Abgabe\n".getBytes("UTF-8");
		Files.write(new File(paket, ".Terminal.java.log").toPath(), inhalt);
		// The temporary root is the working directory of the suite's JVM, and the copy is expected
		// next to the .log file in the folder tree below it.
		EigeneJvm.starte(ordner.getRoot(), SUITE, "infoline", "G07");
		assertTrue(Arrays.equals(inhalt, Files.readAllBytes(new File(paket, ".Terminal.java.txt").toPath())));
	}
}
