package std.test.beispiel.test;

import org.junit.Test;

/** Testklasse einer Beispielaufgabe für GDPTestRunnerTest. */
public class WaiseTest {
	@Test
	public void laeuft() {
	}
}
