/*
 * Adds a gap before every list item except the first, so n items get n−1 gaps and neither end gets
 * one.
 */
package com.drabevik.photoframe.controller.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given spacing, in pixels, between the items of a list of the given orientation.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int orientation;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no offset, and neither does a view being removed, whose position is
        // NO_POSITION (-1).
        if (parent.getChildAdapterPosition(view) > 0) {
            // In a horizontal list the gap goes on each item's left, otherwise on its top: with
            // spacing 8, the second item starts 8 pixels after the first.
            if (orientation == RecyclerView.HORIZONTAL) {
                outRect.left = spacing;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
