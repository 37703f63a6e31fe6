package com.selvanex.hypernetwork.ads.internal.interstitial.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's markup. A link that the page opens is reported as a click and opened outside the ad.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public void enableJavascriptCaching() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Plug-in content is media on the system WebView, so enabling it lets the page's media play
     * without a tap.
     */
    public void enablePlugins(boolean enabled) {
        getSettings().setMediaPlaybackRequiresUserGesture(!enabled);
    }

    public void setOnUrlClickListener(final OnUrlClickListener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.onUrlClick();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            }
        });
    }
}
