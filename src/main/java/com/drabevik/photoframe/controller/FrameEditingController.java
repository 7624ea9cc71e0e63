/*
 * Turns the editing screen's user actions into work: it reads the frame catalogue from the shared
 * DataManager, starts the system image picker, loads a grey preview of a picked photo through
 * Glide, adds asset or text stickers, and saves the drawn canvas as a PNG. It holds only the
 * activity and the view. Results go back through the view's methods, and the chosen frame is also
 * stored in EditorState.
 */
package com.drabevik.photoframe.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.EditorState;
import com.drabevik.photoframe.view.frameediting.FrameEditingViewContract;
import com.xiaopo.flying.sticker.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Carries out what the user asks for on the frame-editing screen.
 */
public final class FrameEditingController implements FrameEditingViewContract.Listener {
    private final FrameEditingActivity activity;
    private final FrameEditingViewContract view;

    public FrameEditingController(FrameEditingActivity activity, FrameEditingViewContract view) {
        this.activity = activity;
        this.view = view;
    }

    /** Shows the frame that the editor had before it was recreated. */
    public void restore(Frame frame) {
        view.showFrame(frame);
    }

    @Override
    public void onFrameSelected(Frame frame) {
        // Each pick adds one to the stored click counter before the frame is shown.
        GlobalApplication.getInstance().getDataManager().countClick();
        // Stored so that a recreated editor can call restore with the same frame.
        EditorState.initialItem = frame;
        view.showFrame(frame);
    }

    @Override
    public void onFrameButtonClicked() {
        // getFrames reads and parses assets/frames.json on this thread at every click; a read or
        // parse error returns only the frames read before it.
        view.onFramesLoaded(GlobalApplication.getInstance().getDataManager().getFrames());
    }

    @Override
    public void onPickImageClicked() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The result arrives in FrameEditingActivity.onActivityResult, which matches this request
        // code.
        activity.startActivityForResult(intent, FrameEditingActivity.PICK_IMAGE_REQUEST);
    }

    /** With applyFilter, shows the photo in grey in the selected slot, at most 680 pixels a side. */
    @Override
    public void onImageSelected(Uri uri, boolean applyFilter) {
        // Without the filter, the Uri is not used here.
        if (!applyFilter) {
            return;
        }
        // CENTER_INSIDE with a 680 x 680 target only scales down: a 2040 x 1360 photo comes back
        // at about 680 x 453, and a smaller photo keeps its size.
        Glide.with(activity).asBitmap().load(uri).downsample(DownsampleStrategy.CENTER_INSIDE).into(new CustomTarget<Bitmap>(680, 680) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                int[] pixels = new int[width * height];
                resource.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < pixels.length; i++) {
                    // The weights sum to 1, so grey stays within 0..255: pure red 255 gives 54,
                    // and pure green 255 gives 182.
                    int grey = (int) (0.213f * Color.red(pixels[i]) + 0.715f * Color.green(pixels[i]) + 0.072f * Color.blue(pixels[i]));
                    // Alpha is kept, so transparent parts stay transparent.
                    pixels[i] = Color.argb(Color.alpha(pixels[i]), grey, grey, grey);
                }
                // A new bitmap is built from the array, so the preview does not share Glide's
                // resource.
                view.setPreviewBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
            }

            // There is nothing to release, because the preview holds its own bitmap and not the
            // resource.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void onPickStickerClicked() {
        try {
            // The names are listed once, and the dialog's item index selects from this same array.
            final String[] names = activity.getAssets().list("stickers");
            new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
                // The asset is opened only when an item is tapped, and it is closed once the
                // drawable is made.
                try (InputStream stream = activity.getAssets().open("stickers/" + names[which])) {
                    addSticker(Drawable.createFromStream(stream, names[which]));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddTextClicked() {
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setView(input).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String text = input.getText().toString();
            if (text.isEmpty()) {
                return;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(48);
            // The +1 on each side keeps the bitmap at least one pixel across, since createBitmap
            // rejects a zero size; the height follows the line spacing of a 48-pixel font.
            Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 1, (int) paint.getFontSpacing() + 1, Bitmap.Config.ARGB_8888);
            // ascent is negative, so drawing at y = -ascent puts the tallest glyphs at the top
            // edge.
            new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);
            addSticker(new BitmapDrawable(activity.getResources(), bitmap));
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Both the sticker picker and the text dialog end here.
     */
    private void addSticker(Drawable drawable) {
        view.getStickerView().a(new j(drawable));
    }

    @Override
    public void onStickerSelected(j sticker) {
        view.getStickerView().setPartialLocked(false);
    }

    /** Writes the canvas, as it shows, as a PNG file in the app's pictures folder. */
    @Override
    public void onSaveImageClicked() {
        View content = view.getContentView();
        // The bitmap takes the content view's current size, so the view must be laid out: a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws itself into the bitmap as it currently appears on screen.
        content.draw(new Canvas(bitmap));
        // The millisecond time stamp gives each save its own file name.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "frame_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(activity, file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A failed write shows the exception's message instead of the file path.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
