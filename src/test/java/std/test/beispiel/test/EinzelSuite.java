package std.test.beispiel.test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import std.test.GDPTestRunner;

/** Beispiel-Suite für GDPTestRunnerTest, die eine Aufgabe fordert, aber keine bearbeitet hat. */
@RunWith(GDPTestRunner.class)
@GDPTestRunner.MinClasses(1)
@Suite.SuiteClasses({ TestFehlend.class })
public class EinzelSuite {
}
