package com.selvanex.hypernetwork.ads.internal.vast.ad;

import com.selvanex.hypernetwork.ads.internal.vast.videoplayer.VASTVideoPlayerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The InLine ad of a VAST document: what to play, and where to report it.
 */
public class VASTAd {
    public final List<String> impressions = new ArrayList<>();
    public final List<String> mediaFiles = new ArrayList<>();
    /**
     * Tracking URLs by their event attribute, such as "start" or "complete".
     */
    public final Map<String, List<String>> trackingEvents = new HashMap<>();
    public final List<String> clickTrackings = new ArrayList<>();
    public String clickThrough;

    /**
     * The first media file, or null when the ad has none.
     */
    public String getMediaFile() {
        return mediaFiles.isEmpty() ? null : mediaFiles.get(0);
    }

    public List<String> getTrackingEvents(VASTVideoPlayerEvent event) {
        return trackingEvents.get(event.name());
    }
}
