/*
 * Stand-in for the ad service's full-screen ad (the service is not rebuilt): a plain placeholder
 * dialog, so that it is seen.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;

public final class InterstitialAd {
    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Advertisement")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
