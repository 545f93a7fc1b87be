package std.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Startet die main-Methode einer Klasse in einer eigenen JVM mit dem Klassenpfad der Tests, denn
 * BasisTestSuite.main endet mit System.exit(0).
 */
public class EigeneJvm {
	/**
	 * @param ordner Arbeitsordner der JVM, null für den aktuellen
	 * @param klasse voller Name der Klasse mit main
	 * @param args Argumente für main
	 * @return Standard- und Fehlerausgabe; der Exit-Code muss 0 sein
	 */
	public static String starte(File ordner, String klasse, String... args) throws Exception {
		List<String> befehl = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dfile.encoding=UTF-8", "-Dsun.stdout.encoding=UTF-8", "-Dsun.stderr.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), klasse));
		befehl.addAll(Arrays.asList(args));
		Process prozess = new ProcessBuilder(befehl).directory(ordner).redirectErrorStream(true).start();
		String ausgabe = lies(prozess.getInputStream());
		assertEquals("Exit-Code von " + klasse + ":\n" + ausgabe, 0, prozess.waitFor());
		return ausgabe;
	}

	/** Liest den Strom bis zu seinem Ende als UTF-8. */
	static String lies(InputStream in) throws Exception {
		ByteArrayOutputStream puffer = new ByteArrayOutputStream();
		byte[] block = new byte[4096];
		for (int n; (n = in.read(block)) != -1;) {
			puffer.write(block, 0, n);
		}
		return new String(puffer.toByteArray(), StandardCharsets.UTF_8);
	}
}
