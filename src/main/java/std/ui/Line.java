package std.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Repräsentiert ein in die MiniApp gezeichnetes Objekt.
 */
class Line implements Drawable {

    /**
     * The endpoint order matters for drawing but not for comparison.
     */
    private final int xStart, yStart;
    private final int xEnd, yEnd;
    private final Color color;
    private final boolean isStatic;

    /**
     * Konstruktor.
     *
     * @param x1 X-Koordinate des Startpunktes relativ zum Ursprung
     * @param y1 Y-Koordinate des Startpunktes relativ zum Ursprung
     * @param x2 X-Koordinate des Endpunktes relativ zum Ursprung
     * @param y2 Y-Koordinate des Endpunktes relativ zum Ursprung
     * @param c Farbe der Linie
     * @param isStatic Ist das Objekt statisch?
     */
    Line(int x1, int y1, int x2, int y2, Color c, boolean isStatic) {
        this.xStart = x1;
        this.yStart = y1;
        this.xEnd = x2;
        this.yEnd = y2;
        this.color = c;
        this.isStatic = isStatic;
    }

	public Color getColor() {
		return color;
	}
    /**
     * A line has no area, so it never counts as filled.
     */
    public boolean isFilled() {
        return false;
    }

    /**
     * Überprüft ob die Zeichnung korrekt ist.
     *
     * @param expected Die erwartete korrekt gezeichnete Linie
     * @param allowedDifference Über oder Unterschreitung des erwarteten Wertes unter der die Zeichnung noch korrekt ist.
     * @param ignoreColor Soll die Farbe ignoriert werden?
     * @return Alle Unterschiede zwischen Zeichnung und erwarteter Zeichnung
     */
    public Collection<String> getAbnormalDifferences(Drawable expected, int allowedDifference, boolean ignoreColor) {
        if (!(expected instanceof Line)) {
            return Collections.singleton("Es wurde ein " + expected.getClass().getSimpleName() + " erwartet");
        }
        Line line = (Line) expected;

        int xStartExpected;
        int yStartExpected;
        int xEndExpected;
        int yEndExpected;

        List<String> errorList = new ArrayList<String>(6);
        // A line drawn backwards still matches. If pairing this start with the expected end, and
        // this end with the expected start, gives a smaller total squared distance, the expected
        // endpoints are swapped. For example, this (0,0)-(10,0) against expected (10,0)-(0,0)
        // gives 0 crossed versus 200 straight, so the endpoints are swapped and no message
        // results. On a tie the given order is kept.
        if (Drawable.distanceSquared(this.xStart, this.yStart, line.xEnd, line.yEnd) +
                Drawable.distanceSquared(this.xEnd, this.yEnd, line.xStart, line.yStart)
                < Drawable.distanceSquared(this.xStart, this.yStart, line.xStart, line.yStart) +
                Drawable.distanceSquared(this.xEnd, this.yEnd, line.xEnd, line.yEnd)) {
            // Both coordinates of a point move together, so no expected point is split across the
            // two ends.
            xStartExpected = line.xEnd/BaseMiniApp.FACTOR;
            xEndExpected = line.xStart/BaseMiniApp.FACTOR;
            yStartExpected = line.yEnd/BaseMiniApp.FACTOR;
            yEndExpected = line.yStart/BaseMiniApp.FACTOR;

        } else {
            xStartExpected = line.xStart/BaseMiniApp.FACTOR;
            xEndExpected = line.xEnd/BaseMiniApp.FACTOR;
            yStartExpected = line.yStart/BaseMiniApp.FACTOR;
            yEndExpected = line.yEnd/BaseMiniApp.FACTOR;
        }

        // The orientation is chosen on the raw coordinates, and only afterwards is everything
        // divided by FACTOR for the tolerance check.
        int xStart = this.xStart/BaseMiniApp.FACTOR;
        int xEnd = this.xEnd/BaseMiniApp.FACTOR;
        int yStart = this.yStart/BaseMiniApp.FACTOR;
        int yEnd = this.yEnd/BaseMiniApp.FACTOR;

        if (Drawable.isDifferenceAbnormal(xStart, xStartExpected, allowedDifference)) {
            errorList.add("xStart-Wert soll " + Drawable.formatWithDifference(xStartExpected, allowedDifference) + " sein aber war " + xStart);
        }
        if (Drawable.isDifferenceAbnormal(xEnd, xEndExpected, allowedDifference)) {
            errorList.add("xEnd-Wert soll " + Drawable.formatWithDifference(xEndExpected, allowedDifference) + " sein aber war " + xEnd);
        }
        if (Drawable.isDifferenceAbnormal(yStart, yStartExpected, allowedDifference)) {
            errorList.add("yStart-Wert soll " + Drawable.formatWithDifference(yStartExpected, allowedDifference) + " sein aber war " + yStart);
        }
        if (Drawable.isDifferenceAbnormal(yEnd, yEndExpected, allowedDifference)) {
            errorList.add("yEnd-Wert soll " + Drawable.formatWithDifference(yEndExpected, allowedDifference) + " sein aber war " + yEnd);
        }
        // Only the colour depends on ignoreColor. The static flag is always compared.
        if (!ignoreColor) {
        	if (!color.equals(line.color)) {
        		errorList.add("Die Farbe soll " + line.color + " sein war aber " + color);
        	}
        }
        if (isStatic != line.isStatic) {
            if (line.isStatic) {
                errorList.add("Es sollte statisch positioniert werden");
            } else {
                errorList.add("Es sollte nicht statisch positioniert werden");
            }
        }

        return errorList;
    }


    @Override
    public void draw(Graphics g, Point origin) {
        g.setColor(color);
        // Static lines use their coordinates as given. Others subtract the origin from both
        // endpoints.
        if (isStatic) {
            g.drawLine(xStart,yStart,xEnd,yEnd);
        } else {
            g.drawLine(xStart - origin.x, yStart - origin.y, xEnd - origin.x, yEnd - origin.y);
        }
    }

    @Override
    public boolean isStatic() {
        return isStatic;
    }

}
