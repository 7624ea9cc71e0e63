/*
 * The callback that ImageTouchListener calls with the image view that was tapped.
 */
package com.drabevik.photoframe.view.customview.touch;

import android.view.View;

public interface OnViewTouchedListener {
    void onImageViewTouched(View view);
}
