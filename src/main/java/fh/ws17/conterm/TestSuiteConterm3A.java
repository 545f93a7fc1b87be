/*
 * Groups the five terminal test classes into one JUnit suite run by GDPTestRunner, with a
 * command-line entry point.
 */
package fh.ws17.conterm;

import java.lang.invoke.MethodHandles;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import std.test.BasisTestSuite;
import std.test.GDPTestRunner;

@RunWith(GDPTestRunner.class)
@GDPTestRunner.MinClasses(5)
@Suite.SuiteClasses({
	TerminalTestAufgabe3.class,
	TerminalTestAufgabe2.class,
	TerminalTestAufgabe2b.class,
	TerminalTestAufgabe1.class, TerminalTestAufgabe0.class
})
public class TestSuiteConterm3A extends BasisTestSuite {
	public static void main(String[] args) {
		// lookupClass() yields this class from a static context, so the inherited main is passed
		// this suite class.
		main(MethodHandles.lookup().lookupClass(), args);
	}
}
