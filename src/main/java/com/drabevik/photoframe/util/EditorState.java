package com.drabevik.photoframe.util;

import android.graphics.Rect;
import android.util.Pair;

import com.drabevik.photoframe.model.pojo.Frame;

import java.util.List;

/**
 * The editor's state, kept while the process lives so that a recreated editor can restore it.
 */
public final class EditorState {
    /** Native size of the current frame, (-1, -1) when unknown. */
    public static Pair<Integer, Integer> frameSize;
    public static float frameScale = 1.f;
    /** The photo slots of the current frame, in view pixels. */
    public static List<Rect> zoneRects;
    /** The frame the user picked last. */
    public static Frame initialItem;

    private EditorState() {
    }
}
