package com.selvanex.hypernetwork.ads.internal.server;

import com.selvanex.hypernetwork.ads.AdError;

/**
 * Receives the result of an ad server request: either an error or the parsed {@link HadResponse}.
 */
public interface HadLoaderListener {

	/**
	 * Called when the request fails; onLoad receives the parsed response instead.
	 */
	void onError(AdError error);

	void onLoad(final HadResponse response);
}
