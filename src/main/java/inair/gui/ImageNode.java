/*
 * Render node that carries the drawable an image is drawn with and its RGBA tint.
 */
package inair.gui;

import android.graphics.drawable.Drawable;

/**
 * A node that draws a drawable tinted with a colour.
 */
public class ImageNode extends Node {
    private Drawable mDrawable;
    /**
     * Indexes 0 to 3 hold red, green, blue and alpha; all four are 0 until setColor is called.
     */
    private final int[] mColor = new int[4];

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    /**
     * @return red, green, blue and alpha, each 0 to 255
     */
    public int[] getColor() {
        // Returns a copy, so callers can't change the stored colour.
        return mColor.clone();
    }

    public void setColor(int red, int green, int blue, int alpha) {
        mColor[0] = red;
        mColor[1] = green;
        mColor[2] = blue;
        mColor[3] = alpha;
    }
}
