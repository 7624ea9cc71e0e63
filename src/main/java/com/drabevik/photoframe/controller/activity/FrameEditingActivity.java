/*
 * Builds the frame-editing view and its controller when created, then routes back presses, every
 * touch, picked images and teardown to the view. The view is made first, the controller wraps it,
 * and the controller is registered as the view's listener before the layout becomes the content.
 */
package com.drabevik.photoframe.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.drabevik.photoframe.controller.FrameEditingController;
import com.drabevik.photoframe.controller.factory.FrameAdapterFactory;
import com.drabevik.photoframe.controller.factory.ImageLoader;
import com.drabevik.photoframe.view.frameediting.FrameEditingView;

import java.util.Collections;

/**
 * The app's start: the frame editor.
 */
public final class FrameEditingActivity extends Activity {
    /**
     * The controller starts the picker with this code, and onActivityResult matches it.
     */
    public static final int PICK_IMAGE_REQUEST = 1;

    public FrameEditingController editingController;
    private FrameEditingView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new FrameEditingView(getLayoutInflater(), new FrameAdapterFactory(), new ImageLoader());
        editingController = new FrameEditingController(this, view);
        view.registerListener(editingController);
        setContentView(view.getRootView());
    }

    @Override
    public void onBackPressed() {
        // The view decides: true lets the activity close as usual, and false means the view used
        // the press.
        if (view.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The view compares the touch with the frame list's place on the screen.
        MotionEvent onScreen = MotionEvent.obtain(event);
        // Only the copy moves to raw screen coordinates; the original event goes on to the window
        // unchanged.
        onScreen.setLocation(event.getRawX(), event.getRawY());
        view.handleTouch(onScreen);
        // The copy came from obtain, so it is recycled here once the view is done with it.
        onScreen.recycle();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a Uri reaches the view, and it arrives as a one-item
        // list.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            view.setImageUris(Collections.singletonList(data.getData()));
        }
    }

    @Override
    protected void onDestroy() {
        view.releaseResources();
        super.onDestroy();
    }
}
