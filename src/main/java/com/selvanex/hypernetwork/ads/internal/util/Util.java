/*
 * Static helpers for the SDK: a private SharedPreferences store (read and write), device and app
 * facts, and the sending of click trackers. prepareAndroidAdId fills that store from a background
 * thread, so reading HadConstants.androidAdId right after calling it may still give null. read and
 * write share one preferences file.
 */
package com.selvanex.hypernetwork.ads.internal.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.selvanex.hypernetwork.ads.HadConstants;
import com.selvanex.hypernetwork.ads.internal.server.ClicktrackersUrlLoader;

import java.util.List;

public class Util {
    /**
     * Name of the single preferences file that read and write both use.
     */
    private static final String PREFERENCES = "com.selvanex.hypernetwork.ads";

    /**
     * Reads a value of the SDK's small key-value store; null when it was never written.
     */
    public static String read(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void write(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        // apply updates the in-memory preferences at once and writes to disk later, so a read in
        // the same process sees the value immediately.
        editor.putString(key, value).apply();
    }

    /**
     * Google Play services must not be asked on the main thread, so the id is stored in the
     * background, under HadConstants.androidAdId, for the requests that follow.
     */
    public static void prepareAndroidAdId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, including a missing Play services, is only logged, and the
                    // stored id stays as it was.
                    write(context, HadConstants.androidAdId, AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
                } catch (Exception e) {
                    HADLog.e("Advertising id unavailable: " + e.getMessage());
                }
            }
        }).start();
    }

    public static String getDefaultUserAgentString(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBundleID(Context context) {
        return context.getPackageName();
    }

    /**
     * The network operator's MCC and MNC, such as "310260".
     */
    public static String getMccMnc(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null only when the device has no telephony service.
        return telephonyManager == null ? null : telephonyManager.getNetworkOperator();
    }

    /**
     * The screen's "width" or, for any other side, its height, in pixels.
     */
    public static int getScreenSideSize(Context context, String side) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Any side other than "width", null included, gives the height; for example, "height" and
        // "h" both return heightPixels.
        return "width".equals(side) ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    /**
     * The last known location of any enabled provider; null without a location permission.
     */
    public static Location getLocation(Context context) {
        // Either location permission is enough; with both denied the method returns null without
        // touching LocationManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, and the first non-null last-known fix in their
        // returned order wins, which may not be the newest.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    public static void sendClicktrackers(Context context, List<String> clicktrackers) {
        // A null list is ignored; each URL gets a loader of its own.
        if (clicktrackers != null) {
            for (String url : clicktrackers) {
                new ClicktrackersUrlLoader(context).execute(new String[]{url});
            }
        }
    }
}
