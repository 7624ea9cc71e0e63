package com.drabevik.photoframe.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.File;
import java.io.InputStream;

public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    /**
     * The image's size scaled to fit the box, keeping its aspect. An unknown image size (not
     * positive) gives the box.
     */
    public static Pair<Integer, Integer> fitSize(Pair<Integer, Integer> box, Pair<Integer, Integer> image) {
        if (image.first <= 0 || image.second <= 0) {
            return box;
        }
        double scale = Math.min(box.first / (double) image.first, box.second / (double) image.second);
        return new Pair<>((int) (image.first * scale), (int) (image.second * scale));
    }

    /**
     * Image pixels per fitted pixel: 810 x 1080 fitted to 540 x 720 gives 1.5. An unknown image
     * size gives 1.
     */
    public static float scaleFactor(Pair<Integer, Integer> fitted, Pair<Integer, Integer> image) {
        if (image.first <= 0 || fitted.first <= 0) {
            return 1.f;
        }
        return image.first / (float) fitted.first;
    }

    /** Reads only the image's bounds from the stream. */
    public static Pair<Integer, Integer> getImageSize(InputStream stream) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeStream(stream, null, options);
        return new Pair<>(options.outWidth, options.outHeight);
    }

    /** Reads only the image's bounds from the file. */
    public static Pair<Integer, Integer> getFileImageSize(Context context, File file) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeFile(file.getPath(), options);
        return new Pair<>(options.outWidth, options.outHeight);
    }

    private static BitmapFactory.Options boundsOnly() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }
}
