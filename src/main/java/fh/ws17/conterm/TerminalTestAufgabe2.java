package fh.ws17.conterm;

import org.junit.Test;

import std.Level;
import std.Subjective;
import std.test.BasisTestRoutines;

/**
 * Aufgabe 2: Das Terminal summiert das Gewicht der Container in Tonnen ({@code gewicht=}).
 */
@Subjective(difficulty = Level.L2_MACHBAR)
public class TerminalTestAufgabe2 extends BasisTestRoutines {
	@Override
	protected Class<?> getMainClass() {
		return Terminal.class;
	}

	@Test
	public void testGewicht() {
		runDoubleTest("C1 12.5\nC2 20\nC3 7.25\nende\n", "gewicht", 39.75);
	}
}
