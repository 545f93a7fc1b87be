/*
 * Tests MiniAppTestRoutines by subclassing it: its own run() is the reference solution and
 * SchuelerApp, returned by getMainClass, is the program checked against it. runTest feeds both the
 * same System.in text and keys, then the assert methods compare printed output, bricks and
 * labelled drawables. With the field defaults run() draws what SchuelerApp draws; each test
 * changes fields first to provoke exactly the deviations whose messages it checks.
 */
package std.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Test;

import std.test.BasisTestRoutinesTest;

/**
 * MiniAppTestRoutines an {@link SchuelerApp}; run() ist die erwartete Lösung, deren Abweichungen
 * die Felder einstellen.
 */
public class MiniAppTestRoutinesTest extends MiniAppTestRoutines {
	static {
		// Set in a static initializer so it is in place once the class loads; PaintJFrameTest
		// clears it to get a window.
		System.setProperty("miniappgui", "off");
	}

	/**
	 * Colour of the last brick only; blue turns its six cells, columns 24 to 29 of row 0, into
	 * colour errors.
	 */
	private Color letzteSteinFarbe = Color.RED;
	/**
	 * Column of one extra 1-wide brick in the reference; -1 places none.
	 */
	private int zusatzStein = -1;
	private int ballVersatz = 0;
	private String titelLabel = "titel";
	private boolean rahmenZuletzt = false;

	@Override
	protected Class<? extends MiniApp> getMainClass() {
		return SchuelerApp.class;
	}

	@Override
	public void run() {
		int anzahl = new Scanner(System.in).nextInt();
		System.out.println("steine=" + anzahl);
		if (!rahmenZuletzt) {
			drawRectangle("rahmen", 0, 0, 299, 199, Color.BLACK);
		}
		drawText(titelLabel, 10, 20, "Steine", Color.BLUE);
		for (int i = 0; i < anzahl; i++) {
			// Brick i starts at column i * 6 and is 6 wide, so five bricks cover columns 0 to 29
			// of row 0.
			placeBrick(i * 6, true, 6, i == anzahl - 1 ? letzteSteinFarbe : Color.RED);
		}
		if (zusatzStein >= 0) {
			placeBrick(zusatzStein, true, 1);
		}
		int x = 50;
		// After the given keys ESC follows, so "dd" yields d, d, ESC and x = 50 + 2 * 10 = 70.
		for (char taste = getKey(); taste != ESC_KEY; taste = getKey()) {
			if (taste == 'd') {
				x += 10;
			}
		}
		fillCircle("ball", x + ballVersatz, 100, 10, Color.RED);
		System.out.println("ball=" + x);
		if (rahmenZuletzt) {
			drawRectangle("rahmen", 0, 0, 299, 199, Color.BLACK);
		}
	}

	@Test
	public void gleicheLoesung() {
		assertEquals("steine=5\nball=70\n", runTest("5\n", "dd"));
		assertEquals(out, testOut);
		assertColorEquals();
		assertSolidEquals();
		assertDrawablesEquals(0, false, IGNORE_NONE);
		assertDrawingOrder(getDrawableComparison("rahmen"), getDrawableComparison("ball"));
		assertTrue(isCompletelyFull(0));
		assertFalse(isCompletelyEmpty(0));
		assertTrue(isCompletelyEmpty(1));
		assertFalse(isCompletelyFull(1));
	}

	@Test
	public void falscheSteine() {
		letzteSteinFarbe = Color.BLUE;
		zusatzStein = 3;
		runTest("5\n", "dd");
		// The solid check sees only the extra brick; the blue last brick is solid in both runs.
		assertEquals("1 falsch platzierter Stein in Zeile 1 und Spalte 3.", BasisTestRoutinesTest.fehler(this::assertSolidEquals));
		// The colour check counts the six blue cells plus the extra brick: 7.
		assertEquals("7 falsch platzierte Steine. Der erste in Zeile 0 und Spalte 24. Die weiteren sind: [ ( Zeile 0, Spalte 25 ),"
				+ " ( Zeile 0, Spalte 26 ), ( Zeile 0, Spalte 27 ), ( Zeile 0, Spalte 28 ), ( Zeile 0, Spalte 29 ), ( Zeile 1, Spalte 3 ) ]",
				BasisTestRoutinesTest.fehler(this::assertColorEquals));
	}

	@Test
	public void abweichendeZeichnungen() {
		ballVersatz = 5;
		titelLabel = "untertitel";
		zusatzStein = 3;
		runTest("5\n", KeyInputSequence.of("dd"));
		List<String> fehler = Arrays.asList(BasisTestRoutinesTest.fehler(() -> assertDrawablesEquals(0, false, IGNORE_NONE)).split("\n"));
		assertEquals("Folgende Labels weichen vom erwarteten Ergebnis ab:", fehler.get(0));
		assertEquals(5, fehler.size());
		assertTrue(fehler.containsAll(Arrays.asList("Für das Label ball gibt es folgende Fehler: [ x-Wert soll 75 sein aber war 70 ]",
				"Das Label untertitel wurde nicht verwendet", "Das Label titel wurde unerwarteterweise verwendet",
				"Das Label brick5 wurde nicht verwendet")));
		// Tolerance 5 accepts the ball, IGNORE_ADDITIONAL drops the unexpected titel and
		// IGNORE_BRICKS the missing brick5, leaving only untertitel.
		assertEquals("Folgende Labels weichen vom erwarteten Ergebnis ab:\nDas Label untertitel wurde nicht verwendet",
				BasisTestRoutinesTest.fehler(() -> assertDrawablesEquals(5, false, IGNORE_ADDITIONAL.or(IGNORE_BRICKS))));

		Drawable ball = appInstance.getDrawable("ball");
		assertSame(ball, getDrawableComparison("ball").getActual());
		assertEquals(Arrays.asList(ball), getBestMatches(getDrawable("ball"), 0, false).map(Tuple::getT1).collect(Collectors.toList()));
		assertEquals(Arrays.asList("x-Wert soll 75 sein aber war 70"),
				getBestMatches(getDrawable("ball"), 0, false).findFirst().get().getT2());
		// The ball is off by 5 in x, so it matches at tolerance 5 but not at 0.
		assertFalse(hasMatchingElement("ball", 0, false));
		assertTrue(hasMatchingElement("ball", 5, false));
		// Das Gegenstück wird nach seiner Form gesucht, nicht nach seinem Label.
		assertTrue(hasMatchingElement("untertitel", 0, false));
		assertFalse(hasMatchingElement("titel", 0, false));

		// Ein neuer runTest vergleicht seine eigenen Zeichnungen.
		ballVersatz = 0;
		titelLabel = "titel";
		zusatzStein = -1;
		// Restores the defaults and reruns; the passing check shows that earlier deviations are
		// not carried over.
		runTest("5\n", "dd");
		assertDrawablesEquals(0, false, IGNORE_NONE);
	}

	@Test
	public void zeichenreihenfolge() {
		rahmenZuletzt = true;
		runTest("1\n");
		// The reference draws ball before rahmen, SchuelerApp the other way round; the message
		// names the reference order.
		assertEquals("\"ball\" sollte vor \"rahmen\" gezeichnet werden, wurde aber danach gezeichnet.", BasisTestRoutinesTest
				.fehler(() -> assertDrawingOrder(getDrawableComparison("rahmen"), getDrawableComparison("ball"))));
		assertDrawingOrder(getDrawableComparison("titel"), getDrawableComparison("ball"));
	}

	private static String text(KeyInputSequence folge) {
		return folge.chars().map(String::valueOf).collect(Collectors.joining());
	}

	@Test
	public void tastenfolgen() {
		assertEquals("abab", text(KeyInputSequence.repeat(KeyInputSequence.of("ab"), 2)));
		assertEquals("ab", text(KeyInputSequence.of("ab", 1)));
		assertEquals("", text(KeyInputSequence.of("ab", 0)));
		assertEquals("xxx", text(KeyInputSequence.of('x', 3)));
		assertEquals("\u001b\u001b\0\0", text(KeyInputSequence.of(new KeyInputSequence[] { KeyInputSequence.esc(2), KeyInputSequence.noKey(2) })));
		assertEquals("", text(KeyInputSequence.empty()));
		Supplier<Character> tasten = KeyInputSequence.of("a").asEndlessSupplier();
		// After the one key the endless supplier keeps returning ESC.
		assertEquals("a\u001b\u001b", "" + tasten.get() + tasten.get() + tasten.get());
		String negativ = "java.lang.IllegalArgumentException: times must be at least 0";
		assertEquals(negativ, BaseMiniAppTest.ausnahme(() -> KeyInputSequence.repeat(KeyInputSequence.esc(), -1)));
		assertEquals(negativ, BaseMiniAppTest.ausnahme(() -> KeyInputSequence.of('x', -1)));
	}
}
