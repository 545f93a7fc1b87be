package std.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Assert;

/**
 * Das Bilden von MiniApps für UnitTesting vereinfachende Methoden-Sammlung.
 * Nutzen Sie diese für sich um Ihrem Code zu testen
 * 
 * @see std.ui.BaseMiniApp
 */
public abstract class MiniAppTestRoutines extends BaseMiniApp {

	/**
	 * The console streams captured at class load, so every run can put back the real console even
	 * after a run has replaced them.
	 */
	private static final PrintStream origOut = System.out;
	private static final InputStream origIn = System.in;

	/**
	 * Built on the first call to getDrawableComparisons after a runTest and kept until the next
	 * runTest, which drops it.
	 */
	private Map<String, DrawableComparison> drawableComparisons;
	protected BaseMiniApp appInstance;
	/**
	 * Board rows from the run of the main class. assertEveryField and the isCompletely... checks
	 * compare against these.
	 */
	protected String[] bricks;
	protected String out;
	/**
	 * Board rows from running this instance. They must match bricks in row count and in each row's
	 * length.
	 */
	protected String[] testBricks;
	protected String testOut;

	/**
	 * Gibt die Elemente jeweils gefolgt von einem Zeilenumbruch als String zurück.
	 * Für Strings in Assertions gedacht
	 */
	public static String joinWithLineBreaks(final Object... args) {
		// Every element is followed by "\n", including the last one. For example ("a", 1) gives
		// "a\n1\n", and no arguments give "".
		if (args.length == 0)
			return "";
		final StringBuilder builder = new StringBuilder();
		for (final Object arg : args) {
			builder.append(arg).append("\n");
		}
		return builder.toString();
	}

	/**
	 * Passes true to the BaseMiniApp constructor, so this instance is the expected solution and
	 * runs beside the app under test.
	 */
	public MiniAppTestRoutines() {
		super(true);
	}

	protected abstract Class<? extends MiniApp> getMainClass();

	/**
	 * Wird in {@link #runTest(String, KeyInputSequence...)} ausgeführt, nachdem
	 * {@link MiniApp#main(String[])} verwendet wurde, aber vor {@link #run()}.
	 */
	protected void postMainRun() {
	}

	/**
	 * Übernimmt die aktuelle MiniApp-Instanz als zu testende App.
	 */
	public void setTestingApp() {
		this.appInstance = MiniApp.appInstance;
	}

	/**
	 * Führt {@link MiniApp#main(String[])} mit den im Argument übergebenen Eingaben
	 * aus. Nutzt den {@link std.ui.MiniAppTestRoutines#runTest} Aufruf mit
	 * {@link KeyInputSequence#empty()} als zweiten Parameter.
	 * 
	 * @param input String der eingelesen wird.
	 * @return Output der asugeführten {@link MiniApp#main(String[])} Methode
	 * 
	 * @see std.ui.MiniAppTestRoutines#runTest
	 */
	public String runTest(final String input) {
		return runTest(input, KeyInputSequence.empty());
	}

	/**
	 * Führt {@link MiniApp#main(String[])} mit den im Argument übergebenen Eingaben
	 * aus. Nutzt den {@link std.ui.MiniAppTestRoutines#runTest} Aufruf mit der
	 * übergenen String Sequenz als zweiten Parameter.
	 * 
	 * @param input String der eingelesen wird.
	 * @return Output der asugeführten {@link MiniApp#main(String[])} Methode
	 * 
	 * @see std.ui.MiniAppTestRoutines#runTest
	 * @see std.ui.BaseMiniApp
	 */
	public String runTest(final String input, final String keyInputSequence) {
		return runTest(input, KeyInputSequence.of(keyInputSequence));
	}

	/**
	 * Runs the app under test through its static main and then this instance through run(). Both
	 * runs get the same stdin text and key sequence, so their boards, output and drawables can be
	 * compared. The result is main's output, and run()'s output ends up in testOut.
	 */
	public String runTest(final String input, final KeyInputSequence... inputSequence) {
		String execfail = null;
		final ByteArrayOutputStream out, testOut;
		out = new ByteArrayOutputStream();
		testOut = new ByteArrayOutputStream();
		this.drawableComparisons = null;
		// Set before both runs and not reset afterwards.
		System.getProperties().setProperty("miniappgui", "off");
		try {
			// Sets a fixed default locale so that formatted numbers look the same in both runs,
			// whatever machine runs the test.
			Locale.setDefault(Locale.US);
			// Each run gets a fresh stream over the same bytes, because the first run uses up its
			// stream.
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			System.setOut(new PrintStream(out));
			this.appInstance = MiniApp.appInstance;
			this.appInstance.removeAllDrawables();
			// Each call builds a new iterator, so both runs start at the first key. After the
			// sequence ends they get ESC forever instead of running dry.
			this.appInstance.setGetKeyMock(KeyInputSequence.of(inputSequence).asEndlessSupplier());
			final Method m = this.getMainClass().getDeclaredMethod("main", String[].class);
			// Cast to Object so that the empty array is passed as the single String[] argument
			// rather than spread as varargs.
			m.invoke(null, (Object) new String[0]);
			this.bricks = this.appInstance.getBricksAsString();
		} catch (final Exception e) {
			// Invoke wraps exceptions from main, so the cause is added to keep the real error
			// visible.
			execfail = e.toString() + " (Fehler in main, mglw. zu viele Eingaben erwartet oder Endlosschleife)";
			if (e.getCause() != null)
				execfail += "\n" + e.getCause().toString();
		} finally {
			// Restored in finally, so the console is back even when main throws. The assert below
			// then reports to the real console.
			System.setIn(MiniAppTestRoutines.origIn);
			System.setOut(MiniAppTestRoutines.origOut);
		}
		// A failing main stops the test before postMainRun and the second run.
		if (execfail != null) {
			Assert.fail("Aufruf gescheitert: " + execfail);
		}
		this.postMainRun();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			System.setOut(new PrintStream(testOut));
			this.removeAllDrawables();
			// The key sequence is rebuilt because the supplier given to the first run is already
			// partly used.
			this.setGetKeyMock(KeyInputSequence.of(inputSequence).asEndlessSupplier());
			this.run();
			this.testBricks = this.getBricksAsString();
		} catch (final Exception e) {
			execfail = e.toString() + (e.getCause() != null ? "/" + e.getCause().toString() : "")
					+ " (Fehler in run des testet, mglw. zu viele Eingaben erwartet oder Endlosschleife)";
		} finally {
			System.setIn(MiniAppTestRoutines.origIn);
			System.setOut(MiniAppTestRoutines.origOut);
		}
		if (execfail != null) {
			Assert.fail("Aufruf gescheitert: " + execfail);
		}
		// These fields are only updated when both runs finished without an exception.
		this.out = out.toString();
		this.testOut = testOut.toString();
		return out.toString();
	}

	/**
	 * Rückgabe eines Bools ob die angegebene Zeile leer ist oder nicht
	 * 
	 * @param row Zeile des Spielfeldes welche überprüft werden soll
	 * @return Bool ob die Zeile leer ist
	 */
	public boolean isCompletelyEmpty(final int row) {
		final String line = this.bricks[row];
		final long c = line.chars().filter(x -> x == ZEMPTY).count();
		// A row is empty only when exactly 30 of its fields are '_'. A row of any other length
		// never counts as empty.
		if (c == BRICKS_WIDTH) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rückgabe eines Bools ob die angegebene Zeile vollständig gefüllt ist oder
	 * nicht
	 * 
	 * @param row Zeile des Spielfeldes welche überprüft werden soll
	 * @return Bool ob die Zeile gefüllt ist
	 */

	public boolean isCompletelyFull(final int row) {
		final String line = this.bricks[row];
		final long c = line.chars().filter(x -> x != ZEMPTY).count();
		// A row is full only when exactly 30 fields are not '_'.
		if (c == BRICKS_WIDTH) {
			return true;
		} else {
			return false;
		}
	}

	public void assertSolidEquals() {
		// Compares only whether a field is occupied, not its character. For example 'r' against
		// 'b' matches, but 'r' against '_' does not.
		assertEveryField((actual, expected) -> (actual == ZEMPTY) == (expected == ZEMPTY));
	}

	/**
	 * Prüft, dass jedes Feld des Spielfeldes dasselbe Zeichen wie erwartet hat.
	 */
	public void assertColorEquals() {
		assertEveryField((actual, expected) -> actual == expected);
	}

	/**
	 * Vergleicht {@link #bricks} und {@link #testBricks}
	 * 
	 * @param fieldMatches Bedingung an die jedes Element des Spielfeldes erfüllen
	 *                     muss
	 */
	public void assertEveryField(final BiPredicate<Character, Character> fieldMatches) {
		// The two queues are filled in step, so polling one from each gives the row and column of
		// the same wrong field.
		final Queue<Integer> wrongRow = new ArrayDeque<>(), // Zeilen und Spalten der falsch platzierten Steine
				wrongColumn = new ArrayDeque<>();

		// The expected value comes first, so testBricks is the reference and bricks is checked
		// against it.
		Assert.assertEquals("Es wurde eine andere maximale Höhe erwartet.", this.testBricks.length, this.bricks.length);

		for (int iRow = 0; iRow < this.bricks.length; iRow++) {
			final String row = this.bricks[iRow];
			final String testRow = this.testBricks[iRow];
			Assert.assertEquals("Es wurde eine andere Spaltenzahl erwartet.", testRow.length(), row.length());
			for (int iCol = 0; iCol < row.length(); iCol++) {
				if (!fieldMatches.test(row.charAt(iCol), testRow.charAt(iCol))) {
					wrongRow.add(iRow);
					wrongColumn.add(iCol);
				}
			}
		}
		if (!wrongColumn.isEmpty()) {
			final StringBuilder builder = new StringBuilder(wrongColumn.size() + " falsch ");
			// The first wrong field is named on its own. All further ones are listed in brackets,
			// separated by commas.
			if (wrongColumn.size() != 1) {
				builder.append("platzierte Steine. Der erste in Zeile ")
						.append(wrongRow.poll())
						.append(" und Spalte ")
						.append(wrongColumn.poll())
						.append(". Die weiteren sind: [");
				while (!wrongColumn.isEmpty()) {
					final int iCol = wrongColumn.poll(), iRow = wrongRow.poll();
					builder.append(" ( Zeile ")
							.append(iRow)
							.append(", Spalte ")
							.append(iCol)
							.append(" )");
					if (!wrongColumn.isEmpty()) {
						builder.append(',');
					}
				}
				builder.append(" ]");
			} else {
				builder.append("platzierter Stein in Zeile ")
						.append(wrongRow.poll())
						.append(" und Spalte ")
						.append(wrongColumn.poll())
						.append('.');
			}
			Assert.fail(builder.toString());
		}
	}

	/**
	 * Ein Prädikate-Hilfsausdruck. Hat genau dann true zurück, wenn zu einem
	 * {@link DrawableComparison} kein erwartetes {@link Drawable} vorhanden ist.
	 */
	public static final Predicate<DrawableComparison> IGNORE_ADDITIONAL = e -> e.expected == null;
	/**
	 * Ein Prädikate-Hilfsausdruck. Hat genau dann true zurück, wenn das Label des
	 * {@link DrawableComparison} mit "knob" oder "brick" beginnt.
	 */
	public static final Predicate<DrawableComparison> IGNORE_BRICKS = e -> e.label.startsWith("knob")
			|| e.label.startsWith("brick");
	/**
	 * Ein Prädikate-Hilfsausdruck. Hat immer false zurück.
	 */
	public static final Predicate<DrawableComparison> IGNORE_NONE = e -> false;

	public Stream<DrawableComparison> streamDrawables() {
		return this.streamDrawables(IGNORE_NONE);
	}

	protected Map<String, DrawableComparison> getDrawableComparisons() {
		if (this.drawableComparisons == null) {
			// Labels from this instance are flagged true and become the expected side. Labels from
			// appInstance are flagged false and become the actual side. Each side is numbered on
			// its own, in its stream order, and those numbers are the drawing indices.
			this.drawableComparisons = Stream
					.concat(
							enumerate(this.getDrawables().map(e -> new Tuple<>(e, true))),
							enumerate(this.appInstance.getDrawables().map(e -> new Tuple<>(e, false))))
					.collect(Collectors.toMap(t -> t.t2.t1.getKey(), t -> {
						final int index = t.t1;
						final Map.Entry<String, Drawable> drawable = t.t2.t1;
						final Tuple<Integer, Drawable> resultContent = new Tuple<Integer, Drawable>(index,
								drawable.getValue());
						// The first slot holds the actual drawable and the second the expected
						// one, matching the DrawableComparison constructor below.
						return t.t2.t2 // flag, true for expected
								? new Tuple<Tuple<Integer, Drawable>, Tuple<Integer, Drawable>>(null, resultContent)
								: new Tuple<Tuple<Integer, Drawable>, Tuple<Integer, Drawable>>(resultContent, null);
					}, (t1, t2) -> {
						// Merges the two sides of a label present in both apps. For each slot the
						// first non-null value wins.
						final Tuple<Tuple<Integer, Drawable>, Tuple<Integer, Drawable>> res = new Tuple<>(t1.t1, t1.t2);
						if (res.t1 == null)
							res.t1 = t2.t1;
						if (res.t2 == null)
							res.t2 = t2.t2;
						return res;
					}))
					.entrySet()
					.stream()
					.map(e -> new DrawableComparison(
							e.getKey(),
							e.getValue().t1,
							e.getValue().t2))
					.collect(Collectors.collectingAndThen(
							Collectors.toMap(
									DrawableComparison::getLabel,
									Function.identity()),
							Collections::unmodifiableMap));
		}
		return this.drawableComparisons;
	}

	/**
	 * Indices start at 0 and follow the order in which the stream delivers elements. Every call
	 * starts a new counter.
	 */
	public static <T> Stream<Tuple<Integer, T>> enumerate(final Stream<T> stream) {
		final AtomicInteger index = new AtomicInteger();
		return stream.map(e -> new Tuple<>(index.getAndIncrement(), e));
	}

	/**
	 * Stellt für jedes {@link Drawable} ein Objekt bereit, welches eine genaue
	 * 1-auf-1-Entsprechung des Objektes im expected und im eigenen Lösungsfenster
	 * zurückliefert. Zudem kann gefiltert werden.
	 * 
	 * @param ignoreDrawable Filter
	 * @return {@link Stream} von {@link DrawableComparison}
	 */
	public Stream<DrawableComparison> streamDrawables(final Predicate<DrawableComparison> ignoreDrawable) {
		return this.getDrawableComparisons().values().stream().filter(ignoreDrawable.negate());
	}

	/**
	 * Prüft ob das eigene Lösungsbild mit dem expected übereinstimmt.
	 * 
	 * @param allowedDifference
	 * @param ignoreColor
	 * @param ignoreDrawable
	 */
	public void assertDrawablesEquals(final int allowedDifference, final boolean ignoreColor,
			final Predicate<DrawableComparison> ignoreDrawable) {
		final List<String> errors = streamDrawables(ignoreDrawable)
				.map(e -> {
					final Drawable actual = e.actual;
					final Drawable expected = e.expected;
					// A label found only on the expected side is reported as unused. A label found
					// only on the actual side is reported as unexpected.
					if (actual == null)
						return "Das Label " + e.label + " wurde nicht verwendet";
					if (expected == null)
						return "Das Label " + e.label + " wurde unerwarteterweise verwendet";
					final Collection<String> differences = actual.getAbnormalDifferences(expected, allowedDifference,
							ignoreColor);
					if (!differences.isEmpty()) {
						final StringJoiner joiner = new StringJoiner(
								", ",
								"Für das Label " + e.label + " gibt es folgende Fehler: [ ",
								" ]");
						differences.forEach(joiner::add);
						return joiner.toString();
					}
					// Null marks a label without differences, and it is filtered out below.
					return null;
				})
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		if (!errors.isEmpty()) {
			final StringJoiner joiner = new StringJoiner("\n", "Folgende Labels weichen vom erwarteten Ergebnis ab:\n",
					"");
			errors.forEach(joiner::add);
			Assert.fail(joiner.toString());
		}
	}

	public DrawableComparison getDrawableComparison(final String label) {
		return this.getDrawableComparisons().get(label);
	}

	/**
	 * Only drawables of exactly the same class as the given one are candidates. The result holds
	 * every candidate that ties for the fewest differences. It is empty when the app under test
	 * has no drawable of that class.
	 */
	public <T extends Drawable> Stream<Tuple<T, Collection<String>>> getBestMatches(final T drawable,
			final int allowedDifference, final boolean ignoreColor) {
		final AtomicInteger minErrors = new AtomicInteger(Integer.MAX_VALUE);
		final List<Tuple<T, Collection<String>>> bestMatches = new ArrayList<>();
		this.appInstance.getDrawables()
				.map(Map.Entry::getValue)
				.filter(d -> drawable.getClass() == (d.getClass()))
				.map((final Drawable d) -> new Tuple<>(d, d.getAbnormalDifferences(drawable, allowedDifference, ignoreColor)))
				.forEach((final Tuple<? extends Drawable, Collection<String>> t) -> {
					// When a new minimum is found, all earlier matches are dropped.
					if (t.t2.size() < minErrors.get()) {
						minErrors.set(t.t2.size());
						bestMatches.clear();
					}
					if (t.t2.size() == minErrors.get())
						bestMatches.add((Tuple) t);
				});
		return bestMatches.stream();
	}

	/**
	 * Gibt an, ob im eigenen Lösungsfenster ein {@link Drawable} derselben Art
	 * existiert, das dem {@link Drawable} mit dem übergebenen Label ohne
	 * Abweichungen entspricht.
	 * 
	 * @param label
	 * @param allowedDifference
	 * @param ignoreColor
	 * @return Boolean ob in den {@link Drawable}s ein passendes {@link Drawable}
	 *         liegt
	 */
	public boolean hasMatchingElement(final String label, final int allowedDifference, final boolean ignoreColor) {
		// The label is looked up in this instance, so it names an expected drawable.
		final Drawable d = this.getDrawable(label);
		if (d == null)
			return false;
		// All best matches share the same difference count, so any one of them decides the result.
		// It is true only when that count is zero.
		final Optional<Tuple<Drawable, Collection<String>>> bestMatch = this.getBestMatches(d, allowedDifference, ignoreColor)
				.findAny();
		return bestMatch.filter(t -> t.getT2().isEmpty()).isPresent();
	}

	/**
	 * Stellt sicher, dass zwei Komponenten in der richtigen Reihenfolge gezeichnet
	 * wurden.
	 * 
	 * @param first
	 * @param second
	 */
	public void assertDrawingOrder(final DrawableComparison first, final DrawableComparison second) {
		// A side that is missing has index -1, so it compares as drawn before every drawable that
		// is present.
		final boolean actualFirstBelowSecond = first.actualIndex < second.actualIndex;
		final boolean expectedFirstBelowSecond = first.expectedIndex < second.expectedIndex;
		if (actualFirstBelowSecond != expectedFirstBelowSecond) {
			final String expectedLower, expectedUpper;
			if (expectedFirstBelowSecond) {
				expectedLower = first.label;
				expectedUpper = second.label;
			} else {
				expectedLower = second.label;
				expectedUpper = first.label;
			}
			Assert.fail("\"" + expectedLower + "\" sollte vor \"" + expectedUpper + "\" gezeichnet werden, wurde aber danach gezeichnet.");
		}
	}

	protected static class DrawableComparison {
		private final String label;
		private final Drawable actual;
		private final Drawable expected;
		private final int actualIndex;
		private final int expectedIndex;

		public DrawableComparison(final String label, final Drawable actual, final Drawable expected,
				final int actualIndex, final int expectedIndex) {
			this.label = label;
			this.actual = actual;
			this.expected = expected;
			this.actualIndex = actualIndex;
			this.expectedIndex = expectedIndex;
		}

		/**
		 * A null tuple stands for a label absent on that side. The drawable is then null and the
		 * index is -1.
		 */
		public DrawableComparison(final String label, final Tuple<Integer, Drawable> actual,
				final Tuple<Integer, Drawable> expected) {
			this.label = label;
			if (actual != null) {
				this.actual = actual.t2;
				this.actualIndex = actual.t1;
			} else {
				this.actual = null;
				this.actualIndex = -1;
			}
			if (expected != null) {
				this.expected = expected.t2;
				this.expectedIndex = expected.t1;
			} else {
				this.expected = null;
				this.expectedIndex = -1;
			}
		}

		public int getActualIndex() {
			return this.actualIndex;
		}

		public int getExpectedIndex() {
			return this.expectedIndex;
		}

		// Labels und erwartete und Tatsächliche Drawables werden über die Getter
		// bezogen
		public String getLabel() {
			return this.label;
		}

		public Drawable getActual() {
			return this.actual;
		}

		public Drawable getExpected() {
			return this.expected;
		}
	}

	/**
	 * Hilfsklasse, die zwei Elemente zusammenfasst.
	 */
	public static class Tuple<T1, T2> {
		private T1 t1;
		private T2 t2;

		public Tuple(final T1 t1, final T2 t2) {
			this.t1 = t1;
			this.t2 = t2;
		}

		public T1 getT1() {
			return this.t1;
		}

		public void setT1(final T1 t1) {
			this.t1 = t1;
		}

		public T2 getT2() {
			return this.t2;
		}

		public void setT2(final T2 t2) {
			this.t2 = t2;
		}

	}

	/**
	 * Eine Folge von Tasteneingaben, die über
	 * {@link BaseMiniApp#setGetKeyMock(Supplier)} an die MiniApp übergeben wird.
	 * Nach dem Ende der Folge wird endlos ESC geliefert.
	 * 
	 * @see std.ui.BaseMiniApp
	 */

	@FunctionalInterface
	public interface KeyInputSequence {
		Stream<Character> chars();

		/**
		 * After the given keys, ESC (27) follows forever, so reading keys never runs out.
		 */
		public default Iterator<Character> asEndlessIterator() {
			return Stream.concat(chars(), Stream.generate(() -> ESC_KEY))
					.iterator();
		}

		public default Supplier<Character> asEndlessSupplier() {
			final Iterator<Character> iterator = this.asEndlessIterator();
			return iterator::next;
		}

		public static KeyInputSequence empty() {
			return Stream::empty;
		}

		static KeyInputSequence noKey() {
			return KeyInputSequence.of(NO_KEY);
		}

		static KeyInputSequence noKey(final int times) {
			return KeyInputSequence.repeat(KeyInputSequence.noKey(), times);
		}

		public static KeyInputSequence esc() {
			return KeyInputSequence.of(ESC_KEY);
		}

		static KeyInputSequence esc(final int times) {
			return KeyInputSequence.repeat(esc(), times);
		}

		/**
		 * A count of 1 returns the same sequence, and 0 gives an empty one. Negative counts are
		 * rejected.
		 */
		public static KeyInputSequence repeat(final KeyInputSequence inputSequence, final int times) {
			if (times == 1) {
				return inputSequence;
			} else if (times == 0) {
				return KeyInputSequence.of("");
			} else if (times < 0) {
				throw new IllegalArgumentException("times must be at least 0");
			}
			final KeyInputSequence[] inputSequences = new KeyInputSequence[times];
			Arrays.fill(inputSequences, inputSequence);
			return KeyInputSequence.of(inputSequences);
		}

		public static KeyInputSequence of(final String chars) {
			return () -> chars.chars().mapToObj(i -> (char) i);
		}

		public static KeyInputSequence of(final String chars, final int times) {
			return KeyInputSequence.repeat(KeyInputSequence.of(chars), times);
		}

		public static KeyInputSequence of(final char c) {
			return () -> Stream.of(c);
		}

		static KeyInputSequence of(final char c, final int times) {
			if (times == 1) {
				return of(c);
			} else if (times == 0) {
				return of("");
			} else if (times < 0) {
				throw new IllegalArgumentException("times must be at least 0");
			}
			final Character[] chars = new Character[times];
			Arrays.fill(chars, c);
			return () -> Arrays.stream(chars);
		}

		public static KeyInputSequence of(final KeyInputSequence[] sequences) {
			Objects.requireNonNull(sequences);
			// The sequences are chained in array order. The same sequence may appear several
			// times, as repeat uses.
			return () -> Arrays.stream(sequences).flatMap(KeyInputSequence::chars);
		}
	}
}
