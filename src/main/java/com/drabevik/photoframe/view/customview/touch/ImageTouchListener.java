/*
 * Feeds each touch on the image view to a GestureDetector and reports a single tap to the
 * listener, passing that view.
 */
package com.drabevik.photoframe.view.customview.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Reports a tap on the image view to its listener.
 */
public final class ImageTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public ImageTouchListener(Context context, final OnViewTouchedListener listener, final ImageView view) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down claims the gesture; without it, the later events that
                // make a tap would not arrive.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onImageViewTouched(view);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's answer becomes the listener's, so true keeps the rest of the gesture
        // coming here.
        return gestureDetector.onTouchEvent(event);
    }
}
