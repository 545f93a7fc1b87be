package std.ui;

import java.awt.Color;

/**
 * Klasse, über die einfache graphische Objekte gezeichnet werden
 * können.
 */
public class MiniApp {

    /**
     * Breite des Zeichenfensters.
     */
    public static final int WINDOW_WIDTH = 300;
    /**
     * Höhe des Zeichenfensters.
     */
    public static final int WINDOW_HEIGHT = 200;

    /**
     * Markierungs-Konstante für Escape key
     */
    public static final char ESC_KEY = '\u001b';

    /**
     * Markierungs-Konstante für no key pressed
     */
    public static final char NO_KEY = '\0';

    /**
     * Die zugrunde liegende MiniApp, an die alle Aufrufe weitergereicht werden.
     */
    static final BaseMiniApp appInstance = new BaseMiniApp(false) {
        // run is overridden with an empty body. Every static method below forwards to this one
        // shared instance, so all callers of MiniApp work on the same state.
        @Override
        public void run() {
        }
    };

    /**
     * Zeichnet eine Linie.
     *
     * @param xStart X-Koordinate des Startpunktes.
     * @param yStart Y-Koordinate des Startpunktes.
     * @param xEnd  X-Koordinate des Endpunktes.
     * @param yEnd  Y-Koordinate des Endpunktes.
     * @param color Farbe der Linie.
     */
    public static void drawLine(String label, int xStart, int yStart, int xEnd, int yEnd, Color color) {
        // The overloads without isStatic leave the static flag to the matching overload of
        // BaseMiniApp.
        appInstance.drawLine(label, xStart, yStart, xEnd, yEnd, color);
    }

    /**
     * Zeichnet eine Linie.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param xStart   X-Koordinate des Startpunktes.
     * @param yStart   Y-Koordinate des Startpunktes.
     * @param xEnd     X-Koordinate des Endpunktes.
     * @param yEnd     Y-Koordinate des Endpunktes.
     * @param color    Farbe der Linie.
     * @param isStatic Ist die Linie ortsfest.
     */
    public static void drawLine(String label, int xStart, int yStart, int xEnd, int yEnd, Color color, boolean isStatic) {
        appInstance.drawLine(label, xStart, yStart, xEnd, yEnd, color, isStatic);
    }

    /**
     * Zeichnet einen String.
     *
     * @param label Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *              Null führt zu kollisionsfreier Benennung.
     * @param x     X-Koordinate der Startposition des Textes.
     * @param y     Y-Koordinate der Startposition des Textes.
     * @param text  Der Text
     * @param color Farbe des Textes.
     */
    public static void drawText(String label, int x, int y, String text, Color color) {
        appInstance.drawText(label, x, y, text, color);
    }

    /**
     * Zeichnet einen String.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Koordinate der Startposition des Textes.
     * @param y        Y-Koordinate der Startposition des Textes.
     * @param text     Der Text
     * @param color    Farbe des Textes.
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void drawText(String label, int x, int y, String text, Color color, boolean isStatic) {
        appInstance.drawText(label, x, y, text, color, isStatic);
    }

    /**
     * Zeichnet einen Kreis.
     *
     * @param x      X-Koordinate des Mittelpunktes.
     * @param y      Y-Koordinate des Mittelpunktes.
     * @param radius Radius des Kreises.
     * @param color  Farbe des Kreises.
     */
    public static void drawCircle(String label, int x, int y, int radius, Color color) {
        appInstance.drawCircle(label, x, y, radius, color);
    }

    /**
     * Zeichnet einen Kreis.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Koordinate des Mittelpunktes.
     * @param y        Y-Koordinate des Mittelpunktes.
     * @param radius   Radius des Kreises.
     * @param color    Farbe des Kreises.
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void drawCircle(String label, int x, int y, int radius, Color color, boolean isStatic) {
        appInstance.drawCircle(label, x, y, radius, color, isStatic);
    }

    /**
     * Zeichnet einen Kreis.
     *
     * @param x      X-Koordinate des Mittelpunktes des Kreises
     * @param y      Y-Koordinate des Mittelpunktes des Kreises
     * @param radius Radius des Kreises
     * @param start  Start-Winkel bezogen auf den Kreis
     * @param open   Winkelweite
     * @param color  Farbe des Umrisses
     */
    public static void drawCircle(String label, int x, int y, int radius, int start, int open, Color color) {
        // start and open describe an arc of the circle rather than a full circle.
        appInstance.drawCircle(label, x, y, radius, start, open, color);
    }

    /**
     * Zeichnet einen Kreis.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Koordinate des Mittelpunktes des Kreises
     * @param y        Y-Koordinate des Mittelpunktes des Kreises
     * @param radius   Radius des Kreises
     * @param start    Start-Winkel bezogen auf den Kreis
     * @param open     Winkelweite
     * @param color    Farbe des Umrisses
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void drawCircle(String label, int x, int y, int radius, int start, int open, Color color, boolean isStatic) {
        appInstance.drawCircle(label, x, y, radius, start, open, color, isStatic);
    }

    /**
     * Füllt einen Kreis.
     *
     * @param x      X-Koordinate des Mittelpunktes.
     * @param y      Y-Koordinate des Mittelpunktes.
     * @param radius Radius des Kreises.
     * @param color  Farbe des Kreises.
     */
    public static void fillCircle(String label, int x, int y, int radius, Color color) {
        appInstance.fillCircle(label, x, y, radius, color);
    }

    /**
     * Füllt einen Kreis.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Koordinate des Mittelpunktes.
     * @param y        Y-Koordinate des Mittelpunktes.
     * @param radius   Radius des Kreises.
     * @param color    Farbe des Kreises.
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void fillCircle(String label, int x, int y, int radius, Color color, boolean isStatic) {
        appInstance.fillCircle(label, x, y, radius, color, isStatic);
    }

    /**
     * Füllt einen Kreis.
     *
     * @param x      X-Koordinate des Mittelpunktes des Kreises
     * @param y      Y-Koordinate des Mittelpunktes des Kreises
     * @param radius Radius des Kreises
     * @param start  Start-Winkel bezogen auf den Kreis
     * @param open   Winkelweite
     * @param color  Farbe des Umrisses
     */
    public static void fillCircle(String label, int x, int y, int radius, int start, int open, Color color) {
        appInstance.fillCircle(label, x, y, radius, start, open, color);
    }

    /**
     * Füllt einen Kreis.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Koordinate des Mittelpunktes des Kreises
     * @param y        Y-Koordinate des Mittelpunktes des Kreises
     * @param radius   Radius des Kreises
     * @param start    Start-Winkel bezogen auf den Kreis
     * @param open     Winkelweite
     * @param color    Farbe des Umrisses
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void fillCircle(String label, int x, int y, int radius, int start, int open, Color color, boolean isStatic) {
        appInstance.fillCircle(label, x, y, radius, start, open, color, isStatic);
    }


    /**
     * Zeichnet ein Rechteck.
     *
     * @param x      X-Wert der oberen Ecke.
     * @param y      Y-Wert der oberen Ecke.
     * @param width  Breite.
     * @param height Höhe.
     * @param color  Farbe des Rechtecks.
     */
    public static void drawRectangle(String label, int x, int y, int width, int height, Color color) {
        appInstance.drawRectangle(label, x, y, width, height, color);
    }

    /**
     * Zeichnet ein Rechteck.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Wert der oberen Ecke.
     * @param y        Y-Wert der oberen Ecke.
     * @param width    Breite.
     * @param height   Höhe.
     * @param color    Farbe des Rechtecks.
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void drawRectangle(String label, int x, int y, int width, int height, Color color, boolean isStatic) {
        appInstance.drawRectangle(label, x, y, width, height, color, isStatic);
    }

    /**
     * Füllt ein Rechteck aus.
     *
     * @param x        X-Wert der oberen Ecke.
     * @param y        Y-Wert der oberen Ecke.
     * @param width    Breite.
     * @param height   Höhe.
     * @param color    Farbe des Rechtecks.
     */
    public static void fillRectangle(String label, int x, int y, int width, int height, Color color) {
        appInstance.fillRectangle(label, x, y, width, height, color);
    }

    /**
     * Füllt ein Rechteck aus.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Wert der oberen Ecke.
     * @param y        Y-Wert der oberen Ecke.
     * @param width    Breite.
     * @param height   Höhe.
     * @param color    Farbe des Rechtecks.
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void fillRectangle(String label, int x, int y, int width, int height, Color color, boolean isStatic) {
        appInstance.fillRectangle(label, x, y, width, height, color, isStatic);
    }

    /**
     * Zeichnet ein Bild.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Wert "Links Oben" des Bildes.
     * @param y        Y-Wert "Links Oben" des Bildes.
     * @param url      URL oder File des Bildes.
     */
    public static void drawImage(String label, int x, int y, String url) {
        appInstance.drawImage(label, x, y, url);
    }

    /**
     * Zeichnet ein Bild.
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *                 Null führt zu kollisionsfreier Benennung.
     * @param x        X-Wert "Links Oben" des Bildes.
     * @param y        Y-Wert "Links Oben" des Bildes.
     * @param url      URL oder File des Bildes.
     * @param isStatic Ist das Objekt ortsfest?
     */
    public static void drawImage(String label, int x, int y, String url, boolean isStatic) {
        appInstance.drawImage(label, x, y, url, isStatic);
    }

    /**
     * Zeichnet ein Polygon auf die Zeichenfläche
     *
     * @param label Eindeutig benannter Identifikator für das z.zeichnende Objekt.
     *              Null führt zu kollisionsfreier Benennung.
     * @param x     X-Werte der Punkte des Polygons
     * @param y     Y-Werte der Punkte des Polygons
     * @param color Farbe des Polygons
     * @throws RuntimeException Die x- und y-Arrays müssen mindestens die Länge 2 haben, außerdem müssen sie gleich lang sein
     */
    public static void drawPolygon(String label, int[] x, int[] y, Color color) throws RuntimeException {
        appInstance.drawPolygon(label, x, y, color);
    }

    /**
     * Zeichnet ein Polygon auf die Zeichenfläche
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
                       Null führt zu kollisionsfreier Benennung.
     * @param x        X-Werte der Punkte des Polygons
     * @param y        Y-Werte der Punkte des Polygons
     * @param color    Farbe des Polygons
     * @param isStatic Ist das Objekt ortsfest?
     * @throws RuntimeException Die x- und y-Arrays müssen mindestens die Länge 2 haben, außerdem müssen sie gleich lang sein
     */
    public static void drawPolygon(String label, int[] x, int[] y, Color color, boolean isStatic) throws RuntimeException {
        appInstance.drawPolygon(label, x, y, color, isStatic);
    }

    /**
     * Zeichnet ein Polygon auf die Zeichenfläche
     *
     * @param label Eindeutig benannter Identifikator für das z.zeichnende Objekt.
                    Null führt zu kollisionsfreier Benennung.
     * @param x     X-Werte der Punkte des Polygons
     * @param y     Y-Werte der Punkte des Polygons
     * @param color Farbe des Polygons
     * @throws RuntimeException Die x- und y-Arrays müssen mindestens die Länge 2 haben, außerdem müssen sie gleich lang sein
     */
    public static void fillPolygon(String label, int[] x, int[] y, Color color) throws RuntimeException {
        appInstance.fillPolygon(label, x, y, color);
    }

    /**
     * Zeichnet ein Polygon auf die Zeichenfläche
     *
     * @param label    Eindeutig benannter Identifikator für das z.zeichnende Objekt.
                       Null führt zu kollisionsfreier Benennung.
     * @param x        X-Werte der Punkte des Polygons
     * @param y        Y-Werte der Punkte des Polygons
     * @param color    Farbe des Polygons
     * @param isStatic Ist das Objekt ortsfest?
     * @throws RuntimeException Die x- und y-Arrays müssen mindestens die Länge 2 haben, außerdem müssen sie gleich lang sein
     */
    public static void fillPolygon(String label, int[] x, int[] y, Color color, boolean isStatic) throws RuntimeException {
        appInstance.fillPolygon(label, x, y, color, isStatic);
    }

    /**
     * Entfernt ein mit label verbundenes Zeichenobjekt
     *
     * @param label Identifikator des Objektes
     */
    public static void removeDrawable(String label) {
        appInstance.removeDrawable(label);
    }

    /**
     * Entfernt alle Zeichenobjekte
     */
    public static void removeAllDrawables() {
        appInstance.removeAllDrawables();
    }

    /**
     * Überpüft, ob Zeichenobjekt existiert
     *
     * @param id Identifikator des Objektes
     * @return true genau dann, wenn Zeichenobjekt existiert
     */
    public static boolean exists(String id) {
        return appInstance.exists(id);
    }

    /**
     * Setzt Ursprung der Zeichenfläche neu
     *
     * @param x Neue X-Ursprungskoordinate
     * @param y Neue Y-Ursprungskoordinate
     */
    public static void setOrigin(int x, int y) {
        appInstance.setOrigin(x, y);
    }

    /**
     * Erzeugt die korrekte relative x-Koordinate zum aktuellen Ursprung einer statischen x-Koordinate
     *
     * @param x Statische x-Koordinate
     * @return Relative x-Koordinate
     */
    public static int staticToRelativeXPos(int x) {
        return appInstance.staticToRelativeXPos(x);
    }

    /**
     * Erzeugt die korrekte relative y-Koordinate zum aktuellen Ursprung einer statischen y-Koordinate
     *
     * @param y Statische y-Koordinate
     * @return Relative y-Koordinate
     */
    public static int staticToRelativeYPos(int y) {
        return appInstance.staticToRelativeYPos(y);
    }

    /**
     * Returns a single character, and ESC_KEY and NO_KEY are the documented marker values to
     * compare it against.
     */
    public static char getKey() {
        return appInstance.getKey();
    }

    /**
     * Acts on the one shared instance, so it affects every caller of MiniApp.
     */
    public static void shutdown() {
        appInstance.shutdown();
    }

    public static final int BRICKS_WIDTH = 30;
    public static final int BRICKS_HEIGHT = 20;

    /**
     * These characters are public constants, and nothing in this class reads them.
     */
    public static final char ZEMPTY = '_';
    public static final char ZRED = 'R';
    public static final char ZBLUE = 'B';
    public static final char ZGREEN = 'G';
    public static final char ZOTHER = 'X';

    /**
     * Without a colour argument, the colour is left to the matching overload of BaseMiniApp.
     */
    public static void placeBrick(int pos, boolean leftToRight, int length) {
        appInstance.placeBrick(pos, leftToRight, length);
    }

    public static void placeBrick(int pos, boolean leftToRight, int length, Color c) {
        appInstance.placeBrick(pos, leftToRight, length, c);
    }

    /**
     * getBricksAsString and getNoUsedBricks only report state held by the shared instance.
     */
    public static String[] getBricksAsString() {
        return appInstance.getBricksAsString();
    }

    public static int getNoUsedBricks() {
        return appInstance.getNoUsedBricks();
    }
}
