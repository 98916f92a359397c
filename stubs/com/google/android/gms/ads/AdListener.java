/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It is an ad service and
 * is not rebuilt: it serves no ad, so no listener ever hears of one.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
