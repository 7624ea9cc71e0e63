/*
 * Replaces Glide's request manager so that the requests it starts are GlideRequests.
 * GeneratedAppGlideModuleImpl's factory builds one manager per lifecycle, and the typed helpers
 * here build on as.
 */
package com.drabevik.photoframe.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * What Glide.with returns in this app: its requests are GlideRequests.
 */
public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // asBitmap, asFile and the plain load calls all go through as, so overriding it is what
        // makes their results GlideRequests.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    public GlideRequest<Bitmap> asBitmapRequest() {
        // The cast holds because asBitmap builds its request with the as above.
        return (GlideRequest<Bitmap>) asBitmap();
    }

    @NonNull
    public GlideRequest<File> asFileRequest() {
        return (GlideRequest<File>) asFile();
    }
}
