package std.test.beispiel.test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import std.test.BasisTestSuite;
import std.test.GDPTestRunner;

/**
 * Beispiel-Suite für GDPTestRunnerTest: Fehlend ist mit Level.FEHLEND bewertet, Ohne hat kein
 * {@code @Subjective}, zu WaiseTest gibt es keine getestete Klasse; so sind nur zwei von drei
 * geforderten Aufgaben bearbeitet.
 */
@RunWith(GDPTestRunner.class)
@GDPTestRunner.MinClasses(3)
@Suite.SuiteClasses({ FertigTest.class, TestFehlend.class, OhneTest.class, WaiseTest.class })
public class BeispielSuite extends BasisTestSuite {
	public static void main(String[] args) {
		main(BeispielSuite.class, args);
	}
}
