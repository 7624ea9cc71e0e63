/*
 * Stand-in for the sticker library (not served): the icon event that deletes the sticker.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class d implements c.a {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.a.remove(view.r);
            view.r = null;
        }
    }
}
