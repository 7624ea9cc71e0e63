/*
 * Glide bitmap target for frames read from app assets. Glide decodes at the width and height given
 * to the constructor, while the separate size pair holds the on-screen bounds. When the bitmap
 * arrives, the foreground and sticker views are resized to that pair, and a ZoneUpdateTask is
 * posted to the main looper to show the bitmap and rebuild the photo slots.
 */
package com.drabevik.photoframe.view.frameediting;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

final class AssetSizeTarget extends CustomTarget<Bitmap> {
    private final FrameEditingView owner;
    /**
     * On-screen (width, height), kept apart from the decode size given to super; ZoneUpdateTask
     * later divides the bitmap width by the sticker view width set from this pair to get its
     * scale.
     */
    private final Pair<Integer, Integer> size;

    AssetSizeTarget(FrameEditingView owner, int width, int height, Pair<Integer, Integer> size) {
        super(width,height);
        this.owner = owner;
        this.size = size;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {

        //Handle view bounds
        int width = size.first;
        int height = size.second;

        owner.foreground.getLayoutParams().height = height;
        owner.foreground.getLayoutParams().width = width;


        owner.stickerView.getLayoutParams().height = height;
        owner.stickerView.getLayoutParams().width = width;
        new Handler(Looper.getMainLooper()).post(new ZoneUpdateTask(owner, resource));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
