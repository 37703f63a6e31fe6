/*
 * A layout that inflates its own web view, close button and progress bar and shows an ad page in
 * them. onFinishInflate looks up the three children and sets the web view up to run JavaScript,
 * accept cookies and fit the page to the frame. A caller loads a URL, which also shows the
 * spinner. hideProgress then reveals the page and the close button, and canClose shows or hides
 * that button. clear swaps in a blank page before the frame is removed.
 */
package ru.brinobex.videooffer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

class AdFrameView extends RelativeLayout {
    private WebView webView;
    private ImageButton close;
    private ProgressBar progress;

    public AdFrameView(Context context) {
        this(context, null);
    }

    public AdFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attaching to this view makes the layout's children its own. The fields are only looked
        // up in onFinishInflate, which the framework calls when this view is itself inflated from
        // XML.
        LayoutInflater.from(context).inflate(R.layout.ad_frame_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        close = findViewById(R.id.close_ad_frame);
        progress = findViewById(R.id.progress);
        webView = findViewById(R.id.ad_frame);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // With overview mode and a wide viewport, the minimal initial scale lets the page zoom out
        // to the frame's width.
        webView.setInitialScale(1);

        // Links clicked inside the ad open in an external app instead of the frame; a link that
        // no app handles is ignored
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A new task is required because the context here need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // Returning true keeps the web view from loading the link itself, even when no app
                // accepted it.
                return true;
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The web view exposes injected objects to pages loaded afterwards, so this must be called
     * before loadAd.
     */
    void addJavascriptInterface(Object obj, String interfaceName) {
        webView.addJavascriptInterface(obj, interfaceName);
    }

    void loadAd(String url) {
        webView.loadUrl(url);
        // The spinner stays until hideProgress runs.
        progress.setVisibility(View.VISIBLE);
    }

    void canClose(final boolean canClose) {
        close.post(new Runnable() {
            @Override
            public void run() {
                // Posting moves the change onto the UI thread, so callers on other threads can use
                // this.
                close.setVisibility(canClose ? View.VISIBLE : View.GONE);
            }
        });
    }

    void hideProgress() {
        progress.post(new Runnable() {
            @Override
            public void run() {
                // Posted like canClose, and it also makes the close button visible regardless of
                // any earlier canClose(false).
                webView.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        });
    }

    void clear() {
        // Replaces the ad page with an empty one rather than destroying the web view.
        webView.loadUrl("about:blank");
    }

    void setOnCloseListener(OnClickListener onCloseListener) {
        close.setOnClickListener(onCloseListener);
    }
}
