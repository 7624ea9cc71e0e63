package com.drabevik.photoframe.controller.factory;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture (a URL, path or Uri) into an ImageView through Glide.
 */
public final class ImageLoader {
    public void load(Object model, ImageView view) {
        Glide.with(view).load(model).into(view);
    }
}
