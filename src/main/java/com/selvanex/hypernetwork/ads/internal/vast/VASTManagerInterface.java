/*
 * Callbacks for a VAST ad's loading and playback. VASTManager uses didNotFindAds,
 * didHaveErrorForCreative and didAdParseAndLoad, calling exactly one of them on the main thread
 * for each parseVASTURL call.
 */
package com.selvanex.hypernetwork.ads.internal.vast;

import com.selvanex.hypernetwork.ads.internal.vast.ad.VASTAd;
import com.selvanex.hypernetwork.ads.internal.vast.videoplayer.VASTVideoPlayerEvent;

import java.util.List;

/**
 * Hears a VAST ad's loading and playback.
 */
public interface VASTManagerInterface {
    void didAdParseAndLoad(VASTAd vastAd);

    void didGoToURL(String url, List<String> clickTrackings);

    void didNotFindAds();

    void didStartAd();

    void didEndAd();

    void didStartCreative();

    void didReachFirstQuartileOfCreative();

    void didReachMidpointOfCreative();

    void didReachThirdQuartileOfCreative();

    void didEndOfCreative();

    void didEndAllAds();

    void didHaveErrorForCreative();

    void playerEvent(VASTVideoPlayerEvent event);

    void didDoubleClickOnPlayer();

    void didClickOnPlayer();

    void didClickOnClose();
}
