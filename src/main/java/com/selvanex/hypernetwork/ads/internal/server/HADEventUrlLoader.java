/*
 * Sends an event request through ImpressionUrlLoader's background request and redirect handling.
 * It differs only in logging: it logs an event success message when the final response code is
 * 200, and passes over any other code, including -1, silently.
 */
package com.selvanex.hypernetwork.ads.internal.server;

import android.content.Context;

import com.selvanex.hypernetwork.ads.internal.util.HADLog;

import java.net.HttpURLConnection;

public class HADEventUrlLoader extends ImpressionUrlLoader{
    /**
     * Instantiates a new HAD URL loader.
     *
     * @param context the context
     */
    public HADEventUrlLoader(Context context) {
        super(context);
    }

    @Override
    protected void onResponseCode(Integer responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            HADLog.i("Event send successful.");
        }
    }

    @Override
    protected void onPostExecute(Object responseCode) {
        onResponseCode((Integer) responseCode);
    }
}
