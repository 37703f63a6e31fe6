/*
 * Static entry point that starts the PFWebView activity from the current Unity activity, passing
 * the address as the "url" extra.
 */
package unity.pfplugins.com.webview;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class WebViewDelegate extends UnityPlayerActivity {

    public static void OpenUrl (String targetUrl) {
        Intent intent = new Intent(UnityPlayer.currentActivity, PFWebView.class);
        intent.putExtra("url", targetUrl);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
