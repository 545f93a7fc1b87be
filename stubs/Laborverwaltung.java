// Stand-in (Ersatz) für den Laborverwaltungs-Server des Labors, nur für diesen Rechner.
// Er nimmt die Ergebnisse von "single-line-rest" (BasisTestSuite) an und hält sie im Speicher.
// Start: java stubs/Laborverwaltung.java [properties-Datei]   (Vorgabe: laborverwaltung.properties)

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Nimmt per PUT die Ergebnisse einer Gruppe an ({@code {"labor":L,"aufgabe":"A","data":{"gruppe-G":true}}})
 * und antwortet mit allen Ergebnissen, die zu diesem Labor und dieser Aufgabe vorliegen.
 */
public class Laborverwaltung {
    private static final Pattern ERGEBNIS = Pattern.compile(
            "\\s*\\{\\s*\"labor\"\\s*:\\s*(\\d+)\\s*,\\s*\"aufgabe\"\\s*:\\s*\"([^\"]*)\"\\s*,"
            + "\\s*\"data\"\\s*:\\s*\\{\\s*\"(gruppe-[^\"]+)\"\\s*:\\s*(true|false)\\s*\\}\\s*\\}\\s*");

    /** Ergebnisse je Labor und Aufgabe, darin je Gruppe. */
    private static final Map<String, Map<String, Boolean>> ergebnisse = new TreeMap<>();

    public static void main(String[] args) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(args.length > 0 ? args[0] : "laborverwaltung.properties")) {
            properties.load(reader);
        }
        URL url = new URL(properties.getProperty("url"));
        String token = properties.getProperty("token");
        int port = url.getPort() == -1 ? 80 : url.getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(url.getPath(), exchange -> beantworte(exchange, token));
        server.start();
        System.out.println("Laborverwaltung bereit auf http://localhost:" + port + url.getPath());
    }

    private static void beantworte(HttpExchange exchange, String token) throws IOException {
        if (!exchange.getRequestMethod().equals("PUT")) {
            sende(exchange, 405, "{\"fehler\":\"nur PUT\"}");
        } else if (!token.equals(exchange.getRequestHeaders().getFirst("X-API-Auth-Token"))) {
            sende(exchange, 401, "{\"fehler\":\"Token ungueltig\"}");
        } else {
            Matcher matcher = ERGEBNIS.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.matches()) {
                sende(exchange, 400, "{\"fehler\":\"Inhalt nicht lesbar\"}");
                return;
            }
            StringJoiner data = new StringJoiner(",", "{", "}");
            synchronized (ergebnisse) {
                Map<String, Boolean> gruppen = ergebnisse.computeIfAbsent(matcher.group(1) + "/" + matcher.group(2),
                        k -> new TreeMap<>());
                gruppen.put(matcher.group(3), Boolean.valueOf(matcher.group(4)));
                gruppen.forEach((gruppe, bestanden) -> data.add("\"" + gruppe + "\":" + bestanden));
            }
            sende(exchange, 200, "{\"labor\":" + matcher.group(1) + ",\"aufgabe\":\"" + matcher.group(2)
                    + "\",\"data\":" + data + "}");
        }
    }

    private static void sende(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
