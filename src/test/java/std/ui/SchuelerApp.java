package std.ui;

import java.awt.Color;
import java.util.Scanner;

/**
 * Eine MiniApp wie die eines Studierenden, für MiniAppTestRoutinesTest: liest die Anzahl der
 * Steine von System.in, setzt sie nebeneinander und verschiebt den Ball mit der Taste 'd' bis ESC.
 */
public class SchuelerApp extends MiniApp {

    public static void main(String[] args) {
        int anzahl = new Scanner(System.in).nextInt();
        System.out.println("steine=" + anzahl);
        drawRectangle("rahmen", 0, 0, 299, 199, Color.BLACK);
        drawText("titel", 10, 20, "Steine", Color.BLUE);
        for (int i = 0; i < anzahl; i++) {
            placeBrick(i * 6, true, 6);
        }
        int x = 50;
        for (char taste = getKey(); taste != ESC_KEY; taste = getKey()) {
            if (taste == 'd') {
                x += 10;
            }
        }
        fillCircle("ball", x, 100, 10, Color.RED);
        System.out.println("ball=" + x);
    }
}
