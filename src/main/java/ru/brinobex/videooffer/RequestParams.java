/*
 * Holds the query values for the availability check. The package-private constructor leaves empty
 * strings, a null uid and age, and zeros. The Builder starts the screen size from the display
 * metrics and every other field at a sentinel, either "undefine" or -1. build refuses to run while
 * any sentinel remains, so each setter must be called. The numeric uid and age are turned into
 * strings.
 */
package ru.brinobex.videooffer;

import android.content.Context;
import android.util.DisplayMetrics;

public class RequestParams {
    private String socialId = "";
    private String appId = "";
    private String uid = null;
    private String sex = "";
    private String country = "";
    private String city = "";
    private String age = null;
    private int width = 0;
    private int height = 0;
    /**
     * Has no initializer, so a default instance sends 0.
     */
    private int autoPlay;

    RequestParams() {
    }

    public String getSocialId() {
        return socialId;
    }

    public Object getAppId() {
        return appId;
    }

    public String getUid() {
        return uid;
    }

    public Object getSex() {
        return sex;
    }

    public Object getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAge() {
        return age;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        public static final String UNDEFINE_STRING = "undefine";
        /**
         * Boxed so that hasUndefine can compare with equals. A real uid or age of -1 counts as
         * unset: setAge(-1) makes build throw.
         */
        public static final Integer UNDEFINE_INT = -1;

        private String socialId;
        private String appId;
        private Integer uid;
        private String sex;
        private String country;
        private String city;
        private Integer age;
        private int width;
        private int height;
        private Integer autoPlay;

        public Builder(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
            socialId = UNDEFINE_STRING;
            appId = UNDEFINE_STRING;
            uid = UNDEFINE_INT;
            sex = UNDEFINE_STRING;
            country = UNDEFINE_STRING;
            city = UNDEFINE_STRING;
            age = UNDEFINE_INT;
            autoPlay = UNDEFINE_INT;
        }

        public Builder setSocialId(String socialId) {
            this.socialId = socialId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUid(Integer uid) {
            this.uid = uid;
            return this;
        }

        public Builder setSex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            // Maps true to 1 and false to 0, so either call clears the -1 sentinel.
            this.autoPlay = autoPlay ? 1 : 0;
            return this;
        }

        public RequestParams build() throws RuntimeException {
            if (hasUndefine()) {
                throw new RuntimeException("Undefined some request parameters!");
            }

            RequestParams params = new RequestParams();
            params.socialId = socialId;
            params.appId = appId;
            // String.valueOf on a null Integer gives the text "null". This passes the check
            // because -1 equals only -1.
            params.uid = String.valueOf(uid);
            params.sex = sex;
            params.country = country;
            params.city = city;
            params.age = String.valueOf(age);
            params.width = width;
            params.height = height;
            params.autoPlay = autoPlay;
            return params;
        }

        private boolean hasUndefine() {
            // Calling equals on the constants keeps null fields from throwing, so a field set to
            // null counts as defined.
            return UNDEFINE_STRING.equals(socialId) || UNDEFINE_STRING.equals(appId) ||
                    UNDEFINE_STRING.equals(sex) || UNDEFINE_STRING.equals(country) ||
                    UNDEFINE_STRING.equals(city) || UNDEFINE_INT.equals(uid) ||
                    UNDEFINE_INT.equals(age) || UNDEFINE_INT.equals(autoPlay);
        }
    }
}
