package std.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Repräsentiert ein in der MiniApp gezeichnetes Objekt
 */
class Circle implements Drawable {
    /**
     * Every field is final, so a Circle never changes after construction. A full circle is stored
     * as an arc from 0 with width 360.
     */
    private final int x;
    private final int y;
    private final int radius;
    private final int startarc;
    private final int widtharc;
    private final Color color;
    private final boolean fill;
    private final boolean isStatic;

    /**
     * Erzeugt ein Objekt, dass gezeichnet werden kann
     *
     * @param x X-Koordinate relativ zum Ursprung
     * @param y Y-Koordinate relativ zum Ursprung
     * @param radius Der radius des Kreises
     * @param c Farbe des Kreises
     * @param fill Soll die Fläche ausgefüllt sein
     * @param isStatic Ist das Objekt statisch
     */
    Circle(int x, int y, int radius, Color c, boolean fill, boolean isStatic) {
        // A full circle becomes an arc from 0 degrees with width 360, so comparing it against an
        // arc-shaped circle follows the same rules.
        this(x, y, radius, 0, 360, c, fill, isStatic);
    }

    /**
     * Erzeugt ein Objekt, dass gezeichnet werden kann
     *
     * @param x X-Koordinate relativ zum Ursprung
     * @param y Y-Koordinate relativ zum Ursprung
     * @param radius Der radius des Kreises
     * @param startarc Der Start-Winkel bezüglich des Kreises
     * @param widtharc Die Winkelweite
     * @param c Farbe des Kreises
     * @param fill Soll die Fläche ausgefüllt sein
     * @param isStatic Ist das Objekt statisch
     */
    Circle(int x, int y, int radius, int startarc, int widtharc, Color c, boolean fill, boolean isStatic) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.color = c;
        this.fill = fill;
        this.isStatic = isStatic;
        this.startarc = startarc;
        this.widtharc = widtharc;
    }

    public Color getColor() {
        return color;
    }

    public boolean isFilled() {
        return fill;
    }

    /**
     * Returns one message per property that differs from expected, and an empty list means the
     * drawing matches. If expected is a different Drawable type, only the type message is
     * returned. Coordinates and radius are divided by BaseMiniApp.FACTOR before comparing, so
     * allowedDifference applies to the scaled values, and integer division drops the remainder.
     */
    public Collection<String> getAbnormalDifferences(Drawable expected, int allowedDifference, boolean ignoreColor) {
        if (!(expected instanceof Circle)) {
            return Collections.singleton("Es wurde ein " + expected.getClass().getSimpleName() + " erwartet");
        }
        Circle circle = (Circle) expected;

        List<String> res = new ArrayList<String>(8);
        int x = this.x/BaseMiniApp.FACTOR;
        int cx = circle.x/BaseMiniApp.FACTOR;
        if (Drawable.isDifferenceAbnormal(x, cx, allowedDifference)) {
            res.add("x-Wert soll " + Drawable.formatWithDifference(cx, allowedDifference) + " sein aber war " + x);
        }
        int y = this.y/BaseMiniApp.FACTOR;
        int cy = circle.y/BaseMiniApp.FACTOR;
        if (Drawable.isDifferenceAbnormal(y, cy, allowedDifference)) {
            res.add("y-Wert soll " + Drawable.formatWithDifference(cy, allowedDifference) + " sein aber war " + y);
        }
        int radius = this.radius/BaseMiniApp.FACTOR;
        int cradius = circle.radius/BaseMiniApp.FACTOR;
        if (Drawable.isDifferenceAbnormal(radius, cradius, allowedDifference)) {
            res.add("Der Radius soll " + Drawable.formatWithDifference(cradius, allowedDifference) + " sein aber war " + radius);
        }
        // Angles are compared after normalisation, so start 30 with width -60 matches start 330
        // with width 60, because both cover the same arc. Angles are not divided by FACTOR.
        if (Drawable.isDifferenceAbnormal(normalisedStartArc(), circle.normalisedStartArc(), allowedDifference)) {
            res.add("Der Bogen soll bei " + Drawable.formatWithDifference(circle.normalisedStartArc(), allowedDifference) + " Grad beginnen begann aber bei " + startarc);
        }
        if (Drawable.isDifferenceAbnormal(normalisedWidthArc(), circle.normalisedWidthArc(), allowedDifference)) {
            res.add("Der Bogen soll " + Drawable.formatWithDifference(circle.normalisedWidthArc(), allowedDifference) + " Grad weit sein war aber " + widtharc);
        }
        // ignoreColor skips the fill check as well as the colour check. The static flag is always
        // compared.
        if (!ignoreColor) {
        	if (!color.equals(circle.color)) {
        		res.add("Die Farbe soll " + circle.color + " sein war aber " + color);
        	}
        	if (fill != circle.fill) {
        		if (circle.fill) {
        			res.add("Es sollte ausgefüllt sein");
        		} else {
        			res.add("Es sollte nur der Rand gezeichnet werden");
        		}
        	}
        }
        if (isStatic != circle.isStatic) {
            if (circle.isStatic) {
                res.add("Es sollte statisch positioniert werden");
            } else {
                res.add("Es sollte nicht statisch positioniert werden");
            }
        }
        return res;
    }


    @Override
    public void draw(Graphics g, Point offset) {
        g.setColor(color);
        // Static circles ignore the offset. All others are shifted by subtracting the offset from
        // the centre.
        if (isStatic) {
            // drawArc expects a bounding box, so its top-left corner is the centre minus the
            // radius and its side is twice the radius. A centre of 50 with radius 10 gives a box
            // from 40 to 60.
            g.drawArc(x - radius, y - radius, radius * 2, radius * 2, startarc, widtharc);
            if (fill) {
                g.fillArc(x - radius, y - radius, radius * 2, radius * 2, startarc, widtharc);
            }
        } else {
            g.drawArc((x - offset.x) - radius, (y - offset.y) - radius, radius * 2, radius * 2, startarc, widtharc);
            if (fill) {
                g.fillArc((x - offset.x) - radius, (y - offset.y) - radius, radius * 2, radius * 2, startarc, widtharc);
            }
        }
    }

    @Override
    public boolean isStatic() {
        return isStatic;
    }

    // stellt startArc auf Winkel zwischen 0 und 360 Grad
    private int normalisedStartArc() {
        int startArc = startarc;
        if (widtharc<0) {
            // Anfangswinkel so verschieben, dass Ende des Bogens wieder genauso ist
            startArc+=widtharc;
        }
        // Each loop steps by a full turn until the start lies in [0, 360). For example, -450
        // becomes 270 and 725 becomes 5.
        while (startArc <0) {
            startArc +=360;
        }
        while (startArc >=360) {
            startArc -=360;
        }
        return startArc;
    }

    /**
     * The direction is dropped here because normalisedStartArc has already moved the start for
     * negative widths.
     */
    private int normalisedWidthArc () {
        return Math.abs(widtharc);
    }
}
