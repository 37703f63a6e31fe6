/*
 * Requests a URL on a background thread and reports the final HTTP status on the main thread,
 * since AsyncTask runs doInBackground on a worker and onPostExecute on the main thread. requestUrl
 * follows redirects itself and stops at 200, at any other code, on an I/O failure or when a URL
 * repeats. Subclasses change only the onResponseCode logging.
 */
package com.selvanex.hypernetwork.ads.internal.server;

import android.content.Context;
import android.os.AsyncTask;

import com.selvanex.hypernetwork.ads.internal.util.HADLog;
import com.selvanex.hypernetwork.ads.internal.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * The ImpressionUrlLoader sends a HTTP request to an impression URL, following redirects.
 */
public class ImpressionUrlLoader extends AsyncTask {
    /**
     * Holds the first requested address, set once before any redirect. The success logs here and
     * in subclasses print it.
     */
    String url;
    private final Context context;
    /**
     * Read once at construction and sent as the User-Agent header on every hop.
     */
    String userAgent;

    public ImpressionUrlLoader(final Context context) {
        this.context = context;
        this.userAgent = Util.getDefaultUserAgentString(context);
    }

    /**
     * Requests the URL, following redirects.
     *
     * @param params
     *            the URL to request
     * @return the last response code, or -1 if the URL is malformed
     */
    protected Integer requestUrl(String... params) {
        // Only params[0] is used; extra parameters are ignored.
        String address = params[0];
        URL url = null;
        try {
            url = new URL(address);
            this.url = url.toString();
        } catch (MalformedURLException e) {
            // -1 marks a malformed starting URL. A failure to open the first connection also
            // returns -1, since no code has been read yet.
            return -1;
        }

        String str = url.toString();
        // Every visited URL is recorded, so a redirect back to any earlier one ends the loop
        // instead of repeating forever. For example, A to B to A stops at the second A.
        Set<String> urlHistory = new HashSet<>();
        urlHistory.add(str);
        HttpURLConnection conn = null;
        int responseCode = -1;
        while (true) {
            try {
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                // A failure to open a later hop returns the previous hop's redirect code.
                return responseCode;
            }
            try {
                conn.setRequestProperty("User-Agent", userAgent);
                // Automatic redirects are off, so each hop can be checked against the history
                // here.
                conn.setInstanceFollowRedirects(false);
                responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return responseCode;
                }
                // The Location header is read for every non-200 code, before the switch below
                // decides whether the code is a redirect. If the header is missing, new URL(null)
                // throws MalformedURLException, an IOException, and the catch returns the code,
                // for example 404.
                str = conn.getHeaderField("location");
                conn.disconnect();
                // On a cycle, the redirect code that pointed back is returned, for example 302.
                if (!urlHistory.add(str)) {
                    HADLog.d("URL redirect cycle detected");
                    return responseCode;
                }
                url = new URL(str);
            } catch (IOException ioe) {
                return responseCode;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Only 301, 302, 303 and 307 loop again. For example, a 302 to a new URL followed by
            // 200 returns 200, while 308 with a Location header returns 308 at once.
            switch (responseCode) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case 307:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    // follow the redirect
                    break;
                default:
                    return responseCode;
            }
        }
    }

    /**
     * Logs only on 200; subclasses override this to log their own message.
     */
    protected void onResponseCode(Integer responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            HADLog.i("Impression successful. (" + this.url + ")");
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return requestUrl((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object responseCode) {
        onResponseCode((Integer) responseCode);
    }
}
