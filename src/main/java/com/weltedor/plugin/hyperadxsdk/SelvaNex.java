/*
 * onCreate reads this app's resources, shows the named layout, reads the placement id from the
 * activity's manifest meta-data, then creates and loads an interstitial with this activity as
 * listener. The ad callbacks drive the rest: onAdLoaded stores the ad and shows it, and the exit
 * callbacks send the user back. The isShowAd flag links showing to the later focus event. Progress
 * and errors go to Unity as messages to the "SelvaNex" object.
 */
package com.weltedor.plugin.hyperadxsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.selvanex.hypernetwork.ads.Ad;
import com.selvanex.hypernetwork.ads.AdError;
import com.selvanex.hypernetwork.ads.InterstitialAd;
import com.selvanex.hypernetwork.ads.InterstitialAdListener;
import com.selvanex.hypernetwork.ads.VideoInterstitialAd;
import com.unity3d.player.UnityPlayer;

/**
 * Short-lived activity that loads an interstitial for its manifest placement and shows it as soon
 * as it loads. Every outcome ends by returning to the app's launcher activity, reusing the running
 * one, and finishing this one: no ad, dismissal, video end, error or refocus after showing.
 */
public class SelvaNex extends Activity implements InterstitialAdListener{

    private Resources mApkResources;
    private String packName;
    private String placementID;
    private Ad iAd;
    private InterstitialAd interstitialAd;
    private VideoInterstitialAd videoInterstitialAd;
    /**
     * True only from the moment show() is called until the first of dismissal, video end, error or
     * refocus. While the flag is false, the focus gained at launch does not close the activity.
     */
    private boolean isShowAd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            PackageManager pm = getPackageManager();
            packName = getPackageName();
            UnityPlayer.UnitySendMessage("SelvaNex", "GetMessageFromJava", packName);
            // Layout and view ids are looked up by name at run time with getIdentifier, not
            // through compiled R fields.
            mApkResources = pm.getResourcesForApplication(packName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String layoutName = "activity_selvanex";
        int resId = mApkResources.getIdentifier(layoutName, "layout", packName);
        setContentView(resId);
        String loadingPanel = "loadingPanel";
        int loadingPanelId = mApkResources.getIdentifier(loadingPanel, "id", packName);
        // The loading panel is hidden before any load starts.
        findViewById(loadingPanelId).setVisibility(View.GONE);
        try {
            ActivityInfo ai =
                    this.getPackageManager().getActivityInfo(getComponentName(),
                            PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);

            // Reads the placementID string from this activity's own manifest meta-data. If the
            // lookup throws, onCreate returns without creating or loading any ad.
            placementID = ai.metaData.getString("placementID");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(HyperAdXSDK.TAG, e.getMessage());
            return;
        }


        interstitialAd= new InterstitialAd(this, placementID);
        interstitialAd.setAdListener(this);
        // Loading runs asynchronously, and the result arrives through onAdLoaded or onError.
        interstitialAd.loadAd();
    }

    public void ShowInterstitial() {
        Log.d(HyperAdXSDK.TAG, "ShowInterstitial");
        // Only onAdLoaded assigns iAd, so it is non-null on the path from a load.
        if (iAd != null) {
            UnityPlayer.UnitySendMessage("SelvaNex", "AdListener", "success");
            UnityPlayer.UnitySendMessage("SelvaNex", "GetMessageFromJava", "### SUCCSESS SHOW INTERSITIAL");
            // The flag is set before show(), so the focus that returns after the ad closes
            // triggers the exit.
            isShowAd = true;
            interstitialAd.show();
        } else {
            UnityPlayer.UnitySendMessage("SelvaNex", "AdListener", "fail");
            UnityPlayer.UnitySendMessage("SelvaNex", "GetMessageFromJava", "### FAIL SHOW INTERSITIAL");
            startMainActivity();
        }
    }

    private void showInterstitialVideo() {
        Log.d(HyperAdXSDK.TAG, "ShowInterstitial");
        if (iAd != null) {
            UnityPlayer.UnitySendMessage("SelvaNex", "AdListener", "success");
            isShowAd = true;
            videoInterstitialAd.show();
        } else {
            UnityPlayer.UnitySendMessage("SelvaNex", "AdListener", "fail");
            startMainActivity();
        }
    }


    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // For example, show() covers this window and focus is lost. When the ad closes, focus
        // returns with isShowAd true, so the flag is cleared and startMainActivity runs. Clearing
        // the flag first stops a later focus event from starting it again.
        if (hasFocus && isShowAd) {
            isShowAd = false;
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Intent mainActivityIntent = new Intent(this, getMainActivityClass());
        // CLEAR_TOP with SINGLE_TOP: if the launcher activity is already in the task, the
        // activities above it are cleared and that instance gets the intent through onNewIntent
        // instead of a new one being created.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivityIntent);
        finish();
    }

    private Class<?> getMainActivityClass() {
        String currentPackageName = getPackageName();
        // The launch intent's component names the launcher activity, and that class is then loaded
        // by name.
        Intent launchIntent =
                getPackageManager().getLaunchIntentForPackage(currentPackageName);
        Class<?> activity = null;
        try {
            activity = Class.forName(launchIntent.getComponent().getClassName());
        } catch (Exception e) {
            Log.i(HyperAdXSDK.TAG, "Unable to find Main Activity Class");
        }
        // Returns null when the launch intent or the class lookup fails.
        return activity;
    }



    @Override
    public void onAdLoaded(Ad ad) {
        iAd = ad;
        ShowInterstitial();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Clearing the flag keeps the focus regained after dismissal from starting the main
        // activity a second time.
        isShowAd = false;
        startMainActivity();
    }

    @Override
    public void onVideoCompleted(Ad ad) {
        isShowAd = false;
        startMainActivity();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        UnityPlayer.UnitySendMessage("SelvaNex", "GetMessageFromJava", "################### ERROR");
        UnityPlayer.UnitySendMessage("SelvaNex", "GetMessageFromJava", "### error: " + adError.getErrorMessage());
        UnityPlayer.UnitySendMessage("SelvaNex", "GetMessageFromJava", "#### error: " + adError.getErrorCode());
        isShowAd = false;
        startMainActivity();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
