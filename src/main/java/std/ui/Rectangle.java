package std.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Ein Rechteck.
 */
class Rectangle implements Drawable {
  /**
   * Der x-Wert der linken oberen Ecke des Rechtecks.
   */
  private final int x;
  /**
   * Der y-Wert der linken oberen Ecke des Rechtecks.
   */
  private final int y;
  /**
   * Die Breite des Rechtecks.
   */
  private final int width;
  /**
   * Die Höhe des Rechtecks.
   */
  private final int height;
  /**
   * Die Farbe des Rechtecks.
   */
  private final Color color;
  /**
   * Ob das Rechteck ausgefüllt ist.
   */
  private final boolean fill;
  /**
   * Ob das Rechteck statisch positioniert ist.
   */
  private final boolean isStatic;
  
  /**
   * Erzeugt ein neues Rechteck.
   * @param x Der x-Wert der linken oberen Ecke des Rechtecks.
   * @param y Der y-Wert der linken oberen Ecke des Rechtecks.
   * @param width Die Breite des Rechtecks.
   * @param height Die Höhe des Rechtecks.
   * @param color Die Farbe des Rechtecks.
   * @param fill Ob das Rechteck ausgefüllt ist.
   * @param isStatic Ob das Rechteck statisch positioniert ist.
   */
  Rectangle(int x, int y, int width, int height, Color color, boolean fill, boolean isStatic) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.color = color;
    this.fill = fill;
    this.isStatic = isStatic;
  }

  @Override
  public Color getColor() {
    return color;
  }

  @Override
  public boolean isFilled() {
    return fill;
  }

  @Override
  public Collection<String> getAbnormalDifferences(Drawable expected, int allowedDifference, boolean ignoreColor) {
    // A null expected reaches getClass() and throws, so callers must pass a non-null value.
    if (!(expected instanceof Rectangle)) {
      return Collections.singleton("Es wurde ein " + expected.getClass().getSimpleName() + " erwartet");
    }
    Rectangle rectangle = (Rectangle) expected;
    List<String> res = new ArrayList<>(6);
    // Integer division truncates toward zero, so values are compared in unscaled units, e.g. with
    // FACTOR 4, 10 gives 2 and -10 gives -2.
    int x = this.x / BaseMiniApp.FACTOR;
    int rectangleX = rectangle.x / BaseMiniApp.FACTOR;
    int y = this.y / BaseMiniApp.FACTOR;
    int rectangleY = rectangle.y / BaseMiniApp.FACTOR;
    int width = this.width / BaseMiniApp.FACTOR;
    int rectangleWidth = rectangle.width / BaseMiniApp.FACTOR;
    int height = this.height / BaseMiniApp.FACTOR;
    int rectangleHeight = rectangle.height / BaseMiniApp.FACTOR;
    
    // Bei unterschiedlichem Vorzeichen das erwartete Rechteck auf die gleiche Ausrichtung umrechnen
    if ((this.width < 0) != (rectangle.width < 0)) {
      // This converts the expected rectangle to the same orientation as this one, e.g. x 10 with
      // width -4 becomes x 6 with width 4.
      rectangleX += rectangleWidth;
      rectangleWidth *= -1;
    }
    if ((this.height < 0) != (rectangle.height < 0)) {
      rectangleY += rectangleHeight;
      rectangleHeight *= -1;
    }
    
    if (Drawable.isDifferenceAbnormal(x, rectangleX, allowedDifference)) {
      res.add("x-Wert soll " + Drawable.formatWithDifference(rectangleX, allowedDifference) + " sein aber war " + x);
    }
    if (Drawable.isDifferenceAbnormal(y, rectangleY, allowedDifference)) {
      res.add("y-Wert soll " + Drawable.formatWithDifference(rectangleY, allowedDifference) + " sein aber war " + y);
    }
    if (Drawable.isDifferenceAbnormal(width, rectangleWidth, allowedDifference)) {
      res.add("width-Wert soll " + Drawable.formatWithDifference(rectangleWidth, allowedDifference) + " sein aber war " + width);
    }
    if (Drawable.isDifferenceAbnormal(height, rectangleHeight, allowedDifference)) {
      res.add("height-Wert soll " + Drawable.formatWithDifference(rectangleHeight, allowedDifference) + " sein aber war " + height);
    }
    // ignoreColor skips both the color and the fill checks, but the static check below always
    // runs.
    if (!ignoreColor) {
      // color must be non-null here.
      if (!color.equals(rectangle.color)) {
        res.add("Die Farbe soll " + rectangle.color + " sein war aber " + color);
      }
      if (fill != rectangle.fill) {
        if (rectangle.fill) {
          res.add("Es sollte ausgefüllt sein");
        } else {
          res.add("Es sollte nur der Rand gezeichnet werden");
        }
      }
    }
    if (isStatic != rectangle.isStatic) {
      if (rectangle.isStatic) {
        res.add("Es sollte statisch positioniert werden");
      } else {
        res.add("Es sollte nicht statisch positioniert werden");
      }
    }
    // An empty list means no difference went beyond allowedDifference.
    return res;
  }

  @Override
  public void draw(Graphics g, Point origin) {
    g.setColor(color);
    // Static rectangles ignore origin, while other rectangles are shifted by it.
    if (isStatic) {
      // The outline is drawn before the fill, both in the same color.
      g.drawRect(x, y, width, height);
      if (fill) {
        g.fillRect(x, y, width, height);
      }
    } else {
      g.drawRect(x - origin.x, y - origin.y, width, height);
      if (fill) {
        g.fillRect(x - origin.x, y - origin.y, width, height);
      }
    }
  }

  @Override
  public boolean isStatic() {
    return isStatic;
  }
}
