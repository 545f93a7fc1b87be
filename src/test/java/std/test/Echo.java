package std.test;

/**
 * Konsolenprogramm für BasisTestRoutinesTest: gibt seine Standardeingabe unverändert aus und
 * bricht bei der Eingabe "!" mit einer Ausnahme ab.
 */
public class Echo {
	public static void main(String[] args) throws Exception {
		String eingabe = EigeneJvm.lies(System.in);
		if (eingabe.equals("!")) {
			throw new IllegalStateException("Abbruch");
		}
		System.out.print(eingabe);
	}
}
