package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request, whose library is not served here; it carries
 * nothing, as the stand-in InterstitialAd never loads an ad.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
