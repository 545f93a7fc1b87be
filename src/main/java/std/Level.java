package std;

/**
 * Die Values dieses Enums geben die geschätzten Schwierigkeitseinstufungen wieder, die von den in den Labor-Jars enthaltenen
 * TestFiles eingetragen werden können. Die Eintragung erfolgt für bewertete Klassen, die mit dem Annotation-Typ {@link Subjective}
 * versehen werden. 
 * <br><pre>
 * {@code
 * @Subjective(difficulty=Level.L1_EINFACH)
 * public class Einsatzprüfung {..}}
 * </pre>
 */
public enum Level
{
    /**
     * kann verwendet werden, wenn die Klassenanforderung nicht erfüllt ist, der
     * TestFile-Eintrag aber immer noch erwünscht ist.
     */
    FEHLEND("fehlt"),

    /** Die Aufgabe wird als einfach eingestuft. */
    L1_EINFACH("einfach"),

    /** Die Aufgabe wird als machbar eingestuft. */
    L2_MACHBAR("machbar"),

    /** Die Aufgabe wird als fordernd eingestuft. */
    L3_FORDERND("fordert"),

    /** Die Aufgabe wird als kniffelig eingestuft. */
    L4_KNIFFLIG("knifflig");

    private final String rep;

    private Level(String text)
    {
        rep = text;
    }

    /**
     * The short text, not the constant name, is what string concatenation prints, so
     * subjectiveOutput in BasisTestSuite writes e.g. "einfach" for L1_EINFACH; changing a text
     * changes that column.
     */
    @Override
    public String toString()
    {
        return rep;
    }
}
