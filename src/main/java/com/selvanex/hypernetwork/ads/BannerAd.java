/*
 * Shows an HTML banner inside a RelativeLayout. The constructor sizes the layout from a "WxH" size
 * string in dp. loadAd sends an html request through AdLoader, and on a response the first ad's
 * markup goes into a fresh BaseWebView child. Results and clicks reach the caller through the
 * AdListener set with setAdListener, and clicks also send the ad's click trackers. The loading
 * flag blocks overlapping loads until AdLoader calls back, and destroy drops the view and
 * references so a later load builds a new request.
 */
package com.selvanex.hypernetwork.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.selvanex.hypernetwork.ads.internal.interstitial.html.BaseWebView;
import com.selvanex.hypernetwork.ads.internal.interstitial.html.OnUrlClickListener;
import com.selvanex.hypernetwork.ads.internal.server.AdLoader;
import com.selvanex.hypernetwork.ads.internal.server.AdRequest;
import com.selvanex.hypernetwork.ads.internal.server.HadLoaderListener;
import com.selvanex.hypernetwork.ads.internal.server.HadResponse;
import com.selvanex.hypernetwork.ads.internal.util.HADLog;
import com.selvanex.hypernetwork.ads.internal.util.Util;

/**
 * A banner ad displayed in a web view.
 */

public class BannerAd extends RelativeLayout implements Ad {


    private AdRequest adRequest;
    private String publisherId;
    private String adSize;
    private HadResponse response;
    private HadResponse.Ad ad;
    private BaseWebView webView;
    private AdListener adListener;
    private boolean loading;
    private Context context;
    private boolean loaded;


    /**
     * Throws IllegalArgumentException for a null or empty userId, and adSize must be non-null
     * because contains is called on it. For "300x250" on a screen with density 2.0, the split
     * gives 300 and 250, which become 600 by 500 pixels. A size with no "x" keeps WRAP_CONTENT
     * both ways.
     */
    public BannerAd(Context context, String userId, String adSize) {
        super(context);

        if (userId == null || userId.length() == 0) {
            HADLog.e("Publisher Id cannot be null or empty");
            throw new IllegalArgumentException("User Id cannot be null or empty");
        }

        Util.prepareAndroidAdId(context);

        this.context = context;
        this.publisherId = userId;
        this.adSize = adSize;
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;

        if(adSize.contains("x")) {
            String[] splitEm = adSize.split("x");
            // If a part is not a number, parsing stops there: for "300xabc" the width is already
            // set in pixels while the height stays WRAP_CONTENT.
            try {
                width = dpToPx(Integer.parseInt(splitEm[0]));
                height = dpToPx(Integer.parseInt(splitEm[1]));
            } catch (NumberFormatException e) {
            }
        }

        // Set a default layout param. The developer can override this using setLayoutParams
        LayoutParams layoutParams = new LayoutParams(width, height);
        setLayoutParams(layoutParams);

        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Scales dp by the screen density and adds 0.5 before the int cast, so 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38 pixels.
     */
    private int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int)(dp * displayMetrics.density + 0.5f);
    }


    /**
     * Called only after ad is set and its markup is non-null. The web view fills this layout with
     * the markup and reports clicks, in place of the web view of an earlier load.
     */
    private void addWebView(){
        // Takes out the web view of the previous load, so repeated loads keep a single web view
        // child.
        removeView(this.webView);
        this.webView = new BaseWebView (context) ;
        this.webView.enableJavascriptCaching();
        this.webView.enablePlugins(true);
        // The markup is passed as HTML with UTF-8 named in the MIME type, so the separate encoding
        // argument is null.
        this.webView.loadData(ad.getMarkup(), "text/html; charset=UTF-8", null);
        // Fills the banner layout, whose size the constructor set from adSize.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.webView.setLayoutParams(layoutParams) ;

        this.webView.setOnUrlClickListener(new OnUrlClickListener() {

            @Override
            public void onDismissClick() {

            }

            @Override
            public void onUrlClick() {

                if (adListener != null) {
                    adListener.onAdClicked(BannerAd.this);
                }

                // Click trackers are sent on every reported URL click, whether or not a listener
                // is set.
                Util.sendClicktrackers( context, BannerAd.this.ad.clicktrackers);

            }

        });
        addView(this.webView);
    }

    /**
     * Clears the references so the next loadAd creates a fresh AdRequest; the loading flag is left
     * as it is.
     */
    @Override
    public void destroy() {
        removeView( webView );

        adListener = null ;

        adRequest = null ;

        response = null ;

        ad = null ;

        webView = null ;

        System.gc();
    }

    /**
     * Always null: the banner keeps its id in publisherId and does not return it here.
     */
    @Override
    public String getPlacementId() {
        return null;
    }


    @Override
    public void loadAd() {
        // Don't allow a new request while one is still pending; the flag is reset once a response or an error arrives.
        if (loading) {
            throw new IllegalStateException("loadAd() cannot be called more than once");
        }

        // Set before the request is built. A second call throws until onLoad or onError clears the flag.
        loading = true ;

        // The request object is kept across loads and re-initialised with the same context and id
        // instead of being rebuilt.
        if(adRequest==null){
            adRequest = new AdRequest(context, publisherId );

        }else {
            adRequest.init(context, publisherId);
        }
        // Asks for html ads in the banner format given by adSize, the same string the constructor
        // used for sizing.
        adRequest.setType("html");
        adRequest.setBannerFormat(adSize);


        // The request is serialised with toString and passed to AdLoader. Both callbacks clear
        // loading before calling the listener, so a listener may start a new load from inside
        // them.
        new AdLoader(context, adRequest.toString()).setOnLoadListener( new HadLoaderListener() {

            @Override
            public void onError( AdError error ) {
                loading = false;
                if (adListener != null) {
                    adListener.onError( BannerAd.this , error) ;
                }
            }


            @Override
            public void onLoad(HadResponse response) {
                loading = false;
                BannerAd.this.response = response;

                // An empty ad list is reported as NO_FILL and leaves the current web view in
                // place.
                if(response.getAds().isEmpty() ) {
                    if (adListener != null) {
                        adListener.onError(BannerAd.this,AdError.NO_FILL );
                    }
                }else{
                    // Only the first ad of the response is used; one with null markup is reported
                    // as NO_FILL without touching the web view.
                    ad = response.getAds().get(0);
                    loaded = true;

                    if ( ad.markup == null ){
                        if (adListener != null) {
                            adListener.onError( BannerAd.this ,AdError.NO_FILL ) ;
                        }
                    }else{
                        addWebView() ;

                        if (adListener != null) {
                            adListener.onAdLoaded(BannerAd.this);
                        }
                    }
                }

            }
        });


    }

    /**
     * The field is read each time a callback fires, so the listener can be set or changed after
     * loadAd.
     */
    public void setAdListener( AdListener listener ){
        this.adListener = listener ;
    }

}
