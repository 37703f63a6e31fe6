/*
 * parseVASTURL downloads the VAST document on a background thread and passes the stream to parse.
 * On the main thread it then makes exactly one callback: didNotFindAds on any failure or when
 * there is no InLine ad. It calls didHaveErrorForCreative when a media file is required and
 * missing, and didAdParseAndLoad otherwise. The requireMediaFile flag from the constructor decides
 * the middle case.
 */
package com.selvanex.hypernetwork.ads.internal.vast;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import com.selvanex.hypernetwork.ads.internal.util.HADLog;
import com.selvanex.hypernetwork.ads.internal.util.Util;
import com.selvanex.hypernetwork.ads.internal.vast.ad.VASTAd;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches a VAST document and reads its InLine ad.
 */
public class VASTManager {
    private final VASTManagerInterface listener;
    private final boolean requireMediaFile;

    /**
     * @param requireMediaFile when true, an ad with no media file to play is reported through
     *                         didHaveErrorForCreative
     */
    public VASTManager(Context context, VASTManagerInterface listener, boolean requireMediaFile) {
        this.listener = listener;
        this.requireMediaFile = requireMediaFile;
    }

    public void parseVASTURL(Context context, final String url) {
        // The user agent is read on the calling thread, before the background task starts.
        final String userAgent = Util.getDefaultUserAgentString(context);
        new AsyncTask<Void, Void, VASTAd>() {
            @Override
            protected VASTAd doInBackground(Void... voids) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestProperty("User-Agent", userAgent);
                    return parse(conn.getInputStream());
                } catch (Exception e) {
                    HADLog.e("VAST document unavailable: " + e.getMessage());
                    return null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(VASTAd vastAd) {
                if (vastAd == null) {
                    listener.didNotFindAds();
                } else if (requireMediaFile && vastAd.getMediaFile() == null) {
                    listener.didHaveErrorForCreative();
                } else {
                    listener.didAdParseAndLoad(vastAd);
                }
            }
        }.execute();
    }

    /**
     * Reads the first InLine ad; null when the document has none.
     */
    private static VASTAd parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        VASTAd vastAd = null;
        // Until an InLine start tag sets vastAd, every other tag is skipped, so Impression or
        // Tracking tags inside a Wrapper are ignored.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            // Returning at the first InLine end tag means any later InLine in the document is
            // never read.
            if (type == XmlPullParser.END_TAG && "InLine".equals(parser.getName()) && vastAd != null) {
                return vastAd;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("InLine".equals(name)) {
                vastAd = new VASTAd();
            } else if (vastAd == null) {
                continue;
            } else if ("Impression".equals(name)) {
                // nextText reads the element's text, and trim drops the whitespace that often
                // surrounds CDATA URLs.
                vastAd.impressions.add(parser.nextText().trim());
            } else if ("MediaFile".equals(name)) {
                vastAd.mediaFiles.add(parser.nextText().trim());
            } else if ("Tracking".equals(name)) {
                // Tracking URLs are grouped by their event attribute; a Tracking tag without one
                // is filed under a null key, which HashMap accepts.
                String event = parser.getAttributeValue(null, "event");
                if (!vastAd.trackingEvents.containsKey(event)) {
                    vastAd.trackingEvents.put(event, new ArrayList<String>());
                }
                vastAd.trackingEvents.get(event).add(parser.nextText().trim());
            } else if ("ClickThrough".equals(name)) {
                // A later ClickThrough replaces an earlier one, so the last one wins.
                vastAd.clickThrough = parser.nextText().trim();
            } else if ("ClickTracking".equals(name)) {
                vastAd.clickTrackings.add(parser.nextText().trim());
            }
        }
        // Reached only when the document ends without closing an InLine; gives the partly read ad,
        // or null if no InLine started.
        return vastAd;
    }
}
