/*
 * Splits the editor into a view and a controller. The controller calls the outer methods to change
 * what the screen shows, and the screen reports user actions through Listener, which
 * FrameEditingController implements and the activity registers.
 */
package com.drabevik.photoframe.view.frameediting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.drabevik.photoframe.model.pojo.Frame;
import com.google.android.gms.ads.AdView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.j;

import java.util.List;

/**
 * What the frame-editing screen offers its controller, and the user actions it reports.
 */
public interface FrameEditingViewContract {

    interface Listener {
        void onStickerSelected(j sticker);

        void onPickImageClicked();

        void onPickStickerClicked();

        void onAddTextClicked();

        void onSaveImageClicked();

        void onFrameButtonClicked();

        /**
         * When applyFilter is set, the controller loads a grey preview; otherwise it does nothing
         * with the Uri.
         */
        void onImageSelected(Uri uri, boolean applyFilter);

        void onFrameSelected(Frame frame);
    }

    void setImageUris(List<Uri> uris);

    @NonNull
    StickerView getStickerView();

    void releaseResources();

    View getContentView();

    void setPreviewBitmap(Bitmap bitmap);

    /**
     * True when the activity should go on with its usual back handling.
     */
    boolean handleBackPress();

    @NonNull
    AdView getAdView();

    /**
     * The activity passes every touch here as a copy moved to raw screen coordinates.
     */
    void handleTouch(MotionEvent motionEvent);

    void showFrame(Frame frame);

    void onFramesLoaded(List<Frame> frames);
}
