package fh.ws17.conterm;

import org.junit.Test;

import std.Level;
import std.Subjective;
import std.test.BasisTestRoutines;

/**
 * Aufgabe 0: Das Terminal meldet sich mit der Zeile "Containerterminal".
 */
@Subjective(difficulty = Level.L1_EINFACH)
public class TerminalTestAufgabe0 extends BasisTestRoutines {
	@Override
	protected Class<?> getMainClass() {
		return Terminal.class;
	}

	@Test
	public void testBegruessung() {
		runPlainStringTest("ende\n", "Containerterminal");
	}
}
