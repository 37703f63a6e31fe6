/*
 * Tests the game's small Unity plugins. It covers WebViewDelegate opening PFWebView,
 * SharedPrefsDelegate saving and reading text files, MarketView sending the user to the store and
 * then showing a hint, and StartupCheck showing its notice once enough runs have been counted.
 */
package unity.pfplugins.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.StartupCheck;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unity.pfplugins.com.rate.MarketView;
import unity.pfplugins.com.sharedpreferences.SharedPrefsDelegate;
import unity.pfplugins.com.webview.PFWebView;
import unity.pfplugins.com.webview.WebViewDelegate;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginsTest {
    private UnityPlayerActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void openUrlLoadsTheUrlInPFWebView() {
        // OpenUrl starts PFWebView from Unity's current activity, and the test builds the screen
        // from that recorded intent.
        WebViewDelegate.OpenUrl("https://example.com/news");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PFWebView.class.getName(), started.getComponent().getClassName());
        PFWebView screen = Robolectric.buildActivity(PFWebView.class, started).setup().get();
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void savedDataReadsBackLineByLine() throws Exception {
        // Save takes a folder and a file name, while Read takes the joined path. Read ends every
        // line with a newline, so the last line gains one, and a missing file reads back as an
        // empty string.
        SharedPrefsDelegate.Save("CastleRush/saves", "slot1.txt", "level=3\ngold=120");
        assertEquals("level=3\ngold=120\n", SharedPrefsDelegate.Read("CastleRush/saves/slot1.txt"));
        assertEquals("", SharedPrefsDelegate.Read("CastleRush/saves/missing.txt"));
    }

    @Test
    public void marketViewOpensTheMarketThenShowsTheHint() {
        Intent intent = new Intent(game, MarketView.class).putExtra("msg", "Tap five stars!");
        MarketView screen = Robolectric.buildActivity(MarketView.class, intent).setup().get();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.gameapp"), market.getData());

        // The hint toast appears only after 1.5 seconds of looper time. Its custom view is
        // searched by resource names, and its text and running animation are both checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View hint = ShadowToast.getLatestToast().getView();
        int textId = screen.getResources().getIdentifier("hintMessage", "id", screen.getPackageName());
        int imageId = screen.getResources().getIdentifier("animationView", "id", screen.getPackageName());
        assertEquals("Tap five stars!", ((TextView) hint.findViewById(textId)).getText().toString());
        assertTrue(((AnimationDrawable) ((ImageView) hint.findViewById(imageId)).getBackground()).isRunning());
    }

    @Test
    public void theStartupNoticeShowsFromTheThirdRun() {
        // The runs in one test count toward the threshold: the first two show no toast and the
        // third shows exactly one.
        StartupCheck.runStartupCheck(game);
        StartupCheck.runStartupCheck(game);
        assertEquals(0, ShadowToast.shownToastCount());
        StartupCheck.runStartupCheck(game);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
