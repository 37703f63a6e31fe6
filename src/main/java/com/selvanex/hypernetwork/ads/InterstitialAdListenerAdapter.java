/*
 * Implements each InterstitialAdListener callback with an empty body, so a subclass overrides only
 * the ones it needs.
 */
package com.selvanex.hypernetwork.ads;

public class InterstitialAdListenerAdapter implements InterstitialAdListener  {

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onVideoCompleted(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }
}
