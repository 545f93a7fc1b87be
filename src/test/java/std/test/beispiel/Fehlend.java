package std.test.beispiel;

import std.Level;
import std.Subjective;

/** Getestete Klasse einer Beispielaufgabe für GDPTestRunnerTest. */
@Subjective(difficulty = Level.FEHLEND)
public class Fehlend {
}
