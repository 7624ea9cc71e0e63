/*
 * Keeps its own copy of the frame list for subclasses to bind and counts items from it; setFrames
 * replaces the copy and redraws the whole list.
 */
package com.drabevik.photoframe.controller.adapter.frame;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.model.pojo.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over frames.
 */
public abstract class FrameAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<Frame> frames = new ArrayList<>();

    /** Shows these frames; null shows none. */
    public void setFrames(List<Frame> frames) {
        // Because the frames are copied, later changes to the caller's list do not reach the
        // adapter until setFrames is called again.
        this.frames.clear();
        if (frames != null) {
            this.frames.addAll(frames);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
