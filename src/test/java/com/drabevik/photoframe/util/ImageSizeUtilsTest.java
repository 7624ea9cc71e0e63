/*
 * Checks two image helpers under Robolectric: fitting an image into a box with its aspect kept,
 * and the native search for fully transparent zones, which returns each zone's box corners as
 * linear indices.
 */
package com.drabevik.photoframe.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.util.Pair;

import org.java.jniwrapper.NativeLib;
import org.java.jniwrapper.pojo.Zone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSizeUtilsTest {

    @Test
    public void fitSizeKeepsAspectAndUnknownSizeGivesBoxAtScaleOne() {
        // 810 x 1080 into 540 x 900 is limited by width: 540/810 = 2/3 gives 540 x 720, and the
        // factor back is 810/540 = 1.5. Into 1000 x 360 it is limited by height: 360/1080 = 1/3
        // gives 270 x 360.
        Pair<Integer, Integer> image = new Pair<>(810, 1080);
        Pair<Integer, Integer> fitted = ImageSizeUtils.fitSize(new Pair<>(540, 900), image);
        assertEquals(new Pair<>(540, 720), fitted);
        assertEquals(1.5f, ImageSizeUtils.scaleFactor(fitted, image), 1e-6);
        assertEquals(new Pair<>(270, 360), ImageSizeUtils.fitSize(new Pair<>(1000, 360), image));

        Pair<Integer, Integer> box = new Pair<>(320, 360);
        // A -1 x -1 size is unknown, so the box is returned as it is, at scale 1.
        Pair<Integer, Integer> unknown = new Pair<>(-1, -1);
        assertEquals(box, ImageSizeUtils.fitSize(box, unknown));
        assertEquals(1f, ImageSizeUtils.scaleFactor(box, unknown), 0);
    }

    @Test
    public void zonesAreFourConnectedFullyTransparentRegionsInScanOrder() {
        int o = 0xFF336699, t = 0;
        // The bitmap is 6 x 4 with index y * 6 + x. Pixel 5 has alpha 0x10, so it is not a zone.
        // Pixels 9, 15 and 16 join into one zone with box (3,1)-(4,2), which gives 9-16. Pixel 23
        // touches 16 only diagonally and stays apart, so neighbours are 4-connected.
        Bitmap bitmap = Bitmap.createBitmap(new int[]{
                t, t, o, o, o, 0x10FFFFFF,
                o, o, o, t, o, o,
                o, o, o, t, t, o,
                t, o, o, o, o, t}, 6, 4, Bitmap.Config.ARGB_8888);
        List<String> zones = new ArrayList<>();
        for (Zone zone : NativeLib.getInstance().transparentZonesFromJNI(bitmap)) {
            zones.add(zone.getUpperLeftIndex() + "-" + zone.getBottomRightIndex());
        }
        assertEquals(Arrays.asList("0-1", "9-16", "18-18", "23-23"), zones);
    }
}
