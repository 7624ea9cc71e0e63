package com.drabevik.photoframe.model.pojo;

import android.net.Uri;

/**
 * The photo placed in one slot of the frame.
 */
public final class Image {
    private final int id;
    private Uri uri;

    public Image(int id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
