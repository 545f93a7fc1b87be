/*
 * Contract shared by every drawn shape: each paints itself against an offset, reports whether it
 * is static, and lists readable mismatches against an expected shape, using the static helpers
 * here for tolerance checks and messages.
 */
package std.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Collection;

interface Drawable {

    void draw(Graphics g, Point origin);

    boolean isStatic();

    public Collection<String> getAbnormalDifferences(Drawable expected, int allowedDifference, boolean ignoreColor);


    public Color getColor ();
    public boolean isFilled();


    static boolean isDifferenceAbnormal(int actual, int expected, int allowedDifference) {
        if (Math.abs(actual - expected) > allowedDifference) {
            return true;
        }
        return false;
    }

    /**
     * With tolerance 5, value 20 formats as "20+-5"; with tolerance 0 only "20" is printed.
     */
    static String formatWithDifference(int value, int allowedDifference) {
        if (allowedDifference == 0) {
            return Integer.toString(value);
        }
        return value + "+-" + allowedDifference;
    }

    static double distanceSquared(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return dx * dx + dy * dy;
    }

}
