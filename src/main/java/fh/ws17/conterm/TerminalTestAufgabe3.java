package fh.ws17.conterm;

import org.junit.Test;

import std.Level;
import std.Subjective;
import std.test.BasisTestRoutines;

/**
 * Aufgabe 3: Das Terminal meldet, ob das Gesamtgewicht die Kapazität von 100 t übersteigt
 * ({@code ueberladen=}).
 */
@Subjective(difficulty = Level.L3_FORDERND)
public class TerminalTestAufgabe3 extends BasisTestRoutines {
	@Override
	protected Class<?> getMainClass() {
		return Terminal.class;
	}

	@Test
	public void testUeberladen() {
		runBooleanTest("C1 60\nC2 40.5\nende\n", "ueberladen", true);
	}

	@Test
	public void testNichtUeberladen() {
		runBooleanTest("C1 60\nC2 40\nende\n", "ueberladen", false);
	}
}
