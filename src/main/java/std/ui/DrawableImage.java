/*
 * Wraps an image placed at a position so it can be painted and compared with an expected image.
 * Drawing shifts non-static images by the given offset. Comparison checks the scaled position,
 * then the static flag, and finally the full pixel contents of both images.
 */
package std.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DrawableImage implements Drawable {

    private final Image image;
    private final int x;
    private final int y;
    private final boolean isStatic;
    private final ImageObserver imageObserver;

    DrawableImage(Image image, ImageObserver imageObserver, int x, int y, boolean isStatic) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.isStatic = isStatic;
        this.imageObserver = imageObserver;
    }

    /**
     * An image has no single drawing color, so this returns null.
     */
    public Color getColor() {
        return null;
    }

    public boolean isFilled() {
        return true;
    }

    /**
     * A non-image expected object yields one message naming its type, and no other check runs.
     * Coordinates are divided by BaseMiniApp.FACTOR before comparing; with a factor of 2, stored x
     * values 10 and 13 become 5 and 6, which pass a tolerance of 1.
     */
    public Collection<String> getAbnormalDifferences(Drawable expected, int allowedDifference, boolean ignoreColor) {
        if (!(expected instanceof DrawableImage)) {
            return Collections.singleton("Es wurde ein " + expected.getClass().getSimpleName() + " erwartet");
        }
        DrawableImage drawableImage = (DrawableImage) expected;

        List<String> res = new ArrayList<String>(4);
        int x = this.x/BaseMiniApp.FACTOR;
        int dix = drawableImage.x/BaseMiniApp.FACTOR;
        if (Drawable.isDifferenceAbnormal(x, dix, allowedDifference)) {
            res.add("x-Wert soll " + Drawable.formatWithDifference(dix, allowedDifference) + " sein aber war " + x);
        }
        int y = this.y/BaseMiniApp.FACTOR;
        int diy = drawableImage.y/BaseMiniApp.FACTOR;
        if (Drawable.isDifferenceAbnormal(y, diy, allowedDifference)) {
            res.add("y-Wert soll " + Drawable.formatWithDifference(diy, allowedDifference) + " sein aber war " + y);
        }
        if (isStatic != drawableImage.isStatic) {
            if (drawableImage.isStatic) {
                res.add("Es sollte statisch positioniert werden");
            } else {
                res.add("Es sollte nicht statisch positioniert werden");
            }
        }
        try {
            // A width and height of -1 grab the whole image. forceRGB true delivers int RGB pixels
            // also for palette images such as GIFs.
            PixelGrabber pixelGrabberThis = new PixelGrabber(image, 0, 0, -1, -1, true);
            PixelGrabber pixelGrabberDrawableImage = new PixelGrabber(drawableImage.image, 0, 0, -1, -1, true);

            // If grabbing fails, the array stays null; Arrays.equals treats two nulls as equal and
            // a null against an array as unequal.
            int[] imageDataThis = null;
            if (pixelGrabberThis.grabPixels()) {
                imageDataThis = (int[]) pixelGrabberThis.getPixels();
            }

            int[] imageDataDrawableImage = null;
            if (pixelGrabberDrawableImage.grabPixels()) {
                imageDataDrawableImage = (int[]) pixelGrabberDrawableImage.getPixels();
            }

            // The flattened pixel arrays are compared element by element, so any differing pixel
            // or a different pixel count adds the message.
            if (!Arrays.equals(imageDataThis, imageDataDrawableImage)) {
                res.add("Das Bild stimmt nicht mit dem Erwarteten überein");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }


    @Override
    public void draw(Graphics g, Point offset) {
        // Static images use their stored position; others subtract the offset, so x 100 with
        // offset.x 30 draws at 70.
        if (isStatic) {
            g.drawImage(image, x, y, imageObserver);
        } else {
            g.drawImage(image, x - offset.x, y - offset.y, imageObserver);
        }
    }
    @Override
    public boolean isStatic() {
        return isStatic;
    }

}
