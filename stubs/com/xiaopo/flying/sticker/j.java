/*
 * Stand-in for the sticker library (not served): a sticker, a Drawable drawn where the user put
 * it.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class j {
    /** Moves and scales the drawable's own pixels into the view's. */
    final Matrix matrix = new Matrix();
    boolean flipped;
    private Drawable drawable;

    public j(Drawable drawable) {
        this.drawable = drawable;
    }

    int width() {
        return drawable.getIntrinsicWidth();
    }

    int height() {
        return drawable.getIntrinsicHeight();
    }

    /** Where the sticker lies, in view pixels. */
    RectF bounds() {
        RectF bounds = new RectF(0, 0, width(), height());
        matrix.mapRect(bounds);
        return bounds;
    }

    void draw(Canvas canvas) {
        RectF bounds = bounds();
        canvas.save();
        if (flipped) canvas.scale(-1, 1, bounds.centerX(), bounds.centerY());
        drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** The corners top-left, top-right, bottom-left, bottom-right, then the centre. */
    float[] points() {
        RectF b = bounds();
        return new float[]{b.left, b.top, b.right, b.top, b.left, b.bottom, b.right, b.bottom, b.centerX(), b.centerY()};
    }

    /** Releases the drawable. */
    public void d() {
        drawable = null;
    }
}
