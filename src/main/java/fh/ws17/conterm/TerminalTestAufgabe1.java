/*
 * Checks that Terminal prints the number of containers it read as an anzahl= line: three
 * containers give 3, and input that is only ende gives 0.
 */
package fh.ws17.conterm;

import org.junit.Test;

import std.Level;
import std.Subjective;
import std.test.BasisTestRoutines;

/**
 * Aufgabe 1: Das Terminal zählt die eingelesenen Container ({@code anzahl=}).
 */
@Subjective(difficulty = Level.L1_EINFACH)
public class TerminalTestAufgabe1 extends BasisTestRoutines {
	@Override
	protected Class<?> getMainClass() {
		return Terminal.class;
	}

	@Test
	public void testAnzahl() {
		runIntegerTest("C1 12.5\nC2 20\nC3 7\nende\n", "anzahl", 3);
	}

	@Test
	public void testKeinContainer() {
		// With only the word ende, the loop stops before counting anything, so anzahl stays 0.
		runIntegerTest("ende\n", "anzahl", 0);
	}
}
