/*
 * Static entry points that act on Unity's current activity. One launches the SelvaNex interstitial
 * activity. The other starts the SelvaNexEvent service, passing the token and event code as intent
 * extras named "token" and "eventCode".
 */
package com.weltedor.plugin.hyperadxsdk;

import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class HyperAdXSDK {
    private static Context contextForEvent;
    public static String TAG = "SelvaNex";

    public static void InitInterstitialAd() {
        Intent intent = new Intent(UnityPlayer.currentActivity, SelvaNex.class);
        // The request code is 0, and SelvaNex sets no result.
        UnityPlayer.currentActivity.startActivityForResult(intent, 0);
    }

    public static void SendEvent(String token, int eventCode) {
        Intent i = new Intent(UnityPlayer.currentActivity, SelvaNexEvent.class);
        i.putExtra("token", token);
        i.putExtra("eventCode", eventCode);
        UnityPlayer.currentActivity.startService(i);

    }
}
