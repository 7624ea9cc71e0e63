/*
 * Stand-in for the sticker library (not served): an icon drawn at one corner of the selected
 * sticker (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right); e runs when it is touched.
 */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class c {
    public a e;
    final Drawable drawable;
    final int corner;

    public c(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    /** What a touch on the icon does to the selected sticker, view.r. */
    public interface a {
        void a(StickerView view, MotionEvent event);
    }
}
