/*
 * Resolves an ad click URL on a background thread and opens the result on the main thread with an
 * ACTION_VIEW intent. The task takes two string parameters, the click URL and a resolve mode. Only
 * the mode "direct" makes resolveClickUrl follow redirects itself; otherwise the address is
 * returned as given once it parses as a URL. A null or empty result opens nothing.
 */
package com.selvanex.hypernetwork.ads.internal.server;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.selvanex.hypernetwork.ads.internal.util.HADLog;
import com.selvanex.hypernetwork.ads.internal.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class LoadClickUrl extends AsyncTask {
    private final Context context;
    String userAgent;
    public LoadClickUrl(final Context context) {
        this.context = context;
        this.userAgent = Util.getDefaultUserAgentString(context);
    }

    /**
     * Resolves the click URL; in "direct" mode redirects are followed.
     *
     * @param params
     *            the click URL and the resolve mode
     * @return url to resolve clicks
     */
    protected String resolveClickUrl(String... params) {
        // Both params[0] and params[1] are read, so at least two parameters are required; the mode
        // itself may be null.
        String address = params[0];
        String resolveMode = params[1];
        URL url = null;
        try {
            url = new URL(address);
        } catch (MalformedURLException e) {
            // A malformed address is still returned unchanged, and a null address becomes "",
            // which openClickUrl skips.
            return address == null ? "" : address;
        }
        if (resolveMode == null) {
            return url.toString();
        }
        // Any mode other than null and "direct" falls through to the end and returns the URL
        // unchanged.
        if (resolveMode.equals("direct")) {
            String str = url.toString();
            // History of visited URLs. A repeat ends the loop with "", so a redirect cycle opens
            // nothing.
            Set<String> urlHistory = new HashSet<>();
            urlHistory.add(str);
            HttpURLConnection conn = null;
            int responseCode = -1;
            while (true) {
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("User-Agent", userAgent);
                    conn.setInstanceFollowRedirects(false);
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        // On 200 the URL that answered is the result. For example, A redirecting
                        // with 302 to B, which answers 200, yields B.
                        return str;
                    }
                    // For a non-200 code, str becomes the Location header. If there is none, new
                    // URL(null) throws and the catch returns "", since str is null.
                    str = conn.getHeaderField("location");
                    conn.disconnect();
                    if (!urlHistory.add(str)) {
                        HADLog.d("URL redirect cycle detected");
                        return "";
                    }
                    url = new URL(str);
                } catch (IOException ioe) {
                    // An I/O failure returns the URL being requested when it failed, or the
                    // Location text that could not be parsed.
                    return str == null ? "" : str;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                switch (responseCode) {
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case 307:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        // follow the redirect
                        break;
                    default:
                        // A non-redirect code whose response still had a Location header returns
                        // that header value, for example 308 with a Location.
                        return str;
                }
            }
        }
        return url.toString();
    }

    /**
     * Runs on the main thread through onPostExecute. startActivity throws
     * ActivityNotFoundException when no app handles the URL.
     */
    protected void openClickUrl(String url) {
        if(url != null && !url.equals("")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed to start an activity from a context that is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            HADLog.i("Click just was counted");
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return resolveClickUrl((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object directClickUrl) {
        openClickUrl((String) directClickUrl);
    }
}
