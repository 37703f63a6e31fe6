package com.selvanex.hypernetwork.ads;

/**
 * An ad that loads for a placement and reports to its listener.
 */
public interface Ad {
    void loadAd();

    void destroy();

    String getPlacementId();
}
