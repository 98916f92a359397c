/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It is an ad service and
 * is not rebuilt: it serves no ad, so no listener ever hears of one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
