/*
 * Requests an S2S event URL using ImpressionUrlLoader's background request and redirect handling.
 * The only difference is the success log: a final response code of 200 logs an S2S success
 * message, and anything else is ignored.
 */
package com.selvanex.hypernetwork.ads.internal.server;

import android.content.Context;

import com.selvanex.hypernetwork.ads.internal.util.HADLog;

import java.net.HttpURLConnection;

public class HADS2SUrlLoader extends ImpressionUrlLoader {
    /**
     * Instantiates a new S2S URL loader.
     *
     * @param context the context
     */
    public HADS2SUrlLoader(final Context context) {
        super(context);
    }

    @Override
    protected void onResponseCode(Integer responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            HADLog.i("S2S Event send successful.");
        }
    }

    @Override
    protected void onPostExecute(Object responseCode) {
        onResponseCode((Integer) responseCode);
    }
}
