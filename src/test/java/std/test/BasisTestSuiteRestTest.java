/*
 * Runs the lab suite with the single-line-rest argument against the stub
 * stubs/Laborverwaltung.java. The stub is started once for the whole class as a separate java
 * process on a port picked during setup. Each test writes its own laborverwaltung.properties,
 * holding labor, aufgabe, url and token, into a temporary folder. It then uses that folder as the
 * working directory of the suite's JVM and looks for the status code or error text in the output.
 */
package std.test;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "single-line-rest" der Labor-Suite gegen den Ersatz stubs/Laborverwaltung.java auf einem freien
 * Port dieses Rechners.
 */
public class BasisTestSuiteRestTest {
	private static final String SUITE = "fh.ws17.conterm.TestSuiteConterm3A";

	@ClassRule
	public static TemporaryFolder ordner = new TemporaryFolder();

	private static Process laborverwaltung;
	private static String url;

	@BeforeClass
	public static void starteLaborverwaltung() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed right away so the stub can
		// bind the port recorded in url.
		try (ServerSocket socket = new ServerSocket(0)) {
			url = "http://localhost:" + socket.getLocalPort() + "/laborverwaltung/ergebnis";
		}
		// The stub gets a properties file too; the tests expect a group file with token richtig to
		// get status 200 and one with falsch to get 401.
		File properties = schreibeProperties("server", "richtig");
		laborverwaltung = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File("stubs/Laborverwaltung.java").getAbsolutePath(), properties.getPath())
				.redirectErrorStream(true).start();
		// Blocks until the stub prints its first line, so no test sends a request before the
		// server reports that it is ready.
		String bereit = new BufferedReader(new InputStreamReader(laborverwaltung.getInputStream())).readLine();
		assertTrue(bereit, bereit.startsWith("Laborverwaltung bereit"));
	}

	@AfterClass
	public static void beendeLaborverwaltung() {
		laborverwaltung.destroy();
	}

	private static File schreibeProperties(String name, String token) throws Exception {
		File datei = new File(ordner.newFolder(name), "laborverwaltung.properties");
		try (PrintWriter writer = new PrintWriter(datei, "UTF-8")) {
			// url must already be set when this runs, which is why setup fills it before writing
			// any file.
			writer.println("labor=3\naufgabe=conterm\nurl=" + url + "\ntoken=" + token);
		}
		return datei;
	}

	@Test
	public void ergebnisWirdGesendet() throws Exception {
		File gruppe = schreibeProperties("gruppe", "richtig").getParentFile();
		String ausgabe = EigeneJvm.starte(gruppe, SUITE, "single-line-rest", "Gruppe07");
		assertTrue(ausgabe, ausgabe.contains("Statuscode:200\n"));
		assertTrue(ausgabe, ausgabe.contains("\"gruppe-07\":true"));
	}

	@Test
	public void falschesTokenWirdAusgegeben() throws Exception {
		File gruppe = schreibeProperties("fremd", "falsch").getParentFile();
		String ausgabe = EigeneJvm.starte(gruppe, SUITE, "single-line-rest", "Gruppe07");
		assertTrue(ausgabe, ausgabe.contains("Statuscode:401\n"));
	}

	@Test
	public void ohnePropertiesWirdDerFehlerAusgegeben() throws Exception {
		// An empty folder has no properties file; the suite is expected to print the
		// FileNotFoundException and still exit with code 0, which starte asserts.
		String ausgabe = EigeneJvm.starte(ordner.newFolder(), SUITE, "single-line-rest", "Gruppe07");
		assertTrue(ausgabe, ausgabe.contains("java.io.FileNotFoundException: laborverwaltung.properties"));
	}
}
