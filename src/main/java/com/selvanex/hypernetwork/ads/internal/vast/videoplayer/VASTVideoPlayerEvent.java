package com.selvanex.hypernetwork.ads.internal.vast.videoplayer;

/**
 * Player events that have tracking URLs; the names are VAST's Tracking event attributes.
 */
public enum VASTVideoPlayerEvent {
    start,
    complete
}
