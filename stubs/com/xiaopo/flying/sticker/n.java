/*
 * Stand-in for the sticker library (not served): the icon event that scales the sticker as the
 * touch moves away from or towards its centre.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class n implements c.a {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float[] points = view.r.points();
            float centreX = points[8], centreY = points[9];
            float scale = (float) (Math.hypot(event.getX() - centreX, event.getY() - centreY)
                    / Math.hypot(view.m - centreX, view.n - centreY));
            view.r.matrix.postScale(scale, scale, centreX, centreY);
        }
    }
}
