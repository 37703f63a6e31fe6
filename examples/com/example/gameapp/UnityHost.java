/*
 * Drives the game's plug-ins under Robolectric in the order a Unity script would call them, then
 * prints what each screen shows. Robolectric records activities and services that a call starts
 * but does not launch them, so each section takes the recorded intent and builds that component
 * itself before reading its views. The sections depend on this order, since each one reads the
 * latest started activity, started service, dialog or toast. The step method and the unitySeen
 * field together print, after each step, only the "Unity" log lines that are new since the
 * previous step.
 */
package com.example.gameapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.StartupCheck;
import com.selvanex.hypernetwork.ads.Ad;
import com.selvanex.hypernetwork.ads.AdError;
import com.selvanex.hypernetwork.ads.AdListener;
import com.selvanex.hypernetwork.ads.AdSize;
import com.selvanex.hypernetwork.ads.BannerAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.weltedor.plugin.hyperadxsdk.HyperAdXSDK;
import com.weltedor.plugin.hyperadxsdk.SelvaNex;
import com.weltedor.plugin.hyperadxsdk.SelvaNexEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import standin.AdServer;
import standin.VideoOfferServer;
import testing.Wait;
import unity.pfads.com.brinobex.BrinoBexDelegate;
import unity.pfplugins.com.rate.MarketView;
import unity.pfplugins.com.sharedpreferences.SharedPrefsDelegate;
import unity.pfplugins.com.webview.PFWebView;
import unity.pfplugins.com.webview.WebViewDelegate;

/**
 * The start: Unity's part of the game, under Robolectric. It starts the stand-in servers and the
 * game's launcher activity, then calls the plug-ins as the game's C# scripts do, printing what
 * Unity receives and what each screen shows. Run it with `mvn -B -q test -Dtest=UnityHost`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Index of the first "Unity" log entry not yet printed; only step advances it, so it stays
     * between 0 and the list's size.
     */
    private int unitySeen;

    @Test
    public void runTheGame() throws Exception {
        AdServer adServer = AdServer.start();
        VideoOfferServer offerServer = VideoOfferServer.start();
        // setup() takes the activity through create, start and resume before any plug-in is
        // called; the following step prints the class that UnityPlayer.currentActivity then holds.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        step("The game started: " + UnityPlayer.currentActivity.getClass().getName());

        // shownToastCount counts every toast since the test began, so a notice shown in run 1 is
        // still reported as the latest text in runs 2 and 3 unless a newer toast replaced it.
        for (int run = 1; run <= 3; run++) {
            StartupCheck.runStartupCheck(game);
            step("StartupCheck, run " + run + ": notice " + (ShadowToast.shownToastCount() > 0 ? ShadowToast.getTextOfLatestToast() : "not shown"));
        }

        HyperAdXSDK.InitInterstitialAd();
        // InitInterstitialAd only records a start of SelvaNex; the activity is built here from
        // that recorded intent.
        SelvaNex selvaNex = Robolectric.buildActivity(SelvaNex.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Waits until a dialog exists, since the ad views are only readable once the interstitial
        // dialog has been shown.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content view's first child is the ad frame, whose child 0 is the ad view and child 1
        // the close button, in the order ShowInterstitialAd adds them.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        step("InitInterstitialAd: SelvaNex shows " + shadowOf((WebView) frame.getChildAt(0)).getLastLoadData().data);
        // Advancing the main looper by 3 seconds runs a delayed reveal of the close button with a
        // close_timer of 0 to 3 before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        frame.getChildAt(1).performClick();
        // Runs the work the dismissal posted to the main looper before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        step("Closed the ad; SelvaNex starts " + shadowOf(selvaNex).getNextStartedActivity().getComponent().getClassName());

        HyperAdXSDK.SendEvent("level-up", 7);
        // SendEvent records a start of SelvaNexEvent; the service is built from that intent, and
        // startCommand(0, 1) delivers it as onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(SelvaNexEvent.class, shadowOf(game.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        step("SendEvent: the ad server received /v2/events: " + adServer.received("/v2/events"));

        BrinoBexDelegate.Init();
        BrinoBexDelegate.SetParams("castle-rush", "social-7", 42, true);
        BrinoBexDelegate.CheckAvailability();
        // CheckAvailability answers through a Unity message, so the harness waits for that exact
        // message to appear before showing the ad.
        Wait.until(() -> Wait.unityHeard("BrinoBexController.ReadyFlagListener(true)"));
        step("CheckAvailability answered");
        BrinoBexDelegate.ShowAd();
        WebView player = (WebView) game.findViewById(ru.brinobex.videooffer.R.id.ad_frame);
        step("ShowAd: the offer frame loads " + shadowOf(player).getLastLoadedUrl());
        // The player page's script does not run here, so the host sends the page's two events.
        Object page = shadowOf(player).getJavascriptInterface("Mobile");
        // setAccessible lets the reflective call succeed even when the interface object's class is
        // not public.
        Method onEvent = page.getClass().getMethod("onEvent", String.class);
        onEvent.setAccessible(true);
        // Each event is a JSON object whose "event" field names it, the shape JavaScripEvent
        // reads.
        onEvent.invoke(page, "{\"event\":\"onIFrameReady\"}");
        // Idling after each event applies the UI changes it posted to the main thread before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        step("onIFrameReady: the player is " + (player.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        onEvent.invoke(page, "{\"event\":\"onCanClose\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup of the frame's container means it has been taken out of the view
        // hierarchy.
        step("onCanClose: the offer frame is " + (game.findViewById(ru.brinobex.videooffer.R.id.ad_frame_view) == null ? "removed" : "still shown"));

        WebViewDelegate.OpenUrl(adServer.url() + "/landing");
        // OpenUrl records a start of PFWebView, which is built here from that intent, as SelvaNex
        // was.
        PFWebView webScreen = Robolectric.buildActivity(PFWebView.class, shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) webScreen.findViewById(android.R.id.content)).getChildAt(0);
        step("OpenUrl: PFWebView loads " + shadowOf(web).getLastLoadedUrl());

        SharedPrefsDelegate.Save("CastleRush", "save.txt", "level=3\ngold=120");
        // Read takes the folder and file joined by "/"; newlines are escaped so
        // "level=3\ngold=120" prints on one line.
        step("Save then Read gives: " + SharedPrefsDelegate.Read("CastleRush/save.txt").replace("\n", "\\n"));

        MarketView market = Robolectric.buildActivity(MarketView.class, new Intent(game, MarketView.class).putExtra("msg", "Tap five stars!")).setup().get();
        step("MarketView opens " + shadowOf(market).getNextStartedActivity().getData());
        // The hint toast appears only after a delay, so the looper is advanced 1.5 seconds before
        // the latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View hint = ShadowToast.getLatestToast().getView();
        step("1.5 s later the hint toast reads: " + ((TextView) hint.findViewById(R.id.hintMessage)).getText());

        // The banner is given a plain Activity, so this check does not depend on the game's
        // activity.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final BannerAd banner = new BannerAd(screen, "banner", AdSize.BANNER_320_50);
        // A one-element array lets the anonymous listener store its outcome, "loaded" or the error
        // message, and the wait below ends once that slot is non-null.
        final String[] result = new String[1];
        banner.setAdListener(new AdListener() {
            public void onAdLoaded(Ad ad) { result[0] = "loaded"; }
            public void onAdClicked(Ad ad) { }
            public void onError(Ad ad, AdError error) { result[0] = error.getErrorMessage(); }
        });
        banner.loadAd();
        Wait.until(() -> result[0] != null);
        step("BannerAd " + result[0] + ": " + shadowOf((WebView) banner.getChildAt(0)).getLastLoadData().data);
    }

    /** Prints a step, then what Unity received since the last one. */
    private void step(String what) {
        System.out.println("== " + what);
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        // The loop resumes at unitySeen; for example, with 5 entries printed and 7 logged, it
        // prints entries 5 and 6 and leaves unitySeen at 7.
        for (; unitySeen < unity.size(); unitySeen++) {
            System.out.println("   Unity receives " + unity.get(unitySeen).msg);
        }
    }
}
