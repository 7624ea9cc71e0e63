/*
 * Lets Glide load an image from an already open InputStream. The app's Glide module registers
 * Loader for GlideImageSource models, and Loader builds one fetcher per load that passes the
 * stream straight through. Glide caches the result under the source's URL. The source owns its
 * stream until a load ends, when the fetcher's cleanup closes it.
 */
package com.drabevik.photoframe.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image that Glide reads from an open stream, cached under its URL.
 */
public final class GlideImageSource {
    private final String url;
    private final InputStream stream;

    public GlideImageSource(String url, InputStream stream) {
        this.url = url;
        this.stream = stream;
    }

    /**
     * Hands the source's stream on as it is, keyed by its URL; a null stream fails the load.
     */
    public static final class Loader implements ModelLoader<GlideImageSource, InputStream>,
            ModelLoaderFactory<GlideImageSource, InputStream> {

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull final GlideImageSource source, int width, int height, @NonNull Options options) {
            // The key is the URL alone, so two sources with equal URLs share cached results even
            // if their streams differ.
            return new LoadData<>(new ObjectKey(source.url), new DataFetcher<InputStream>() {
                @Override
                public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                    // Failing through the callback lets Glide report the error on the request
                    // instead of throwing here.
                    if (source.stream == null) {
                        callback.onLoadFailed(new IOException("No stream for " + source.url));
                    } else {
                        callback.onDataReady(source.stream);
                    }
                }

                @Override
                public void cleanup() {
                    try {
                        // This closes the source's own stream, so a GlideImageSource has no
                        // readable stream left after one load.
                        if (source.stream != null) source.stream.close();
                    } catch (IOException ignored) {
                    }
                }

                // loadData hands the stream over at once, so no work is left in progress to stop.
                @Override
                public void cancel() {
                }

                @NonNull
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @NonNull
                @Override
                public DataSource getDataSource() {
                    // LOCAL tells Glide that the bytes came from the device and not from the
                    // network.
                    return DataSource.LOCAL;
                }
            });
        }

        @Override
        public boolean handles(@NonNull GlideImageSource source) {
            // Every GlideImageSource is accepted, even one with a null stream; that case fails
            // later in loadData.
            return true;
        }

        @NonNull
        @Override
        public ModelLoader<GlideImageSource, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // The loader keeps no state, so the same object serves as its own factory's product.
            return this;
        }

        @Override
        public void teardown() {
        }
    }
}
