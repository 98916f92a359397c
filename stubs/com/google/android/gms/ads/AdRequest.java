/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It is an ad service and
 * is not rebuilt: it serves no ad, so no listener ever hears of one.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
