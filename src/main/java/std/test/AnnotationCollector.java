package std.test;

import java.util.HashMap;
import java.util.Map;

import std.Level;
import std.Subjective;

/**
 * Der AnnotationCollector sammelt die mit {@link Subjective} eingetragenen
 * Schwierigkeitseinstufungen von Klassen, damit diese später zusammen mit den
 * Testergebnissen ausgegeben werden können.
 * 
 * Eine typische Eintragung wäre dann in einem Testfile:
 * 
 *  <pre>
 * {@code @BeforeClass
 * public static void beforeClass()
 * {
 *     if (loeslet)
 *     {
 *         AnnotationCollector.addClass(Klassenname.class);
 *     }
 * }}
 * </pre>
 */
public class AnnotationCollector
{
    /**
     * Static and shared by every test class in the JVM; as a HashMap its iteration order is
     * unspecified. Registering a class again just overwrites its entry with the same level.
     */
    private static Map<Class<?>, Level> levelMap = new HashMap<>();

    /**
     * Hier wird die Annotation für eine Klasse gespeichert und kann später
     * wieder ausgelesen werden. Klassen ohne Annotation werden ignoriert.<br><pre>
     * {@code AnnotationCollector.addClass(MeineKlasse.class)}
     * </pre>
     * 
     * @param klass ein Klassenname mit der Erweiterung ".class"
     */
    public static void addClass(Class<?> klass)
    {
        // The annotation is only visible here because Subjective has RUNTIME retention.
        Subjective annotation = klass.getAnnotation(Subjective.class);
        if (annotation != null ) {
            Level difficulty = annotation.difficulty();
            levelMap.put(klass, difficulty);
        }
    }

    /**
     * Gibt eine Map mit allen Klassen und ihren Einstufungen zurück, die durch
     * Einträge in Testfiles gesammelt wurden.
     * 
     * @return   die gesuchte Map
     */
    public static Map<Class<?>, Level> getLevelMap()
    {
        // Returns the live map, not a copy.
        return levelMap;
    }
}
