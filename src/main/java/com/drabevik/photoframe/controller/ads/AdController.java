/*
 * Shares one interstitial ad object across the app through a static instance; showInterstitial
 * hands it the activity to show over.
 */
package com.drabevik.photoframe.controller.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public final class AdController {
    private static final AdController INSTANCE = new AdController();

    private final InterstitialAd interstitialAd = new InterstitialAd();

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void showInterstitial(Activity activity) {
        interstitialAd.show(activity);
    }
}
