package com.selvanex.hypernetwork.ads.internal.server;

import android.content.Context;

import com.selvanex.hypernetwork.ads.internal.util.HADLog;

import java.net.HttpURLConnection;

/**
 * The ClicktrackersUrlLoader sends a HTTP request to a click tracker URL.
 */
public class ClicktrackersUrlLoader extends ImpressionUrlLoader {
    /**
     * Instantiates a new click tracker URL loader.
     *
     * @param context the context
     */
    public ClicktrackersUrlLoader(final Context context) {
        super(context);
    }

    @Override
    protected void onResponseCode(Integer responseCode) {
        // Only a final 200 is logged. Any other code, or -1 when the URL was malformed or could
        // not be opened, passes without a message.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            HADLog.i("Clicktracker send successful. (" + this.url + ")");
        }
    }

    @Override
    protected void onPostExecute(Object responseCode) {
        onResponseCode((Integer) responseCode);
    }
}
