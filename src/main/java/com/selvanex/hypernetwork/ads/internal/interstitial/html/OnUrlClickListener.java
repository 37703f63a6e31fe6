package com.selvanex.hypernetwork.ads.internal.interstitial.html;

/**
 * Hears the clicks in a BaseWebView.
 */
public interface OnUrlClickListener {
    void onDismissClick();

    void onUrlClick();
}
