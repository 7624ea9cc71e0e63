/*
 * Gives the frame view its list adapter: every call returns a new FrameAdapter with the given
 * listener and loader, whatever the filter flag.
 */
package com.drabevik.photoframe.controller.factory;

import com.drabevik.photoframe.controller.adapter.frame.FrameAdapter;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapterBase;

public final class FrameAdapterFactory {
    public FrameAdapterBase createFrameAdapter(boolean filter, FrameAdapter.Listener listener, ImageLoader imageLoader) {
        return new FrameAdapter(listener, imageLoader);
    }
}
