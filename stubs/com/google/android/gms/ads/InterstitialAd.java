/*
 * Stand-in for Google Mobile Ads' full-screen ad: no ad server is called, so no ad is ever loaded
 * and there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No unit-ID check, unlike the real ad.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
