package com.selvanex.hypernetwork.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvanex.hypernetwork.ads.internal.interstitial.html.BaseWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private AdServer server;
    private Activity activity;
    /**
     * Holds "loaded", "clicked" or the error's message in the order the listener hears them. Its
     * toString, such as "[loaded, clicked]", is what the tests compare, so a duplicate or extra
     * callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onAdLoaded(Ad ad) { heard.add("loaded"); }
        public void onAdClicked(Ad ad) { heard.add("clicked"); }
        public void onError(Ad ad, AdError error) { heard.add(error.getErrorMessage()); }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadsTheMarkupAndReportsAClick() throws Exception {
        BannerAd banner = new BannerAd(activity, "banner", AdSize.BANNER_320_50);
        banner.setAdListener(listener);
        banner.loadAd();
        // Wait.until idles the paused main looper between polls, and that is how the load's result
        // reaches the listener at all.
        Wait.until(() -> !heard.isEmpty());
        assertEquals("[loaded]", heard.toString());
        BaseWebView webView = (BaseWebView) banner.getChildAt(0);
        // The banner's only child is the web view, and the markup it was given must carry the
        // creative's text from the server's data.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("Castle Rush: build your kingdom"));

        String link = server.url() + "/click/banner";
        // A true result means the banner handles the link itself. It reports onAdClicked, requests
        // the click tracker and starts an ACTION_VIEW intent on the same link, and the lines below
        // check each of these.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals("[loaded, clicked]", heard.toString());
        assertNotNull(server.received("/clicktracker/banner"));
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }

    @Test
    public void aFailedLoadCanBeRetriedAndAReloadReplacesTheWebView() throws Exception {
        BannerAd banner = new BannerAd(activity, "banner", AdSize.BANNER_320_50);
        banner.setAdListener(listener);
        // The test expects this base URL to fail the load with SERVER_ERROR. The finally restores
        // the property even if the wait times out, so later tests in the same process still reach
        // the server.
        System.setProperty("selvanex.ads.url", server.url() + "/down");
        try {
            banner.loadAd();
            Wait.until(() -> !heard.isEmpty());
        } finally {
            System.setProperty("selvanex.ads.url", server.url());
        }
        // The second load must succeed, so a failed load leaves the banner ready for another try.
        // The third load is a reload, and a child count of 1 shows that it replaced the earlier
        // web view instead of adding one beside it.
        banner.loadAd();
        Wait.until(() -> heard.size() == 2);
        banner.loadAd();
        Wait.until(() -> heard.size() == 3);
        assertEquals("[" + AdError.SERVER_ERROR.getErrorMessage() + ", loaded, loaded]", heard.toString());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void eachBannerKeepsItsListenerAndActivityWhenAnotherIsDestroyed() throws Exception {
        BannerAd first = new BannerAd(activity, "banner", AdSize.BANNER_320_50);
        first.setAdListener(listener);
        first.loadAd();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        final BannerAd second = new BannerAd(other, "banner", AdSize.BANNER_320_50);
        second.loadAd();
        second.destroy();
        // second is destroyed right after its load begins, and the test still waits for its web
        // view. The assertions then require that first heard exactly one "loaded" and kept its own
        // activity as its web view's context.
        Wait.until(() -> !heard.isEmpty() && second.getChildCount() == 1);
        assertEquals("[loaded]", heard.toString());
        assertSame(activity, first.getChildAt(0).getContext());
    }

    @Test
    public void aPlacementWithoutAdsIsNoFillAndAnEmptyIdIsRefused() throws Exception {
        BannerAd banner = new BannerAd(activity, "unknown-placement", AdSize.BANNER_300_250);
        banner.setAdListener(listener);
        banner.loadAd();
        Wait.until(() -> !heard.isEmpty());
        assertEquals("[" + AdError.NO_FILL.getErrorMessage() + "]", heard.toString());
        try {
            new BannerAd(activity, "", AdSize.BANNER_320_50);
            throw new AssertionError("an empty id was taken");
        } catch (IllegalArgumentException expected) {
        }
    }
}
