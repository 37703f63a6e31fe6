/*
 * Collects device, placement and targeting values and turns them into the ad server request URL,
 * which toString produces through buildUri. init fills the per-instance device fields (ids, user
 * agent, screen size, carrier, root flag, location) and picks the base path from the placement id.
 * Public setters add per-request options such as content, type, limit, event and token. Targeting
 * set through Builder is kept in static fields, so every AdRequest in the process shares it, and
 * each instance reads it again whenever it builds its URL.
 */
package com.selvanex.hypernetwork.ads.internal.server;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.selvanex.hypernetwork.ads.HadConstants;
import com.selvanex.hypernetwork.ads.internal.SystemCheckers;
import com.selvanex.hypernetwork.ads.internal.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {

    /**
     * buildUri sends "m" only for GENDER_MALE, so this value and any other non-null gender are
     * sent as "f".
     */
    public static final int GENDER_FEMALE = 2;

    /**
     * Static variables for gender targeting, in order to use them in user code.
     */
    public static final int GENDER_MALE = 1;

    /**
     * Class-wide targeting state: Builder writes it and the buildUri of every instance reads it.
     * Scalars can be overwritten, and birthday, contentUrl, location and requestAgent can also be
     * set to null. keywords only grows, and customTargeting keys can only be added or replaced.
     */
    private static Date birthday;

    private static String contentUrl = "";
    private static Map<String, String> customTargeting = new HashMap<>();
    private static Boolean designedForFamilies;
    private static Integer gender;
    /**
     * Comma-terminated list built by addKeyword; for example, adding "a" and then "b" gives
     * "a,b,". An empty value leaves the keywords parameter out.
     */
    private static String keywords = "";
    private static Location location;
    private static Boolean childDirected;
    private static String requestAgent = "";
    /**
     * Per-instance values: init sets the device ones and the public setters set the rest. buildUri
     * leaves most of them out when null; limit and event are left out when they are not positive.
     */
    private String accuracy;
    private String androidId;
    private String bannerFormat;
    private String baseUrl;
    private String bundleId;
    private String carrier;
    private String connectionType;
    private String content;
    private String customerId;
    private String gaid;
    private int event;
    private String height;
    private String lat;
    private int limit;
    private String lng;
    private String orientation;
    private String placementId;
    private String rooted;
    private String sdkVersion;
    private String token;
    private String type;
    private String userAgent;
    private String userKey;
    private String vastTag;
    private String width;

    /**
     * Default constructor for an AdRequest.
     */
    public AdRequest() {}

    /**
     * Delegates to init, so placementId must not be null.
     */
    public AdRequest(Context context, String placementId) {
        this.init(context, placementId);
    }

    /**
     * Needs baseUrl from init. Appends query parameters in a fixed order: per-instance values
     * first, then the static targeting values. Uri.Builder encodes each key and value and appends
     * instead of replacing, so a custom targeting key equal to a built-in name yields that
     * parameter twice.
     */
    private Uri buildUri() {
        Uri.Builder builder = Uri.parse(this.baseUrl).buildUpon();

        if (this.content != null) {
            builder.appendQueryParameter("content", this.content);
        }
        // getUserAgent turns a missing user agent into "", so user_agent is always present.
        builder.appendQueryParameter("user_agent", this.getUserAgent());
        builder.appendQueryParameter("gaid", this.gaid);
        builder.appendQueryParameter("bundle_id", this.bundleId);
        builder.appendQueryParameter("sdk_version", this.sdkVersion);
        builder.appendQueryParameter("android_id", this.androidId);
        builder.appendQueryParameter("connection_type", this.connectionType);
        builder.appendQueryParameter("carrier", this.carrier);
        if (this.orientation != null) {
            builder.appendQueryParameter("orientation", this.orientation);
        }
        if (this.type != null) {
            builder.appendQueryParameter("type", this.type);
        }
        builder.appendQueryParameter("user_key", this.userKey);
        // Since an int cannot be null, 0 means "not set" here and for event; negative values are
        // dropped too.
        if (this.limit > 0) {
            builder.appendQueryParameter("limit", String.valueOf(this.limit));
        }
        builder.appendQueryParameter("rooted", this.rooted);
        if (vastTag != null) {
            builder.appendQueryParameter("vast_tag", vastTag);
        }

        if (this.height != null) {
            builder.appendQueryParameter("height", this.height);
        }
        if (this.width != null) {
            builder.appendQueryParameter("width", this.width);
        }
        if (this.bannerFormat != null) {
            builder.appendQueryParameter("format", this.bannerFormat);
        }
        if (this.customerId != null){
            builder.appendQueryParameter("customerid", this.customerId);
        }
        if (this.lat != null){
            builder.appendQueryParameter("lat", this.lat);
        }
        if (this.lng != null){
            builder.appendQueryParameter("lng", this.lng);
        }
        if(this.accuracy != null){
            builder.appendQueryParameter("accuracy", this.accuracy);
        }
        if (this.event > 0){
            builder.appendQueryParameter("event", event + "");
        }
        if (this.token != null){
            builder.appendQueryParameter("token", this.token);
        }
        if (AdRequest.keywords != null && !AdRequest.keywords.isEmpty()){
            builder.appendQueryParameter("keywords", AdRequest.keywords);
        }
        // Both calendars use the default time zone.
        if (AdRequest.birthday != null){
            Calendar calendarBirth = Calendar.getInstance();
            calendarBirth.setTime(AdRequest.birthday);
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTime(new Date());
            // age is the current calendar year minus the birth year, so a birth year 30 years back
            // gives age 30 whatever the month. yob is the birth year itself.
            builder.appendQueryParameter("age", (calendarNow.get(Calendar.YEAR) - calendarBirth.get(Calendar.YEAR)) + "");
            builder.appendQueryParameter("yob", calendarBirth.get(Calendar.YEAR) + "");
        }
        if (AdRequest.contentUrl != null && !AdRequest.contentUrl.isEmpty()){
            builder.appendQueryParameter("contentUrl", AdRequest.contentUrl);
        }
        if (AdRequest.gender != null) {
            String genderString = AdRequest.gender == AdRequest.GENDER_MALE ? "m" : "f";
            builder.appendQueryParameter("gender", genderString);
        }
        if (AdRequest.location != null) {
            // Sent as latitude;longitude, for example "1.5;-2.25". This is separate from the lat
            // and lng values that init reads from the device.
            builder.appendQueryParameter("location", location.getLatitude() + ";" + location.getLongitude());
        }
        if (AdRequest.requestAgent != null && !AdRequest.requestAgent.isEmpty()) {
            builder.appendQueryParameter("requestAgent", AdRequest.requestAgent);
        }
        if (AdRequest.childDirected != null) {
            // String.valueOf of a Boolean gives "true" or "false". A null Boolean leaves the
            // parameter out, so "not set" is sent differently from false.
            builder.appendQueryParameter("tagForChildDirectedTreatment", String.valueOf(AdRequest.childDirected));
        }
        if (AdRequest.designedForFamilies != null) {
            builder.appendQueryParameter("isDesignedForFamilies", String.valueOf(AdRequest.designedForFamilies));
        }
        if (AdRequest.customTargeting != null && !AdRequest.customTargeting.isEmpty()) {
            // Each custom entry becomes its own query parameter named by its key, in HashMap
            // iteration order, which is not defined.
            for (Map.Entry<String, String> entry : AdRequest.customTargeting.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }

    private String getUserAgent(){
        return this.userAgent == null ? "" : this.userAgent;
    }

    private void setRooted(String isRooted) {
        this.rooted = isRooted;
    }

    private void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    private void setGaid(String gaid) {
        this.gaid = gaid;
    }

    private void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    private void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    private void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    private void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    private void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    private void setHeight(String height) {
        this.height = height;
    }

    private void setWidth(String width) {
        this.width = width;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getBannerFormat() {
        return bannerFormat;
    }

    public String getLat(){
        return lat;
    }

    public String getLng(){
        return lng;
    }

    /**
     * Initializes the request URL and the device parameters for the given placement.
     *
     * @param placementId the placement id
     */
    public void init(Context context, String placementId) {
        // This one literal placement id is swapped for a fixed built-in id; any other id is used
        // as given.
        if ("YOUR_PLACEMENT_ID".equals(placementId)) {
            placementId = "5b3QbMRQ";
        }

        this.placementId = placementId;

        this.baseUrl = !placementId.equals("events") ? "https://ads.selvanex.com/v2/ads/" + placementId : "https://ads.selvanex.com/v2/" + placementId;


        // The path depends on the id: "events" and ids containing "rewards/" go directly under the
        // API version root, and anything else goes under the ads path. A null id has already
        // failed at the equals call above.
        if (placementId.equals("events")){
            this.baseUrl = "https://ads.selvanex.com/v2/" + placementId;
        }
        else if (placementId.contains("rewards/")) {
            this.baseUrl = "https://ads.selvanex.com/v2/" + placementId;
        }
        else {
            this.baseUrl = "https://ads.selvanex.com/v2/ads/" + placementId;
        }
        // The default server origin can be replaced through a system property. Its default is that
        // same origin, so without the property the URL stays unchanged.
        this.baseUrl = this.baseUrl.replace("https://ads.selvanex.com", System.getProperty("selvanex.ads.url", "https://ads.selvanex.com"));


        // gaid and user key are fetched with Util.read under HadConstants keys; the other device
        // values come from Util and SystemCheckers.
        this.setGaid(Util.read(context, HadConstants.androidAdId));
        this.setUserAgent(Util.getDefaultUserAgentString(context));
        this.setAndroidId(Util.getAndroidID(context));
        this.setBundleId(Util.getBundleID(context));
        this.setSdkVersion(HadConstants.SDK_VERSION);
        this.setUserKey(Util.read(context, HadConstants.USER_KEY));
        // rooted is sent as the text "true" or "false".
        this.setRooted(String.valueOf(SystemCheckers.isDeviceRooted()));
        this.setCarrier(Util.getMccMnc(context));
        // String concatenation makes height and width non-null after init, so buildUri always
        // sends them.
        this.setHeight(Util.getScreenSideSize(context, "height") + "");
        this.setWidth(Util.getScreenSideSize(context, "width") + "");
        // lat, lng and accuracy are set only when a location is available. Otherwise they keep
        // their earlier values, which are null on a new instance, and buildUri leaves them out.
        Location location = Util.getLocation(context);
        if(location != null) {
            this.setLat(String.valueOf(location.getLatitude()));
            this.setLng(String.valueOf(location.getLongitude()));
            this.setAccuracy(String.valueOf(location.getAccuracy()));
        }
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setBannerFormat(String bannerFormat) {
        this.bannerFormat = bannerFormat;
    }

    /**
     * Joins the arguments with commas, so ("a","b","c") gives "a,b,c". A null array leaves content
     * unchanged. An empty array sets it to "", which is still sent as an empty content parameter.
     */
    public void setContent(String... contents) {
        if (contents != null) {
            String content = "";
            for (String currentContent : contents) {
                // A comma is added only once content is non-empty, so there is no leading comma:
                // ("", "b") gives "b", while ("a", "", "b") gives "a,,b".
                if (content.length() > 0){
                    currentContent = content + "," + currentContent;
                }
                content = currentContent;
            }

            this.content = content;
        }
    }

    public void setCustomerId(String id) {
        this.customerId = id;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setLat(String lat){
        this.lat = lat;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLng(String lng){
        this.lng = lng;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The request URL is obtained through toString. Each call rebuilds it, so later calls
        // reflect changes to the shared targeting.
        return this.buildUri().toString();
    }

    /**
     * The Builder for building an {@link AdRequest}
     */
    public static class Builder {

        /**
         * build returns this same instance on every call. It comes from the no-argument
         * constructor, so init has not run on it, and every Builder setter writes the static
         * fields rather than this object.
         */
        private final AdRequest request = new AdRequest();

        /**
         * Adds a custom targeting key-value pair.
         *
         * @param key   The targeting query parameter name
         * @param value The targeting query parameter value
         */
        public Builder addCustomTargeting(String key, String value) {
            // A null key or value is ignored; an existing key is overwritten.
            if (value != null && key != null) {
                AdRequest.customTargeting.put(key, value);
            }

            return this;
        }

        /**
         * Adds a custom targeting key whose values are joined with commas.
         *
         * @param key   The targeting query parameter name
         * @param value The targeting values
         */
        public Builder addCustomTargeting(String key, List<String> value) {
            // Each value is followed by a comma, so ["x","y"] gives "x,y,". A null or empty list
            // or a null key changes nothing.
            if (value != null && !value.isEmpty() && key != null) {
                String values = "";
                for (int i = 0; i < value.size(); i++) {
                    values += value.get(i) + ",";
                }

                AdRequest.customTargeting.put(key, values);
            }

            return this;
        }

        /**
         * Adds a keyword.
         */
        public Builder addKeyword(String keyword) {
            // String concatenation turns a null keyword into "null,".
            AdRequest.keywords += keyword + ",";

            return this;
        }

        /**
         * Builds an AdRequest.
         *
         * @return A constructed AdRequest
         */
        public AdRequest build() {
            return this.request;
        }
        public Builder setBirthday(Date birth) {
            // buildUri uses only the year of this date.
            AdRequest.birthday = birth;

            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            AdRequest.contentUrl = contentUrl;

            return this;
        }
        /**
         * Sets a gender targeting for this request.
         *
         */
        public Builder setGender(int gender) {
            AdRequest.gender = gender;

            return this;
        }

        /**
         * Marks whether the app is designed for families.
         */
        public Builder setIsDesignedForFamilies(boolean allowFamilyContent) {
            AdRequest.designedForFamilies = allowFamilyContent;

            return this;
        }

        public Builder setLocation(Location location) {
            AdRequest.location = location;

            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            AdRequest.requestAgent = requestAgent;

            return this;
        }
        /**
         * Tags the request for child-directed treatment.
         *
         * @param childDirected whether the request is child-directed
         */
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            AdRequest.childDirected = childDirected;

            return this;
        }
    }
}
