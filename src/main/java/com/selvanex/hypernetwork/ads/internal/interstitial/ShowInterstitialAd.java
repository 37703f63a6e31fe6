/*
 * Creating the object displays the ad: the constructor builds a full-screen dialog with a video
 * view when a VAST ad is given, or a web view of the markup otherwise. It lays the close button
 * over that view, shows the dialog and reports display and dismissal to the listener. The ad's
 * beacons and VAST impressions are fired when the ad is shown, VAST start and complete trackers
 * during playback, and click trackers on each click. Each tracker URL is sent by a background
 * loader of its own.
 */
package com.selvanex.hypernetwork.ads.internal.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.selvanex.hypernetwork.ads.InterstitialAd;
import com.selvanex.hypernetwork.ads.InterstitialAdListener;
import com.selvanex.hypernetwork.ads.InterstitialAdListenerAdapter;
import com.selvanex.hypernetwork.ads.internal.interstitial.html.BaseWebView;
import com.selvanex.hypernetwork.ads.internal.interstitial.html.OnUrlClickListener;
import com.selvanex.hypernetwork.ads.internal.server.HadResponse;
import com.selvanex.hypernetwork.ads.internal.server.ImpressionUrlLoader;
import com.selvanex.hypernetwork.ads.internal.server.LoadClickUrl;
import com.selvanex.hypernetwork.ads.internal.util.Util;
import com.selvanex.hypernetwork.ads.internal.vast.ad.VASTAd;
import com.selvanex.hypernetwork.ads.internal.vast.videoplayer.VASTVideoPlayerEvent;

import java.util.List;

/**
 * Shows a loaded ad in a full-screen dialog over the given activity: its markup in a web view, or a
 * VAST ad's media file in a video view. The close control appears after settings.close_timer
 * seconds; a video that may not be skipped shows it only when playback completes.
 */
public class ShowInterstitialAd {
    private final Context context;
    /**
     * Precondition: the response holds at least one ad. Only the first is shown, and an empty list
     * makes get(0) throw.
     */
    private final HadResponse.Ad ad;
    /**
     * Defaults to an empty Settings, so a response without settings gets a zero close delay and no
     * skip rule.
     */
    private final HadResponse.Settings settings;
    private final InterstitialAd interstitialAd;
    private final InterstitialAdListener listener;
    private final VASTAd vastAd;
    private final Dialog dialog;
    private final Button close;

    public ShowInterstitialAd(Context context, HadResponse response, final InterstitialAd interstitialAd,
                              InterstitialAdListener listener, VASTAd vastAd) {
        this.context = context;
        this.ad = response.getAds().get(0);
        this.settings = response.settings != null ? response.settings : new HadResponse.Settings();
        this.interstitialAd = interstitialAd;
        // An ad loaded without a listener still shows; its events then go nowhere.
        this.listener = listener != null ? listener : new InterstitialAdListenerAdapter();
        this.vastAd = vastAd;

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        close = new Button(context);
        close.setText("Close");
        // Hidden at first; it is revealed either by the delayed runnable below or when a video
        // completes.
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing triggers the dismiss listener below, so the close button and the
                // page's dismiss click both report onInterstitialDismissed the same way.
                dialog.dismiss();
            }
        });

        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.BLACK);
        // The ad view is added first and the close button second, so the button draws on top at
        // the top-right corner.
        frame.addView(vastAd != null ? createVideoView() : createWebView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        dialog.setContentView(frame);
        // Not cancelable, so the back key cannot close the ad; only the close button or the page's
        // dismiss click can.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ShowInterstitialAd.this.listener.onInterstitialDismissed(interstitialAd);
            }
        });
        // The dialog is shown before the reveal timer is posted, so the close delay counts from
        // display.
        dialog.show();

        // Web ads always get the timer; a video gets it unless skip is explicitly FALSE. For
        // example, a video with skip=false and close_timer=5 shows Close only on completion, while
        // skip=null and close_timer=5 reveals it after 5000 ms.
        if (vastAd == null || !Boolean.FALSE.equals(settings.skip)) {
            // A Handler made without arguments binds to the current thread's looper, so the
            // constructor must run on a looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    close.setVisibility(View.VISIBLE);
                }
            }, settings.close_timer == null ? 0 : settings.close_timer * 1000L);
        }

        // Impressions fire once per display: the ad's beacons first, then the VAST impressions.
        track(ad.beacons);
        if (vastAd != null) {
            track(vastAd.impressions);
        }
        this.listener.onInterstitialDisplayed(interstitialAd);
    }

    private View createWebView() {
        BaseWebView webView = new BaseWebView(context);
        webView.enableJavascriptCaching();
        webView.enablePlugins(true);
        // The markup is loaded as data with no base URL; links the page opens go through the click
        // listener set below.
        webView.loadData(ad.getMarkup(), "text/html; charset=UTF-8", null);
        webView.setOnUrlClickListener(new OnUrlClickListener() {
            @Override
            public void onDismissClick() {
                dialog.dismiss();
            }

            @Override
            public void onUrlClick() {
                // The listener hears the click before the click trackers are sent.
                listener.onAdClicked(interstitialAd);
                Util.sendClicktrackers(context, ad.clicktrackers);
            }
        });
        return webView;
    }

    /**
     * Playback starts as soon as the view is built. The start trackers fire when the media is
     * prepared and the complete trackers at the end; track ignores the null that an event without
     * Tracking URLs returns.
     */
    private View createVideoView() {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(vastAd.getMediaFile()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                track(vastAd.getTrackingEvents(VASTVideoPlayerEvent.start));
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                track(vastAd.getTrackingEvents(VASTVideoPlayerEvent.complete));
                // Completion reveals Close whatever the skip setting is, so a video that may not
                // be skipped can still be closed at the end.
                close.setVisibility(View.VISIBLE);
                listener.onVideoCompleted(interstitialAd);
            }
        });
        // A click sends the ad's and the VAST click trackers, then opens the ClickThrough.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(interstitialAd);
                Util.sendClicktrackers(context, ad.clicktrackers);
                Util.sendClicktrackers(context, vastAd.clickTrackings);
                // The VAST ClickThrough is preferred, with the ad's click_url as the fallback;
                // settings.redirect is passed along to LoadClickUrl.
                String clickUrl = vastAd.clickThrough != null ? vastAd.clickThrough : ad.click_url;
                new LoadClickUrl(context).execute(new String[]{clickUrl, settings.redirect});
            }
        });
        videoView.start();
        return videoView;
    }

    /**
     * A null list is skipped, and each URL gets a loader of its own.
     */
    private void track(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                new ImpressionUrlLoader(context).execute(new String[]{url});
            }
        }
    }
}
