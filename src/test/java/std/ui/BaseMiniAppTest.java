/*
 * Exercises BaseMiniApp without a window, using an instance whose run does nothing. Shapes are
 * drawn under labels and compared with expected Drawable objects through getAbnormalDifferences.
 * Rendered pixels show where static and non-static shapes land relative to the origin. Bricks are
 * placed on a 30-column grid and read back as one string per row, and getKey is checked both with
 * no input and with a mock. One test changes the shared static FACTOR and restores it in finally.
 */
package std.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

/**
 * BaseMiniApp ohne Fenster: Zeichnen unter Labels, Steine und Tasten.
 */
public class BaseMiniAppTest {
  /**
   * JUnit creates a new test instance for each test method, so drawables and bricks never carry
   * over between tests.
   */
  private final BaseMiniApp app = new BaseMiniApp(true) {
    @Override
    public void run() {
    }
  };

  private void pruefe(String label, Drawable erwartet) {
    // Passes when the drawable under the label differs from the expected one in no way at
    // tolerance 0; a label with no drawable makes getDrawable return null and the call fails.
    assertEquals(label, Collections.emptyList(), app.getDrawable(label).getAbnormalDifferences(erwartet, 0, false));
  }

  @Test
  public void zeichnenUnterLabels() {
    app.drawLine("linie", 1, 2, 3, 4, Color.RED);
    app.drawText("text", 5, 6, "Hallo", Color.BLUE, true);
    app.drawCircle("kreis", 7, 8, 9, Color.GREEN);
    app.fillCircle("scheibe", 7, 8, 9, Color.GREEN, true);
    app.drawCircle("bogen", 7, 8, 9, 1, 2, Color.GREEN);
    app.fillCircle("stueck", 7, 8, 9, 1, 2, Color.GREEN);
    app.drawRectangle("rahmen", 1, 2, 3, 4, Color.RED);
    app.fillRectangle("flaeche", 1, 2, 3, 4, Color.RED, true);
    app.drawPolygon("vieleck", new int[] { 1, 2 }, new int[] { 3, 4 }, Color.RED);
    app.fillPolygon("dreieck", new int[] { 1, 2, 3 }, new int[] { 3, 4, 5 }, Color.RED, true);
    app.drawImage("bild", 1, 2, "gibt-es-nicht.png");
    // The calls without a boolean are expected to give non-static shapes, while true makes the
    // shape static.
    pruefe("linie", new Line(1, 2, 3, 4, Color.RED, false));
    pruefe("text", new Text(5, 6, "Hallo", Color.BLUE, true));
    pruefe("kreis", new Circle(7, 8, 9, Color.GREEN, false, false));
    pruefe("scheibe", new Circle(7, 8, 9, Color.GREEN, true, true));
    pruefe("bogen", new Circle(7, 8, 9, 1, 2, Color.GREEN, false, false));
    pruefe("stueck", new Circle(7, 8, 9, 1, 2, Color.GREEN, true, false));
    pruefe("rahmen", new Rectangle(1, 2, 3, 4, Color.RED, false, false));
    pruefe("flaeche", new Rectangle(1, 2, 3, 4, Color.RED, true, true));
    pruefe("vieleck", new Polygon(new int[] { 1, 2 }, new int[] { 3, 4 }, Color.RED, false, false));
    pruefe("dreieck", new Polygon(new int[] { 1, 2, 3 }, new int[] { 3, 4, 5 }, Color.RED, true, true));
    assertTrue(app.getDrawable("bild") instanceof DrawableImage);
    // exists und getNoOfDrawables sehen nur die nicht statischen.
    assertEquals(7, app.getNoOfDrawables());
    // Four of the eleven drawables were given true (text, scheibe, flaeche and dreieck), which
    // leaves the 7 counted above; text is one of them.
    assertFalse(app.exists("text"));
    assertTrue(app.exists("linie"));

    // Ein Label wird ersetzt, auch zwischen statisch und nicht statisch.
    app.drawText("linie", 1, 1, "neu", Color.RED, true);
    pruefe("linie", new Text(1, 1, "neu", Color.RED, true));
    assertFalse(app.exists("linie"));
    app.drawLine("text", 1, 1, 2, 2, Color.RED);
    pruefe("text", new Line(1, 1, 2, 2, Color.RED, false));
    assertTrue(app.exists("text"));
    // Replacing keeps the total at 11, since each label holds one drawable; getDrawables also
    // counts static ones.
    assertEquals(11, app.getDrawables().count());

    app.removeDrawable("text");
    app.removeDrawable("linie");
    assertNull(app.getDrawable("text"));
    assertNull(app.getDrawable("linie"));
    // text is now non-static and linie static, so removing both leaves 6 of the 7 non-static
    // drawables.
    assertEquals(6, app.getNoOfDrawables());
    app.removeAllDrawables();
    assertEquals(0, app.getDrawables().count());
  }

  /** Führt den Aufruf aus und liefert die RuntimeException, die er werfen muss, als Text. */
  static String ausnahme(Runnable aufruf) {
    try {
      aufruf.run();
    } catch (RuntimeException e) {
      return e.toString();
    }
    // Reached only when no RuntimeException was thrown.
    throw new AssertionError("RuntimeException erwartet");
  }

  @Test
  public void polygonArgumente() {
    String fehler = "java.lang.IllegalArgumentException: ";
    // The checks go null arrays, then unequal lengths, then no points; a rejected polygon is not
    // stored, so no drawables remain.
    assertEquals(fehler + "x- und y-Koordinaten dürfen nicht null sein.",
        ausnahme(() -> app.drawPolygon("p", null, new int[] { 1 }, Color.RED)));
    assertEquals(fehler + "Es müssen gleich viele x- und y-Koordinaten angegeben werden.",
        ausnahme(() -> app.fillPolygon("p", new int[] { 1 }, new int[] { 1, 2 }, Color.RED)));
    assertEquals(fehler + "Es muss mindestens ein Punkt angegeben werden.",
        ausnahme(() -> app.fillPolygon("p", new int[0], new int[0], Color.RED)));
    assertEquals(0, app.getDrawables().count());
  }

  /** Linke obere Ecke der Pixel, die das Drawable mit dem Ursprung (10, 5) zeichnet. */
  private static Point ecke(Drawable drawable) {
    // The image starts black, so any pixel with non-zero RGB bits was painted; the scan keeps the
    // smallest x and the smallest y separately, which gives the top-left corner of the painted
    // bounding box.
    BufferedImage bild = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    Graphics g = bild.getGraphics();
    drawable.draw(g, new Point(10, 5));
    g.dispose();
    // Stays at (100, 100) if nothing was painted.
    Point ecke = new Point(100, 100);
    for (int x = 0; x < 100; x++) {
      for (int y = 0; y < 100; y++) {
        if ((bild.getRGB(x, y) & 0xFFFFFF) != 0) {
          ecke.x = Math.min(ecke.x, x);
          ecke.y = Math.min(ecke.y, y);
        }
      }
    }
    return ecke;
  }

  @Test
  public void zeichnenRelativZumUrsprung() {
    BufferedImage inhalt = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    // One white pixel at (0, 0) makes the image's position visible, because ecke does not find
    // black pixels.
    inhalt.setRGB(0, 0, 0xFFFFFF);
    for (boolean isStatic : new boolean[] { false, true }) {
      app.removeAllDrawables();
      app.fillRectangle("r", 30, 30, 4, 4, Color.RED, isStatic);
      app.fillCircle("c", 33, 33, 3, Color.RED, isStatic);
      app.drawLine("l", 30, 30, 34, 30, Color.RED, isStatic);
      app.fillPolygon("p", new int[] { 30, 36, 30 }, new int[] { 30, 30, 36 }, Color.RED, isStatic);
      app.drawText("t", 30, 50, "X", Color.RED, isStatic);
      // With the origin (10, 5), a non-static shape at (30, 30) appears at (20, 25), so the origin
      // is subtracted; static shapes ignore it.
      Point erwartet = isStatic ? new Point(30, 30) : new Point(20, 25);
      for (String label : new String[] { "r", "c", "l", "p" }) {
        assertEquals(label, erwartet, ecke(app.getDrawable(label)));
      }
      assertEquals(erwartet, ecke(new DrawableImage(inhalt, null, 30, 30, isStatic)));
    }
    // Der statische Text liegt dort, wo ein um den Ursprung verschobener hinkommt.
    assertEquals(ecke(app.getDrawable("t")), ecke(new Text(40, 55, "X", Color.RED, false)));
  }

  @Test
  public void steineStapeln() {
    // Columns 0 to 3 of row 0 get the default brick, shown as R.
    app.placeBrick(0, true, 4);
    app.placeBrick(6, true, 2, Color.BLUE);
    // Beide Richtungen liegen auf der höchsten überdeckten Spalte auf (6 bzw. 3).
    app.placeBrick(5, true, 3, Color.GREEN);
    app.placeBrick(4, false, 2, Color.GREEN);
    // Leftward from column 29, length 8 covers columns 22 to 29, which are all empty, so the brick
    // lands on row 0 as X.
    app.placeBrick(29, false, 8, Color.YELLOW);
    String[] zeilen = app.getBricksAsString();
    // Twenty rows of 30 columns; index 0 holds the row that the first bricks rest on.
    assertEquals(20, zeilen.length);
    assertEquals("RRRR__BB______________XXXXXXXX", zeilen[0]);
    assertEquals("___GGGGG______________________", zeilen[1]);
    assertEquals("______________________________", zeilen[2]);
    assertEquals(5, app.getNoUsedBricks());
    // The brick placed at position 29 also has a drawable labelled knob29.
    assertTrue(app.exists("knob29"));
    // brick2 is the third brick placed, so the labels count from 0. Its x is 10·5+1 = 51 and its
    // width 10·3−2 = 28; the leftward brick3 starts at its left end, column 3, giving 31 and 18.
    pruefe("brick2", new Rectangle(51, 180, 28, 8, Color.GREEN, true, false));
    pruefe("brick3", new Rectangle(31, 180, 18, 8, Color.GREEN, true, false));
    // removeAllDrawables also clears the brick grid and the brick count.
    app.removeAllDrawables();
    assertEquals(0, app.getNoUsedBricks());
    assertEquals("______________________________", app.getBricksAsString()[0]);
    assertFalse(app.exists("knob0"));
  }

  private String steinFehler(int pos, boolean leftToRight, int length) {
    return ausnahme(() -> app.placeBrick(pos, leftToRight, length)).replace("java.lang.RuntimeException: ", "");
  }

  @Test
  public void ungueltigeSteine() {
    // Lengths 0, 5, 7 and 9 are rejected, while 1, 2, 3, 4 and 8 are accepted elsewhere in this
    // class.
    for (int length : new int[] { 0, 5, 7, 9 }) {
      assertEquals("So einen Stein gibt es nicht.", steinFehler(0, true, length));
    }
    // Positions run from 0 to 29, so 30 is rejected even for a leftward brick.
    assertEquals("So eine Position gibt es nicht.", steinFehler(-1, true, 1));
    assertEquals("So eine Position gibt es nicht.", steinFehler(30, false, 1));
    // Rightward from 27, length 4 would need columns 27 to 30; leftward from 2 it would need −1 to
    // 2.
    assertEquals("Stein ragt über die Grenzen.", steinFehler(27, true, 4));
    assertEquals("Stein ragt über die Grenzen.", steinFehler(2, false, 4));
    // Rejected bricks leave the grid and the count unchanged.
    assertEquals(0, app.getNoUsedBricks());
    assertEquals("______________________________", app.getBricksAsString()[0]);
  }

  @Test
  public void tasten() {
    // Without a mock, getKey returns NO_KEY at once; five calls in under 40 ms show it does not
    // wait for input.
    long start = System.currentTimeMillis();
    for (int i = 0; i < 5; i++) {
      assertEquals(BaseMiniApp.NO_KEY, app.getKey());
    }
    assertTrue(System.currentTimeMillis() - start < 40);
    Iterator<Character> tasten = Arrays.asList('a', BaseMiniApp.ESC_KEY).iterator();
    // The mock supplies the keys in order; setting it to null returns to the no-input behaviour.
    app.setGetKeyMock(tasten::next);
    assertEquals('a', app.getKey());
    assertEquals(BaseMiniApp.ESC_KEY, app.getKey());
    app.setGetKeyMock(null);
    assertEquals(BaseMiniApp.NO_KEY, app.getKey());
  }

  @Test
  public void statischeInRelativePositionMitFaktor() {
    // FACTOR is static and shared by all tests, so it is restored in finally even when an
    // assertion fails.
    int faktor = BaseMiniApp.FACTOR;
    BaseMiniApp.FACTOR = 2;
    try {
      // With origin (−20, 7) the expected results are the static position plus the origin: 200 +
      // (−20) = 180 and 50 + 7 = 57.
      app.setOrigin(-20, 7);
      assertEquals(180, app.staticToRelativeXPos(200));
      assertEquals(57, app.staticToRelativeYPos(50));
    } finally {
      BaseMiniApp.FACTOR = faktor;
    }
  }

  @Test
  public void gleicheFarbeGibtIhrenBuchstaben() {
    // Pure red, green and blue give R, G and B, and the empty fourth column shows _.
    app.placeBrick(0, true, 1, new Color(255, 0, 0));
    app.placeBrick(1, true, 1, new Color(0, 255, 0));
    app.placeBrick(2, true, 1, new Color(0, 0, 255));
    assertEquals("RGB_", app.getBricksAsString()[0].substring(0, 4));
  }

  @Test
  public void nullLabelsErhaltenEigeneNamen() {
    app.drawLine(null, 1, 1, 2, 2, Color.RED);
    // The explicit label drawable1 is already taken, so the next null label skips it and becomes
    // drawable2.
    app.drawText("drawable1", 1, 1, "belegt", Color.RED);
    app.drawText(null, 1, 1, "frei", Color.RED, true);
    pruefe("drawable0", new Line(1, 1, 2, 2, Color.RED, false));
    pruefe("drawable1", new Text(1, 1, "belegt", Color.RED, false));
    pruefe("drawable2", new Text(1, 1, "frei", Color.RED, true));
    app.removeAllDrawables();
    // After removeAllDrawables, the generated names start again at drawable0.
    app.fillCircle(null, 1, 1, 1, Color.RED);
    pruefe("drawable0", new Circle(1, 1, 1, Color.RED, true, false));
  }
}
