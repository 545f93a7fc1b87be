/*
 * Holds a string to paint in one colour at a stored point, and compares itself with a reference
 * text item by collecting German messages for each deviation. Painting either uses the stored
 * point as is or shifts it by the view offset, depending on the static flag. Comparison checks
 * both coordinates after dividing by the scale factor, the exact text, the colour unless told to
 * ignore it, and the static flag.
 */
package std.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class Text implements Drawable {

    /**
     * Stored in drawing coordinates; the comparison divides them by BaseMiniApp.FACTOR before
     * checking them against the tolerance.
     */
    private final int x;
    private final int y;
    private final String text;
    private final Color color;
    private final boolean isStatic;

    Text(int x, int y, String text, Color color, boolean isStatic) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
        this.isStatic = isStatic;
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public boolean isFilled() {
        return false;
    }

    @Override
    public Collection<String> getAbnormalDifferences(Drawable referenceDrawable, int allowedDifference, boolean ignoreColor) {
        // A reference of any other type yields just one message naming the expected class, and no
        // further checks run.
        if (!(referenceDrawable instanceof Text))
            return Collections.singleton("Es wurde ein " + referenceDrawable.getClass().getSimpleName() + " erwartet");
        Text reference = (Text) referenceDrawable;
        List<String> res = new ArrayList<>(6);

        // positions are compared in unscaled coordinates
        int x = this.x / BaseMiniApp.FACTOR;
        int refX = reference.x / BaseMiniApp.FACTOR;
        if (Drawable.isDifferenceAbnormal(x, refX, allowedDifference))
            res.add("x-Wert soll " + Drawable.formatWithDifference(refX, allowedDifference) + " sein aber war " + x);

        int y = this.y / BaseMiniApp.FACTOR;
        int refY = reference.y / BaseMiniApp.FACTOR;
        if (Drawable.isDifferenceAbnormal(y, refY, allowedDifference))
            res.add("y-Wert soll " + Drawable.formatWithDifference(refY, allowedDifference) + " sein aber war " + y);

        if (!this.text.equals(reference.text))
            res.add("Der Text soll \"" + reference.text + "\" sein aber war \"" + this.text + "\"");

        if (!ignoreColor && !color.equals(reference.color))
            res.add("Die Farbe soll " + reference.color + " sein war aber " + color);
        // The message says which placement the reference wants.
        if (isStatic != reference.isStatic) {
            if (reference.isStatic)
                res.add("Es sollte statisch positioniert werden");
            else
                res.add("Es sollte nicht statisch positioniert werden");
        }
        // An empty list means every checked property matched within the allowed difference.
        return res;
    }

    @Override
    public void draw(Graphics g, Point offset) {
        g.setColor(color);
        // Static text stays at the same place in the panel, while other text is moved against the
        // offset so it scrolls with the view.
        if (isStatic)
            g.drawString(text, x, y);
        else
            g.drawString(text, x - offset.x, y - offset.y);
    }

    @Override
    public boolean isStatic() {
        return isStatic;
    }
}
