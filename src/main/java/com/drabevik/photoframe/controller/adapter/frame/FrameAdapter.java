/*
 * Binds each frame in the base list to an inflated item_frame view. The selected photo, when there
 * is one, is loaded into the photo view, and the frame's image URL into the thumb view. A tap on
 * an item reports that frame to the listener.
 */
package com.drabevik.photoframe.controller.adapter.frame;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.factory.ImageLoader;
import com.drabevik.photoframe.model.pojo.Frame;
import com.rsnapp.village_agriculture_photo_frame.R;

/**
 * The frame picker's items: each frame's thumbnail, over the selected photo once there is one.
 */
public final class FrameAdapter extends FrameAdapterBase {

    public interface Listener {
        void onFrameSelected(@NonNull Frame frame);
    }

    /** The photo shown under each thumbnail; null shows none. */
    public Uri selectedImageUri;

    private final Listener listener;
    private final ImageLoader imageLoader;

    public FrameAdapter(Listener listener, ImageLoader imageLoader) {
        this.listener = listener;
        this.imageLoader = imageLoader;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        // An empty anonymous holder: the binder looks up its views by id on each bind.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Frame frame = frames.get(position);
        // With no photo selected, nothing is loaded into the photo view on this bind.
        if (selectedImageUri != null) {
            imageLoader.load(selectedImageUri, holder.itemView.findViewById(R.id.photo));
        }
        imageLoader.load(frame.getImageUrl(), holder.itemView.findViewById(R.id.thumb));
        // The lambda captures this bind's frame, so a recycled view reports the frame it shows
        // now.
        holder.itemView.setOnClickListener(v -> listener.onFrameSelected(frame));
    }
}
