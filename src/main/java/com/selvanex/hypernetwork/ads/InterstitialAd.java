/*
 * Loads one interstitial ad through AdLoader and shows it later through ShowInterstitialAd. loadAd
 * picks the request type from the video and rewarded flags and stores the response and its first
 * ad. It then reports onAdLoaded at once, or, when the ad carries a VAST string, first has
 * VASTManager parse it and reports on that parse. adInLoading blocks overlapping loads, while
 * adLoaded and a non-null ad gate show. Results reach the caller through the
 * InterstitialAdListener, and destroy clears the stored response, ad and listener.
 */
package com.selvanex.hypernetwork.ads;

import android.content.Context;
import android.util.Log;

import com.selvanex.hypernetwork.ads.internal.interstitial.ShowInterstitialAd;
import com.selvanex.hypernetwork.ads.internal.server.AdLoader;
import com.selvanex.hypernetwork.ads.internal.server.AdRequest;
import com.selvanex.hypernetwork.ads.internal.server.HadLoaderListener;
import com.selvanex.hypernetwork.ads.internal.server.HadResponse;
import com.selvanex.hypernetwork.ads.internal.util.HADLog;
import com.selvanex.hypernetwork.ads.internal.util.Util;
import com.selvanex.hypernetwork.ads.internal.vast.VASTManager;
import com.selvanex.hypernetwork.ads.internal.vast.VASTManagerInterface;
import com.selvanex.hypernetwork.ads.internal.vast.ad.VASTAd;
import com.selvanex.hypernetwork.ads.internal.vast.videoplayer.VASTVideoPlayerEvent;

import java.util.List;

public class InterstitialAd implements Ad  {

    private InterstitialAdListener adListener;
    private boolean adInLoading;
    private boolean adLoaded;
    private HadResponse response;
    private HadResponse.Ad ad;
    /**
     * Set only when a VAST parse succeeds, and passed to ShowInterstitialAd by show.
     */
    private VASTAd vastAd;
    private AdRequest adRequest;
    /**
     * When both request flags are true, loadAd sends the video type and ignores rewarded.
     */
    private boolean videoRequested = false;
    private boolean rewardedRequested = false;
    private String placementId;
    private final Context context;
    private ShowInterstitialAd showAd;
    private String customerId;

    /**
     * Throws IllegalArgumentException for a null or empty placementId before anything is stored.
     */
    public InterstitialAd(Context context , String placementId){
        if (placementId == null || placementId.length() == 0) {
            Log.e(HadConstants.SELVANEX_LOG_TAG ,"PLACEMENT cannot be null or empty");
            throw new IllegalArgumentException("User Id cannot be null or empty");
        }
        this.context = context;
        this.placementId = placementId;

        Util.prepareAndroidAdId(context);
    }

    /**
     * Called from onLoad only when ad.vast is non-empty. It turns skipping off in the response
     * settings, which show later hands to ShowInterstitialAd, and then has VASTManager parse
     * ad.vast. onAdLoaded is reported only from didAdParseAndLoad, while didNotFindAds and
     * didHaveErrorForCreative report NO_FILL and clear adLoaded; the other callbacks only log.
     */
    private void loadVast(){
        if(ad.vast != null){

            //force don't allow to skip video
            response.settings.setSkip(false);

            VASTManager vastManager = new VASTManager(context, new VASTManagerInterface() {

                @Override
                public void didAdParseAndLoad(VASTAd loadVASTAd) {
                    // The parsed ad is stored before the listener hears of it, so a show call made
                    // from onAdLoaded passes it on.
                    setVastAd(loadVASTAd);
                    if (adListener != null) {
                        adListener.onAdLoaded(InterstitialAd.this);
                    }
                }

                @Override
                public void didGoToURL(String url, List<String> clickTrackings) {
                    HADLog.d("didGoToURL");
                }

                @Override
                public void didNotFindAds() {
                    HADLog.d("didNotFindAds");
                    if (adListener != null) {
                        adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                    }
                    // adLoaded was set true in onLoad before parsing; clearing it makes show
                    // return false for this ad.
                    adLoaded = false;
                }

                @Override
                public void didStartAd() {
                    HADLog.d("didStartAd");
                }

                @Override
                public void didEndAd() {
                    HADLog.d("didEndAd");
                }

                @Override
                public void didStartCreative() {
                    HADLog.d("didStartCreative");
                }

                @Override
                public void didReachFirstQuartileOfCreative() {
                    HADLog.d("didReachFirstQuartileOfCreative");
                }

                @Override
                public void didReachMidpointOfCreative() {
                    HADLog.d("didReachMidpointOfCreative");
                }

                @Override
                public void didReachThirdQuartileOfCreative() {
                    HADLog.d("didReachThirdQuartileOfCreative");
                }

                @Override
                public void didEndOfCreative() {
                    HADLog.d("didEndOfCreative");
                }

                @Override
                public void didEndAllAds() {
                    HADLog.d("didEndAllAds");
                }

                @Override
                public void didHaveErrorForCreative() {
                    HADLog.d("didHaveErrorForCreative");
                    if (adListener != null) {
                        adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                    }
                    adLoaded = false;
                }

                @Override
                public void playerEvent(VASTVideoPlayerEvent event) {
                    HADLog.d("didEvent=" + event.name());
                }

                @Override
                public void didDoubleClickOnPlayer() {
                    HADLog.d("didDoubleClickOnPlayer");
                }

                @Override
                public void didClickOnPlayer() {
                    HADLog.d("didClickOnPlayer");
                }

                @Override
                public void didClickOnClose() {
                    HADLog.d("didClickOnClose");
                }
            }, true);
            // The second argument is the raw ad.vast string from the response.
            vastManager.parseVASTURL(context, ad.vast);
        }
    }

    private void setVastAd(VASTAd vastAd){
        this.vastAd = vastAd;
    }

    private VASTAd getVastAd(){
        return this.vastAd;
    }

    /**
     * Package-private, so only code in this package sets the customer id and the request flags;
     * the flags are read at the next loadAd.
     */
    void setCustomerId(String customerId){
        this.customerId = customerId;
    }

    void setVideoRequested(boolean videoRequested){
        this.videoRequested = videoRequested;
    }

    void setRewardedRequested(boolean rewardedRequested){
        this.rewardedRequested = rewardedRequested;
    }

    /**
     * Clears references but not adLoaded; show still returns false afterwards because ad is null.
     */
    @Override
    public void destroy() {
        showAd = null;
        placementId = null;
        adListener = null;
        ad = null;
        response = null;
        vastAd = null;
        adRequest = null;
        System.gc();
    }

    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public String getCustomerId() {
        return customerId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdInLoading() {
        return adInLoading;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public void loadAd() {
        // Don't allow a new request while one is still pending; the flag is reset once a response or an error arrives.
        if (this.adInLoading) {
            throw new IllegalStateException("loadAd() cannot be called more than once");
        }

        // Cleared in onLoad, onError or through setAdInLoading; until then another loadAd() throws.
        this.adInLoading = true;

        // Reuses the kept AdRequest, including one given through setAdRequest, and re-initialises
        // it with the placement id.
        if(adRequest==null){
            adRequest = new AdRequest(context, placementId);
        }else {
            adRequest.init(context, placementId);
        }

        // Video wins over rewarded; with neither flag set, the type lists native, html and
        // interstitial joined by "|".
        if(videoRequested){
            adRequest.setType("video");
        }else if(rewardedRequested){
            adRequest.setType("rewarded_video");
        }
        else{
            adRequest.setType("native|html|interstitial");
        }

        new AdLoader(context, adRequest.toString()).setOnLoadListener( new HadLoaderListener() {
            @Override
            public void onError(AdError error) {
                // Cleared before the listener runs, so a retry from onError does not throw.
                adInLoading = false;
                if (adListener != null) {
                    adListener.onError( InterstitialAd.this,error);
                }
            }

            @Override
            public void onLoad(HadResponse response) {
                adInLoading = false;
                InterstitialAd.this.response  = response;
                // An empty ad list is reported as NO_FILL and leaves adLoaded as it was.
                if(response.getAds().isEmpty() ) {
                    if (adListener != null) {
                        adListener.onError( InterstitialAd.this,AdError.NO_FILL );
                    }
                }else {
                    ad = response.getAds().get(0);
                    // Set before any VAST parse finishes; a failed parse sets it back to false.
                    adLoaded = true;

                    HADLog.d("hadAd.vast=" + ad.vast);
                    // An empty vast string is treated like none, and the ad is reported loaded at
                    // once.
                    if (ad.vast != null  && !ad.vast.isEmpty()){
                        loadVast();
                    }else if (adListener != null) {
                        adListener.onAdLoaded(InterstitialAd.this);
                    }
                }

            }
        });

    }

    /**
     * Lets a caller clear the in-progress flag by hand, after which loadAd no longer throws.
     */
    public void setAdInLoading(boolean adInLoading) {
        this.adInLoading = adInLoading;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /**
     * Logs and returns false when nothing is loaded. Otherwise builds a ShowInterstitialAd from
     * the stored response, this ad, the listener and the VAST ad, keeps it in showAd and returns
     * true. Each further call builds another ShowInterstitialAd.
     */
    public boolean show(){
        if(adLoaded && ad != null){
            showAd = new ShowInterstitialAd(context, response, this ,adListener, getVastAd());
            return true;
        }else{
            HADLog.e("InterstitialAd is not loaded yet");
            return false;
        }
    }
}
