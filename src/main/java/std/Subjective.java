package std;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mit diesem Annotations-Typen werden die Schwierigkeitseinstufungen der
 * Klassen in den Labor-Jars eingetragen.<br><pre>
 * {@code
 * @Subjective(difficulty=Level.L1_EINFACH)
 * public class Einsatzprüfung {..}}
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface Subjective
{
    /**
     * Die für den Schwierigkeitsgrad geschätzte Klassifizierung
     * der Klasse.
     *
     * @return   wie bewertet
     */
    Level difficulty();
}
