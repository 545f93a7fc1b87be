package std.test.beispiel.test;

import org.junit.Test;

/** Testklasse einer Beispielaufgabe für GDPTestRunnerTest. */
public class TestFehlend {
	@Test
	public void laeuft() {
	}
}
