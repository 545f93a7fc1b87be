package fh.ws17.conterm;

import org.junit.Test;

import std.Level;
import std.Subjective;
import std.test.BasisTestRoutines;

/**
 * Aufgabe 2b: Das Terminal listet die Container in Eingabereihenfolge ({@code container=})
 * und nennt den schwersten ({@code schwerster=}).
 */
@Subjective(difficulty = Level.L2_MACHBAR)
public class TerminalTestAufgabe2b extends BasisTestRoutines {
	private static final String EINGABE = "C1 12.5\nC2 20\nC3 7\nende\n";

	@Override
	protected Class<?> getMainClass() {
		return Terminal.class;
	}

	@Test
	public void testContainerListe() {
		runStringTest(EINGABE, "container", new String[] { "C1", "C2", "C3" });
	}

	@Test
	public void testSchwerster() {
		runStringTest(EINGABE, "schwerster", "C2");
	}
}
