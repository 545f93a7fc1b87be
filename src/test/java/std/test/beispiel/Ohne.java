package std.test.beispiel;

/** Getestete Klasse einer Beispielaufgabe ohne @Subjective für GDPTestRunnerTest. */
public class Ohne {
}
