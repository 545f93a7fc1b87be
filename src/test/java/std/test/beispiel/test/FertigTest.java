package std.test.beispiel.test;

import org.junit.Test;

/** Testklasse einer Beispielaufgabe für GDPTestRunnerTest. */
public class FertigTest {
	@Test
	public void laeuft() {
	}
}
