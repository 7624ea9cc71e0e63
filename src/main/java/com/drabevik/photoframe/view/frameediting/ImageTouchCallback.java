/*
 * Stores the id of the touched slot image in the owner's selectedViewId, then asks every listener
 * to pick an image, so later photo loads target that view.
 */
package com.drabevik.photoframe.view.frameediting;

import android.view.View;

import com.drabevik.photoframe.view.customview.touch.OnViewTouchedListener;

final class ImageTouchCallback implements OnViewTouchedListener {
    private final FrameEditingView owner;

    ImageTouchCallback(FrameEditingView owner) {
        this.owner = owner;
    }

    @Override
    public void onImageViewTouched(View v) {
        owner.selectedViewId =v.getId();
        for (final FrameEditingViewContract.Listener o : owner.listeners) {
            o.onPickImageClicked();
        }
    }
}
