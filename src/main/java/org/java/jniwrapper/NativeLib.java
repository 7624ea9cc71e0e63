/*
 * Scans the bitmap once in row-major order and flood-fills from each unvisited pixel whose alpha
 * is 0, using an explicit stack, then records the region's bounding box as a Zone. Zones come out
 * in the order of each region's first pixel in that scan, and the seen array keeps any pixel from
 * joining two zones.
 */
package org.java.jniwrapper;

import android.graphics.Bitmap;

import org.java.jniwrapper.pojo.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a frame's transparent zones. There is no native build here, so this is done in Java:
 * each 4-connected region of fully transparent pixels is a zone, in scan order.
 */
public final class NativeLib {
    private static final NativeLib INSTANCE = new NativeLib();

    public static NativeLib getInstance() {
        return INSTANCE;
    }

    public List<Zone> transparentZonesFromJNI(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] seen = new boolean[pixels.length];
        // Each pixel is marked seen before it is pushed, so it is pushed at most once, and a stack
        // as long as the image cannot overflow.
        int[] stack = new int[pixels.length];
        List<Zone> zones = new ArrayList<>();
        for (int start = 0; start < pixels.length; start++) {
            // Alpha is the top byte, and the unsigned shift by 24 leaves only it, so any alpha
            // above 0 skips the pixel.
            if (seen[start] || pixels[start] >>> 24 != 0) continue;
            // The box starts empty, with left past right and top past bottom, so the first pixel
            // sets every edge.
            int left = width, top = height, right = -1, bottom = -1;
            int size = 0;
            stack[size++] = start;
            seen[start] = true;
            while (size > 0) {
                int index = stack[--size];
                int x = index % width, y = index / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                // -1 marks a neighbour beyond the image edge; checking x first stops index - 1
                // from wrapping to the end of the previous row.
                int[] neighbours = {x > 0 ? index - 1 : -1, x < width - 1 ? index + 1 : -1,
                        y > 0 ? index - width : -1, y < height - 1 ? index + width : -1};
                for (int next : neighbours) {
                    if (next >= 0 && !seen[next] && pixels[next] >>> 24 == 0) {
                        seen[next] = true;
                        stack[size++] = next;
                    }
                }
            }
            // A Zone holds the pixel indexes of the box's top-left and bottom-right corners: with
            // width 10, a region over x 2..4 and y 1..3 gives Zone(12, 34).
            zones.add(new Zone(top * width + left, bottom * width + right));
        }
        return zones;
    }
}
