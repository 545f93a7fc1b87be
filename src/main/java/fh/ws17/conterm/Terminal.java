package fh.ws17.conterm;

import java.util.Scanner;

/**
 * Ein Containerterminal auf der Konsole: Es liest Container als Name und Gewicht in Tonnen
 * (z.B. {@code C1 12.5}) bis zum Wort {@code ende} oder dem Ende der Eingabe und gibt danach
 * Anzahl, Gesamtgewicht, den schwersten Container und die Überladung aus.
 */
public class Terminal {
	/** Kapazität des Terminals in Tonnen. */
	public static final double KAPAZITAET = 100;

	/**
	 * Liest die Container von der Standardeingabe und gibt die Ergebnisse als
	 * {@code name=wert}-Zeilen aus.
	 *
	 * @param args wird nicht verwendet
	 */
	public static void main(String[] args) {
		Scanner scanner = new Scanner(System.in);
		System.out.println("Containerterminal");
		int anzahl = 0;
		double gewicht = 0;
		double schwerstesGewicht = 0;
		String schwerster = "";
		while (scanner.hasNext()) {
			String name = scanner.next();
			if (name.equals("ende") || !scanner.hasNext()) {
				break;
			}
			// Double.parseDouble liest unabhängig von der Locale mit Dezimalpunkt.
			double containerGewicht = Double.parseDouble(scanner.next());
			System.out.println("container=" + name);
			anzahl++;
			gewicht += containerGewicht;
			if (anzahl == 1 || containerGewicht > schwerstesGewicht) {
				schwerstesGewicht = containerGewicht;
				schwerster = name;
			}
		}
		System.out.println("anzahl=" + anzahl);
		System.out.println("gewicht=" + gewicht);
		System.out.println("schwerster=" + schwerster);
		System.out.println("ueberladen=" + (gewicht > KAPAZITAET));
	}
}
