package ru.brinobex.videooffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.VideoOfferServer;
import testing.Wait;
import unity.pfads.com.brinobex.BrinoBexDelegate;

@RunWith(RobolectricTestRunner.class)
public class VideoOfferTest {
    private VideoOfferServer server;
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        server = VideoOfferServer.start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * The helper calls Init, SetParams and CheckAvailability in that order, then waits until Unity
     * hears the expected ready flag.
     */
    private void checkAvailability(String appId, String expected) throws Exception {
        BrinoBexDelegate.Init();
        BrinoBexDelegate.SetParams(appId, "social-7", 42, true);
        BrinoBexDelegate.CheckAvailability();
        System.gc();
        Wait.until(() -> Wait.unityHeard("BrinoBexController.ReadyFlagListener(" + expected + ")"));
    }

    @Test
    public void availabilityFollowsTheAppIdAndTheServer() throws Exception {
        checkAvailability("unlisted-app", "false");
        try {
            // ShowAd must throw when the last check found no video, and the message must match
            // exactly.
            BrinoBexDelegate.ShowAd();
            throw new AssertionError("an ad was shown without a video");
        } catch (RuntimeException expected) {
            assertEquals("Not available video player!", expected.getMessage());
        }
        // An unreachable API makes the check report false instead of failing. The finally restores
        // the URL before the last check.
        System.setProperty("brinobex.api.url", "http://127.0.0.1:1/");
        try {
            checkAvailability("castle-rush", "false");
        } finally {
            System.setProperty("brinobex.api.url", server.url() + "/");
        }
        checkAvailability("castle-rush", "true");
    }

    @Test
    public void theShownOfferReportsItsEventsAndCloses() throws Exception {
        checkAvailability("castle-rush", "true");
        BrinoBexDelegate.ShowAd();
        AdFrameView frame = (AdFrameView) game.findViewById(R.id.ad_frame_view);
        WebView webView = (WebView) frame.findViewById(R.id.ad_frame);
        // The player URL carries the app id and the uid given to SetParams.
        assertEquals(server.url() + "/player.html?app_id=castle-rush&uid=42", shadowOf(webView).getLastLoadedUrl());
        // With activity checking on, starting an activity that nothing handles throws. Returning
        // true for this custom-scheme link therefore shows the client handled it without that
        // failure.
        shadowOf(game.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "castle-rush://level/3"));
        // The page's bridge is registered under the name "Mobile".
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("Mobile");

        // The bridge's effects are posted to the main looper, so it is idled before the views are
        // checked. onIFrameReady must hide the progress view and show the web view.
        page.onEvent("{\"event\":\"onIFrameReady\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, frame.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // onCanClose must remove the frame from the activity. Unity must first hear the event's
        // raw JSON and then "Close".
        page.onEvent("{\"event\":\"onCanClose\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.findViewById(R.id.ad_frame_view));
        assertTrue(Wait.unityHeard("BrinoBexController.ShowAdListiner({\"event\":\"onCanClose\"})"));
        assertTrue(Wait.unityHeard("BrinoBexController.ShowAdListiner(Close)"));
    }

    @Test
    public void aParameterLeftUndefinedIsRefused() {
        try {
            // Building with only the app id set must throw, since the other parameters stay
            // undefined.
            new RequestParams.Builder(game).setAppId("castle-rush").build();
            throw new AssertionError("undefined parameters were taken");
        } catch (RuntimeException expected) {
            assertEquals("Undefined some request parameters!", expected.getMessage());
        }
    }
}
