package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial, whose library is not served here. It serves no
 * ads: nothing is ever loaded, so isLoaded() stays false and the app's code never shows one.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false in this stub; the real class reports true once a requested ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
