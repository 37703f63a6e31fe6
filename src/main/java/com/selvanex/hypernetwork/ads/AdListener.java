package com.selvanex.hypernetwork.ads;

/**
 * A listener interface for objects that are notified of changes in the state of an ad.
 * 
 * 
 */
public interface AdListener {
	/**
	 * Called when an ad is successfully loaded
	 * 
	 * @param ad
	 */
	void onAdLoaded(Ad ad);

	/**
	 * Called when an ad is clicked
	 * 
	 * @param ad
	 */
	void onAdClicked(Ad ad);

	/**
	 * Called when an error occurs, use to identify error conditions for
	 * developers
	 * 
	 * @param ad
	 * @param error
	 */
	void onError(Ad ad, AdError error);
}
