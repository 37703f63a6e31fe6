/*
 * Makes one ad request as an AsyncTask. setOnLoadListener stores the listener and starts the task.
 * doInBackground returns either the parsed HadResponse or an AdError, and onPostExecute hands that
 * result to the listener on the main thread. An AsyncTask executes only once, so each AdLoader
 * serves a single request.
 */
package com.selvanex.hypernetwork.ads.internal.server;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selvanex.hypernetwork.ads.AdError;
import com.selvanex.hypernetwork.ads.HadConstants;
import com.selvanex.hypernetwork.ads.internal.util.HADLog;
import com.selvanex.hypernetwork.ads.internal.util.Util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an ad request URL in the background and hands the parsed answer, or the AdError that
 * says what failed, to its listener on the main thread.
 */
public class AdLoader extends AsyncTask<Void, Void, Object> {
    private final Context context;
    private final String url;
    private final String userAgent;
    private HadLoaderListener listener;

    public AdLoader(Context context, String url) {
        this.context = context;
        this.url = url;
        // The user agent is read on the constructing thread, before any background work.
        this.userAgent = Util.getDefaultUserAgentString(context);
    }

    /**
     * Starts the request.
     */
    public void setOnLoadListener(HadLoaderListener listener) {
        this.listener = listener;
        // The listener is stored before execute, so onPostExecute always finds it set.
        execute();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("User-Agent", userAgent);
            // Any status other than 200, such as 204 or 404, is reported as SERVER_ERROR without
            // reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HADLog.e("Ad server answered " + conn.getResponseCode());
                return AdError.SERVER_ERROR;
            }
            HadResponse response = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), HadResponse.class);
            // Gson returns null for an empty body, which is also reported as SERVER_ERROR.
            return response == null ? AdError.SERVER_ERROR : response;
        } catch (IOException e) {
            HADLog.e("Ad request failed: " + e.getMessage());
            return AdError.NETWORK_ERROR;
        } catch (RuntimeException e) {
            HADLog.e("Ad response unreadable: " + e.getMessage());
            return AdError.SERVER_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof AdError) {
            listener.onError((AdError) result);
            return;
        }
        HadResponse response = (HadResponse) result;
        // The key is stored only when the answer carries one; an answer without it leaves the
        // earlier stored key in place.
        if (response.user != null && response.user.key != null) {
            Util.write(context, HadConstants.USER_KEY, response.user.key);
        }
        listener.onLoad(response);
    }
}
