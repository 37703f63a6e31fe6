package com.selvanex.hypernetwork.ads;

/**
 * Adds interstitial lifecycle callbacks to AdListener. Extend InterstitialAdListenerAdapter to
 * implement only some of them.
 */
public interface InterstitialAdListener extends AdListener {
    /**
     * Alert the listener that the interstitial ad has been dismissed
     *
     * @param ad
     */
    void onInterstitialDismissed(final Ad ad);
    /**
     * Alert the listener that the video of the ad has been completed
     *
     * @param ad
     */
    void onVideoCompleted(final Ad ad);

    void onInterstitialDisplayed(Ad ad);
}
