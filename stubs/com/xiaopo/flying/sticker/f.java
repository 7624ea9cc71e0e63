/*
 * Stand-in for the sticker library (not served): the icon event that flips the sticker.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class f implements c.a {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.r.flipped = !view.r.flipped;
        }
    }
}
