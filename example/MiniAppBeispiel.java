import java.awt.Color;

import std.ui.MiniApp;

/**
 * Ein kurzes Beispiel für eine MiniApp: zeichnet einige Formen, setzt Steine und zeigt die
 * zuletzt getippte Taste. Die Tasten 'a' und 'd' verschieben den Ursprung, ESC beendet.
 * <pre>
 * java -cp target/classes example/MiniAppBeispiel.java
 * </pre>
 */
public class MiniAppBeispiel extends MiniApp {

    public static void main(String[] args) {
        drawLine("horizont", 0, 120, 300, 120, Color.GRAY);
        drawText("titel", 10, 20, "MiniApp-Beispiel: a/d verschieben, ESC beendet", Color.BLACK, true);
        fillCircle("sonne", 250, 50, 20, Color.ORANGE);
        drawRectangle("haus", 40, 70, 60, 50, Color.BLUE);
        fillPolygon("dach", new int[] {35, 70, 105}, new int[] {70, 45, 70}, Color.RED);
        placeBrick(2, true, 4);
        placeBrick(3, true, 2, Color.GREEN);
        placeBrick(29, false, 8, Color.BLUE);

        int ursprungX = 0;
        char taste = getKey();
        while (taste != ESC_KEY) {
            if (taste != NO_KEY) {
                drawText("taste", 10, 40, "Taste: " + taste, Color.BLACK, true);
            }
            if (taste == 'a' || taste == 'd') {
                ursprungX += (taste == 'a') ? -10 : 10;
                setOrigin(ursprungX, 0);
            }
            taste = getKey();
        }
        shutdown();
    }
}
