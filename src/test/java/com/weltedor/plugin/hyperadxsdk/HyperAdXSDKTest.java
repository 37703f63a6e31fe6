package com.weltedor.plugin.hyperadxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selvanex.hypernetwork.ads.internal.interstitial.html.BaseWebView;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.AdServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class HyperAdXSDKTest {
    private AdServer server;
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * The static call needs the game activity that setUp built to be Unity's current activity.
     * Robolectric only records the started intent, so the test builds SelvaNex from that intent
     * itself.
     */
    private SelvaNex startSelvaNex() {
        HyperAdXSDK.InitInterstitialAd();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SelvaNex.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SelvaNex.class, started).setup().get();
    }

    /**
     * Returning to the game needs exactly CLEAR_TOP and SINGLE_TOP on the intent, and SelvaNex
     * must finish itself.
     */
    private static void assertReturnsToGame(SelvaNex selvaNex) {
        Intent started = shadowOf(selvaNex).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        assertTrue(selvaNex.isFinishing());
    }

    @Test
    public void theLaunchAdShowsThenTheGameReturns() throws Exception {
        SelvaNex selvaNex = startSelvaNex();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Wait.unityHeard("SelvaNex.AdListener(success)"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup frame = (ViewGroup) dialog.findViewById(android.R.id.content);
        frame = (ViewGroup) frame.getChildAt(0);
        BaseWebView webView = (BaseWebView) frame.getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("Play Castle Rush now"));
        assertNotNull(server.received("/beacon/launch"));

        Button close = (Button) frame.getChildAt(1);
        assertEquals(View.GONE, close.getVisibility());
        // Close stays hidden until three seconds of main looper time have passed. idleFor moves
        // that clock forward and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        // The dismissal runs as posted work, so the looper is idled before the dialog is checked.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertReturnsToGame(selvaNex);
    }

    @Test
    public void withoutAdsUnityHearsTheErrorAndTheGameReturns() throws Exception {
        ActivityInfo info = game.getPackageManager().getActivityInfo(new ComponentName(game, SelvaNex.class), PackageManager.GET_META_DATA);
        info.metaData.putString("placementID", "no-such-placement");
        shadowOf(game.getPackageManager()).addOrUpdateActivity(info);

        SelvaNex selvaNex = startSelvaNex();
        // A failed load must send Unity two messages, one with the error's text and one with its
        // number.
        Wait.until(() -> Wait.unityHeard("SelvaNex.GetMessageFromJava(### error: No Fill)"));
        assertTrue(Wait.unityHeard("SelvaNex.GetMessageFromJava(#### error: 1001)"));
        assertReturnsToGame(selvaNex);
    }

    @Test
    public void sendEventReachesTheServerWithTokenEventAndDevice() throws Exception {
        // Robolectric records the started service but does not run it, so the test creates the
        // service and delivers the start command by hand. The request must then carry the event
        // number, the token, the bundle id and the SDK version.
        HyperAdXSDK.SendEvent("level-up-token", 7);
        Intent service = shadowOf(game.getApplication()).getNextStartedService();
        Robolectric.buildService(SelvaNexEvent.class, service).create().startCommand(0, 1);
        String sent = server.received("/v2/events?");
        assertTrue(sent, sent.contains("event=7") && sent.contains("token=level-up-token"));
        assertTrue(sent, sent.contains("bundle_id=com.example.gameapp") && sent.contains("sdk_version=2.0.0"));
    }
}
