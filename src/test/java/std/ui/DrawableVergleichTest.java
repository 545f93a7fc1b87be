/*
 * Checks the German messages that getAbnormalDifferences returns when an actual drawable (the
 * receiver) is compared with an expected one, for circles, lines, rectangles, polygons, texts and
 * images. Each shape test builds one expected drawable and runs through the same cases: a
 * different type, values off by exactly the tolerance, values off by one more, differing flags and
 * the ignoreColor switch. The expected lists fix both the wording and the order of the messages.
 */
package std.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Wie jedes Drawable seine Abweichungen von einem erwarteten meldet.
 */
public class DrawableVergleichTest {
    private static final List<String> KEINE = Collections.emptyList();
    /**
     * Built from Color.toString, with the expected colour first and the actual one second; the
     * tests always expect red and draw blue.
     */
    private static final String ROT_STATT_BLAU = "Die Farbe soll " + Color.RED + " sein war aber " + Color.BLUE;
    /**
     * Reported when the actual drawable has its last constructor flag set and the expected one
     * does not.
     */
    private static final String NICHT_STATISCH = "Es sollte nicht statisch positioniert werden";

    @Rule
    public TemporaryFolder ordner = new TemporaryFolder();

    /**
     * Copies the result into an ArrayList so that it compares with Arrays.asList by List equality,
     * element by element and in order.
     */
    private static List<String> abweichungen(Drawable actual, Drawable expected, int allowedDifference, boolean ignoreColor) {
        return new ArrayList<>(actual.getAbnormalDifferences(expected, allowedDifference, ignoreColor));
    }

    @Test
    public void kreis() {
        // Circle arguments as the messages show them: x, y, radius, arc start, arc extent, colour,
        // filled, static.
        Circle erwartet = new Circle(10, 20, 5, 0, 90, Color.RED, true, false);
        // A type mismatch gives one message naming the class of the argument, not of the receiver.
        assertEquals(Arrays.asList("Es wurde ein Text erwartet"),
                abweichungen(erwartet, new Text(10, 20, "", Color.RED, false), 0, false));
        // Each value differs by exactly 2, so the tolerance bound is inclusive.
        assertEquals(KEINE, abweichungen(new Circle(12, 18, 7, 2, 92, Color.RED, true, false), erwartet, 2, false));
        Circle falsch = new Circle(13, 17, 8, 3, 93, Color.BLUE, false, true);
        assertEquals(Arrays.asList("x-Wert soll 10+-2 sein aber war 13", "y-Wert soll 20+-2 sein aber war 17",
                "Der Radius soll 5+-2 sein aber war 8", "Der Bogen soll bei 0+-2 Grad beginnen begann aber bei 3",
                "Der Bogen soll 90+-2 Grad weit sein war aber 93", ROT_STATT_BLAU, "Es sollte ausgefüllt sein", NICHT_STATISCH),
                abweichungen(falsch, erwartet, 2, false));
        // Reversed flags: a filled, non-static circle checked against an unfilled, static one
        // gives the two opposite messages.
        assertEquals(Arrays.asList("Es sollte nur der Rand gezeichnet werden", "Es sollte statisch positioniert werden"),
                abweichungen(new Circle(13, 17, 8, 3, 93, Color.BLUE, true, false), falsch, 0, false));
        // With ignoreColor set, neither the colour nor the missing fill is reported; only the
        // static flag still is.
        assertEquals(Arrays.asList(NICHT_STATISCH), abweichungen(new Circle(10, 20, 5, 0, 90, Color.BLUE, false, true), erwartet, 0, true));
        // Bögen werden normalisiert: 90 Grad rückwärts ab 90 ist derselbe Bogen, 720 derselbe Start wie 0.
        assertEquals(KEINE, abweichungen(new Circle(10, 20, 5, 90, -90, Color.RED, true, false), erwartet, 0, false));
        assertEquals(KEINE, abweichungen(new Circle(10, 20, 5, 720, 90, Color.RED, true, false), erwartet, 0, false));
    }

    @Test
    public void linie() {
        // Line arguments: xStart, yStart, xEnd, yEnd, colour, static; a line has no fill flag and
        // so never gets a fill message.
        Line erwartet = new Line(0, 0, 10, 0, Color.RED, false);
        assertEquals(Arrays.asList("Es wurde ein Circle erwartet"),
                abweichungen(erwartet, new Circle(0, 0, 1, Color.RED, false, false), 0, false));
        assertEquals(KEINE, abweichungen(new Line(2, 2, 12, -2, Color.RED, false), erwartet, 2, false));
        // The same segment with its endpoints swapped counts as equal even at tolerance 0.
        assertEquals(KEINE, abweichungen(new Line(10, 0, 0, 0, Color.RED, false), erwartet, 0, false));
        // Both x values are listed before both y values; yEnd of -3 is 3 below 0, one past the
        // tolerance.
        assertEquals(Arrays.asList("xStart-Wert soll 0+-2 sein aber war 3", "xEnd-Wert soll 10+-2 sein aber war 13",
                "yStart-Wert soll 0+-2 sein aber war 3", "yEnd-Wert soll 0+-2 sein aber war -3", ROT_STATT_BLAU, NICHT_STATISCH),
                abweichungen(new Line(3, 3, 13, -3, Color.BLUE, true), erwartet, 2, false));
        assertEquals(Arrays.asList(NICHT_STATISCH), abweichungen(new Line(0, 0, 10, 0, Color.BLUE, true), erwartet, 0, true));
    }

    @Test
    public void rechteck() {
        Rectangle erwartet = new Rectangle(10, 20, 30, 40, Color.RED, true, false);
        assertEquals(Arrays.asList("Es wurde ein Line erwartet"),
                abweichungen(erwartet, new Line(0, 0, 1, 1, Color.RED, false), 0, false));
        assertEquals(KEINE, abweichungen(new Rectangle(12, 18, 32, 38, Color.RED, true, false), erwartet, 2, false));
        assertEquals(Arrays.asList("x-Wert soll 10+-2 sein aber war 13", "y-Wert soll 20+-2 sein aber war 17",
                "width-Wert soll 30+-2 sein aber war 33", "height-Wert soll 40+-2 sein aber war 37", ROT_STATT_BLAU,
                "Es sollte ausgefüllt sein", NICHT_STATISCH),
                abweichungen(new Rectangle(13, 17, 33, 37, Color.BLUE, false, true), erwartet, 2, false));
        assertEquals(Arrays.asList(NICHT_STATISCH),
                abweichungen(new Rectangle(10, 20, 30, 40, Color.BLUE, false, true), erwartet, 0, true));
        // Dasselbe Rechteck von rechts aus mit negativer Breite
        assertEquals(KEINE, abweichungen(new Rectangle(40, 20, -30, 40, Color.RED, true, false), erwartet, 0, false));
    }

    @Test
    public void polygon() {
        // Ecken A, B, C, D eines Quadrats
        Polygon erwartet = new Polygon(new int[] { 0, 10, 10, 0 }, new int[] { 0, 0, 10, 10 }, Color.RED, true, false);
        assertEquals(Arrays.asList("Es wurde ein Rectangle erwartet"),
                abweichungen(erwartet, new Rectangle(0, 0, 10, 10, Color.RED, true, false), 0, false));
        // A different vertex count is reported alone, without any per-vertex message.
        assertEquals(Arrays.asList("Es soll 4 Ecken sein aber es waren 3"),
                abweichungen(new Polygon(new int[] { 0, 10, 0 }, new int[] { 0, 0, 10 }, Color.RED, true, false), erwartet, 0, false));
        // C, B, A, D: andere Startecke, andere Richtung
        assertEquals(KEINE, abweichungen(new Polygon(new int[] { 10, 10, 0, 0 }, new int[] { 10, 0, 0, 10 }, Color.RED, true, false),
                erwartet, 0, false));
        assertEquals(KEINE, abweichungen(new Polygon(new int[] { 2, 12, 12, 2 }, new int[] { 2, 2, 12, 12 }, Color.RED, true, false),
                erwartet, 2, false));
        // Only coordinates off by more than 2 are reported, indexed by vertex position: x[0] is 3
        // instead of 0 and y[2] is 13 instead of 10.
        assertEquals(Arrays.asList("x[0] soll 0+-2 sein aber war 3", "y[2] soll 10+-2 sein aber war 13", ROT_STATT_BLAU,
                "Es sollte ausgefüllt sein", NICHT_STATISCH),
                abweichungen(new Polygon(new int[] { 3, 10, 10, 0 }, new int[] { 0, 0, 13, 10 }, Color.BLUE, false, true), erwartet, 2, false));
        assertEquals(Arrays.asList(NICHT_STATISCH),
                abweichungen(new Polygon(new int[] { 0, 10, 10, 0 }, new int[] { 0, 0, 10, 10 }, Color.BLUE, false, true), erwartet, 0, true));
    }

    @Test
    public void text() {
        Text erwartet = new Text(10, 20, "Hallo", Color.RED, false);
        assertEquals(Arrays.asList("Es wurde ein Line erwartet"),
                abweichungen(erwartet, new Line(0, 0, 1, 1, Color.RED, false), 0, false));
        assertEquals(KEINE, abweichungen(new Text(12, 18, "Hallo", Color.RED, false), erwartet, 2, false));
        assertEquals(Arrays.asList("x-Wert soll 10+-2 sein aber war 13", "y-Wert soll 20+-2 sein aber war 17",
                "Der Text soll \"Hallo\" sein aber war \"Welt\"", ROT_STATT_BLAU, NICHT_STATISCH),
                abweichungen(new Text(13, 17, "Welt", Color.BLUE, true), erwartet, 2, false));
        assertEquals(Arrays.asList(NICHT_STATISCH), abweichungen(new Text(10, 20, "Hallo", Color.BLUE, true), erwartet, 0, true));
    }

    /**
     * Writes a 2x2 RGB image whose pixel (1, 1) gets the colour while the rest stays black; the
     * format is the text after the first dot, e.g. png for auch-rot.png.
     */
    private String bild(String name, int farbe) throws Exception {
        BufferedImage bild = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        bild.setRGB(1, 1, farbe);
        File datei = ordner.newFile(name);
        ImageIO.write(bild, name.substring(name.indexOf('.') + 1), datei);
        return datei.getPath();
    }

    @Test
    public void bild() throws Exception {
        BaseMiniApp app = new BaseMiniApp(true) {
            @Override
            public void run() {
            }
        };
        app.drawImage("erwartet", 10, 20, bild("rot.png", 0xFF0000));
        app.drawImage("gleich", 12, 18, bild("auch-rot.png", 0xFF0000));
        // The trailing true makes this image static, which the last assertion reports.
        app.drawImage("anders", 13, 17, bild("blau.png", 0x0000FF), true);
        Drawable erwartet = app.getDrawable("erwartet");
        assertEquals(Arrays.asList("Es wurde ein Line erwartet"),
                abweichungen(erwartet, new Line(0, 0, 1, 1, Color.RED, false), 0, false));
        // A different file with the same pixels gives no message, so images are compared by
        // content, not by path.
        assertEquals(KEINE, abweichungen(app.getDrawable("gleich"), erwartet, 2, false));
        // Ein GIF hat eine Farbpalette.
        app.drawImage("gif", 10, 20, bild("rot.gif", 0xFF0000));
        assertEquals(KEINE, abweichungen(app.getDrawable("gif"), erwartet, 0, false));
        // With ignoreColor set, the pixel difference is still reported, and it comes after the
        // position and static messages.
        assertEquals(Arrays.asList("x-Wert soll 10+-2 sein aber war 13", "y-Wert soll 20+-2 sein aber war 17", NICHT_STATISCH,
                "Das Bild stimmt nicht mit dem Erwarteten überein"), abweichungen(app.getDrawable("anders"), erwartet, 2, true));
    }
}
