package com.selvanex.hypernetwork.ads;

import android.content.Context;

/**
 * An interstitial that asks the server for a video ad.
 */
public class VideoInterstitialAd extends InterstitialAd {

    public VideoInterstitialAd(Context context, String placementId) {
        super(context, placementId);
        setVideoRequested(true);
    }
}
