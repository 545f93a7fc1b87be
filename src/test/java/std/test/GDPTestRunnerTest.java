/*
 * Checks GDPTestRunner on the example suites of std.test.beispiel.test, whose test classes pair
 * with the classes of std.test.beispiel. A RunListener records the class of each started test, so
 * the order and set of classes that run can be compared. The failures and the level map of
 * AnnotationCollector show how each test class is matched to a tested class and how MinClasses
 * counts the tasks. A third test starts BeispielSuite's main in a separate JVM and reads its
 * report.
 */
package std.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import std.Level;
import std.test.beispiel.Fehlend;
import std.test.beispiel.Fertig;
import std.test.beispiel.test.BeispielSuite;
import std.test.beispiel.test.EinzelSuite;
import std.test.beispiel.test.FertigTest;
import std.test.beispiel.test.OhneTest;

/**
 * Die Regeln des GDPTestRunner an den Beispiel-Suiten aus std.test.beispiel.test.
 */
public class GDPTestRunnerTest {
	private static final String ZAEHLTEST = GDPTestRunner.SuccessClassCountTest.class.getName();

	@Test
	public void regelnDerBeispielSuite() {
		// Filled by the listener in the order the tests start.
		final List<String> gelaufen = new ArrayList<>();
		JUnitCore junit = new JUnitCore();
		junit.addListener(new RunListener() {
			@Override
			public void testStarted(Description description) {
				gelaufen.add(description.getClassName());
			}
		});
		// BeispielSuite lists FertigTest, TestFehlend, OhneTest and WaiseTest and asks for at
		// least 3 tasks.
		Result result = junit.run(BeispielSuite.class);

		// FEHLEND und Testklassen ohne gefundene getestete Klasse laufen nicht, der Zähltest zuletzt.
		assertEquals(Arrays.asList(FertigTest.class.getName(), OhneTest.class.getName(), ZAEHLTEST), gelaufen);
		// One failure comes from Ohne lacking @Subjective, the other from the count test.
		assertEquals(2, result.getFailureCount());
		assertEquals(OhneTest.class.getName(), result.getFailures().get(0).getDescription().getClassName());
		assertEquals("Es muss die Annotation @Subjective(..) in der Klasse std.test.beispiel.Ohne verwendet werden.",
				result.getFailures().get(0).getMessage());
		// Nur Fertig und Ohne zählen: FEHLEND und die Waise nicht.
		assertEquals("Im Ordner (Package) \"std.test.beispiel\" sind mindestens 3 Aufgaben (mit Tests) zu bearbeiten."
				+ "\nDie Bearbeitung erfordert, dass Level.FEHLEND durch einen anderen Wert ersetzt wird.",
				result.getFailures().get(1).getMessage());
		// FertigTest und TestFehlend werden den Klassen Fertig und Fehlend zugeordnet.
		assertEquals(Level.L2_MACHBAR, AnnotationCollector.getLevelMap().get(Fertig.class));
		// TestFehlend is matched to Fehlend despite its prefix form, and Level.FEHLEND is recorded
		// even though its tests do not run.
		assertEquals(Level.FEHLEND, AnnotationCollector.getLevelMap().get(Fehlend.class));
	}

	@Test
	public void eineGeforderteAufgabeInDerEinzahl() {
		// The only test class of EinzelSuite is TestFehlend, which is skipped, so only the count
		// test runs, and it fails.
		Result result = JUnitCore.runClasses(EinzelSuite.class);
		assertEquals(1, result.getRunCount());
		assertEquals(1, result.getFailureCount());
		// With MinClasses(1) the message uses the singular wording.
		assertTrue(result.getFailures().get(0).getMessage(), result.getFailures().get(0).getMessage()
				.startsWith("Im Ordner (Package) \"std.test.beispiel\" ist mindestens eine Aufgabe (mit Tests) zu bearbeiten."));
	}

	@Test
	public void berichtEinesFehlschlags() throws Exception {
		// FertigTest passes while OhneTest and the count test fail, giving 1:2 in the report.
		String bericht = EigeneJvm.starte(null, BeispielSuite.class.getName());
		assertTrue(bericht, bericht.contains("Tests für [std.test.beispiel]"));
		assertTrue(bericht, bericht.contains("Anforderung noch nicht erfüllt @ "));
		assertTrue(bericht, bericht.contains("bestanden:fehlgeschlagen = 1:2"));
		assertTrue(bericht, bericht.contains(OhneTest.class.getName() + "\njava.lang.AssertionError: Es muss die Annotation @Subjective"));
		assertTrue(bericht, bericht.contains("checkClassCount(" + ZAEHLTEST + ")\njava.lang.AssertionError: Im Ordner"));
		// The single-line format reports junit:false because a test failed.
		assertEquals("G07: checkstyle:true junit:false nn:none\n", EigeneJvm.starte(null, BeispielSuite.class.getName(), "single-line", "G07"));
	}
}
