package com.selvanex.hypernetwork.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class VastInterstitialTest {
    private AdServer server;
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    /**
     * Extends the adapter, so only these four callbacks are recorded and any other callback leaves
     * heard unchanged.
     */
    private final InterstitialAdListener listener = new InterstitialAdListenerAdapter() {
        public void onAdLoaded(Ad ad) { heard.add("loaded"); }
        public void onAdClicked(Ad ad) { heard.add("clicked"); }
        public void onError(Ad ad, AdError error) { heard.add(error.getErrorMessage()); }
        public void onVideoCompleted(Ad ad) { heard.add("completed"); }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private InterstitialAd load(String placement) throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, placement);
        ad.setAdListener(listener);
        ad.loadAd();
        Wait.until(() -> !heard.isEmpty());
        return ad;
    }

    @Test
    public void theVastVideoPlaysReportsAndCompletes() throws Exception {
        InterstitialAd ad = load("video");
        assertEquals("[loaded]", heard.toString());
        assertTrue(ad.show());
        // The dialog's content holds one frame whose first child is the VideoView and whose second
        // child is the close button. A change to that order breaks the casts below.
        ViewGroup frame = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) frame.getChildAt(0);
        assertEquals(server.url() + "/media/castle-rush.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        assertNotNull(server.received("/vast/impression"));
        assertNotNull(server.received("/beacon/video"));

        // The click tracker is checked at once, so it must be requested during the click. The
        // landing page opens only later, which is why the test waits before it reads the started
        // activity.
        video.performClick();
        assertNotNull(server.received("/vast/clicktracking"));
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(server.url() + "/landing", shadowOf(activity).getNextStartedActivity().getDataString());

        View close = frame.getChildAt(1);
        // Close stays hidden until the video ends. Robolectric plays no media, so the test calls
        // the completion listener itself, and that one call must report completed, show close and
        // request the complete tracker.
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("[loaded, clicked, completed]", heard.toString());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertNotNull(server.received("/vast/complete"));
    }

    @Test
    public void aVastDocumentWithoutAnAdIsNoFillAndAFailedLoadCanBeRetried() throws Exception {
        // A VAST document with no ad in it is reported as NO_FILL, and show then refuses with
        // false.
        InterstitialAd ad = load("video-empty");
        assertEquals("[" + AdError.NO_FILL.getErrorMessage() + "]", heard.toString());
        assertEquals(false, ad.show());

        ad = new InterstitialAd(activity, "launch");
        ad.setAdListener(listener);
        // The same unreachable base URL as in the banner test adds SERVER_ERROR as the second
        // entry. The retry after it is restored must bring the list to three entries, ending in
        // loaded.
        System.setProperty("selvanex.ads.url", server.url() + "/down");
        try {
            ad.loadAd();
            Wait.until(() -> heard.size() == 2);
        } finally {
            System.setProperty("selvanex.ads.url", server.url());
        }
        ad.loadAd();
        Wait.until(() -> heard.size() == 3);
        assertEquals("[" + AdError.NO_FILL.getErrorMessage() + ", " + AdError.SERVER_ERROR.getErrorMessage() + ", loaded]", heard.toString());
    }

    @Test
    public void withoutAListenerAdsLoadShowAndFailQuietly() throws Exception {
        // With no listener, the test can only poll the ad's own state. For the empty VAST
        // placement it expects isAdLoaded to turn true first and false afterwards, once the
        // document turns out to hold no ad.
        final InterstitialAd plain = new InterstitialAd(activity, "launch");
        plain.loadAd();
        Wait.until(() -> !plain.isAdInLoading());
        assertTrue(plain.show());
        final InterstitialAd empty = new InterstitialAd(activity, "video-empty");
        empty.loadAd();
        Wait.until(empty::isAdLoaded);
        Wait.until(() -> !empty.isAdLoaded());
    }
}
