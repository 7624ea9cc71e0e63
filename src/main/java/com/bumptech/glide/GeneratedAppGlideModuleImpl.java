package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.drabevik.photoframe.glide.GlideImageSource;
import com.drabevik.photoframe.glide.GlideRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, found by Glide under this name (the class its annotation processor
 * would generate): Glide.with gives GlideRequestManagers, and GlideImageSources load.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(GlideImageSource.class, InputStream.class, new GlideImageSource.Loader());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
