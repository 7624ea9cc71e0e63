/*
 * Stand-in for the ad service's banner size: g is the standard 320 x 50 dp banner.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class e_2 {
    public static final e_2 g = new e_2(50);

    private final int heightDp;

    private e_2(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The banner's height in pixels. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
