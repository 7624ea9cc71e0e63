/*
 * Subclasses Glide's request builder so that chained calls stay typed as GlideRequest;
 * GlideRequestManager.as creates every instance.
 */
package com.drabevik.photoframe.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;

/**
 * A Glide request whose load(String) and withListener keep this type.
 */
public final class GlideRequest<T> extends RequestBuilder<T> {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<T> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(@Nullable String string) {
        // The cast relies on the builder handing back this GlideRequest and not a plain
        // RequestBuilder.
        return (GlideRequest<T>) super.load(string);
    }

    @NonNull
    public GlideRequest<T> withListener(@Nullable RequestListener<T> listener) {
        // Works like listener, but typed so that further GlideRequest calls can follow.
        return (GlideRequest<T>) listener(listener);
    }
}
