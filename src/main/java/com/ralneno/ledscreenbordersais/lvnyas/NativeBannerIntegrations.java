package com.ralneno.ledscreenbordersais.lvnyas;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Requests a native banner for a slot of the calling screen. The slot stays hidden until an ad
 * loads; the ad then shows in the banner layout, whose size the caller picks (medium is set for
 * the medium layout).
 */
public class NativeBannerIntegrations {
    public static String ad_Banner_unit_2 = "ca-app-pub-0000000000000000/0000000003";
    public static String ad_Banner_unit_3 = "ca-app-pub-0000000000000000/0000000004";

    public void loadNativeBanner(final Activity activity, String adUnitId, int containerId, final int layoutId, boolean medium) {
        final ViewGroup slot = activity.findViewById(containerId);
        slot.setVisibility(View.GONE);
        new AdLoader.Builder(activity, adUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                slot.removeAllViews();
                slot.addView(activity.getLayoutInflater().inflate(layoutId, slot, false));
                slot.setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
