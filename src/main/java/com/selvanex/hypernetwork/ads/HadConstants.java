/*
 * Groups shared string constants: the SDK version, two key names, and the tag used for log output.
 */
package com.selvanex.hypernetwork.ads;

public class HadConstants {

    public static final String SDK_VERSION = "2.0.0";
    public static final String USER_KEY = "USER_KEY";
    public static final String androidAdId = "androidAdId";

    public static final String SELVANEX_LOG_TAG = "SelvaNexLog";
}
