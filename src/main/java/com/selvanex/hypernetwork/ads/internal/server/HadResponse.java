/*
 * Plain data model of an ad server reply, the type HadLoaderListener.onLoad receives: a list of
 * ads, a settings group, a status string and a user. Each ad carries texts, markup, video or VAST
 * data, string lists and a Creatives group of images and an icon. Fields are public and also have
 * getters and setters. The few conversions are lenient, storing or returning 0 instead of throwing
 * when numeric text does not parse.
 */
package com.selvanex.hypernetwork.ads.internal.server;

import java.util.List;

public class HadResponse {
    public List<Ad> ads;
    public Settings settings;
    public String status;
    public User user;

    public List<Ad> getAds() {
        return ads;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * One ad entry. Any object field the reply lacks stays null, while rating and ratings_count
     * fall back to 0.
     */
    public static class Ad {
        public List<String> beacons;
        public String click_url;
        public List<String> clicktrackers;
        public Creatives creatives;
        public String cta;
        public String description;
        public String markup;
        public String video;
        public String vast;
        /**
         * rating is a primitive double, so an absent rating reads as 0.0 rather than null.
         */
        public double rating;
        public int ratings_count;
        public String title;
        public String type;

        public List<String> getBeacons() {
            return beacons;
        }

        public String getClick_url() {
            return click_url;
        }

        public List<String> getClicktrackers() {
            return clicktrackers;
        }

        public Creatives getCreatives() {
            return creatives;
        }

        public String getCta() {
            return cta;
        }

        public String getDescription() {
            return description;
        }

        public String getMarkup() {
            return markup;
        }

        /**
         * Text form of rating by string concatenation: 4.5 gives "4.5" and a whole 4 gives "4.0".
         * getRatingInDouble returns the number itself.
         */
        public String getRating() {
            return rating + "";
        }

        public double getRatingInDouble() {
            return rating;
        }

        public int getRatings_count() {
            return ratings_count;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getVast() {
            return vast;
        }

        public String getVideo() {
            return video;
        }

        public void setBeacons(List<String> beacons) {
            this.beacons = beacons;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setClicktrackers(List<String> clicktrackers) {
            this.clicktrackers = clicktrackers;
        }

        public void setCreatives(Creatives creatives) {
            this.creatives = creatives;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMarkup(String markup) {
            this.markup = markup;
        }

        public void setRating(double rating) {
            this.rating = rating;
        }

        /**
         * Lenient overload for text: "3.7" stores 3.7, and unparseable text such as "n/a" stores 0
         * instead of throwing.
         */
        public void setRating(String rating) {
            try {
                this.rating = Double.valueOf(rating);
            } catch (NumberFormatException exp) {
                this.rating = 0;
            }
        }

        public void setRatings_count(int ratings_count) {
            this.ratings_count = ratings_count;
        }

        /**
         * Same lenient parse for the count: "120" stores 120, while "12.5" and "abc" store 0.
         * Integer.parseInt also rejects null with NumberFormatException, so null stores 0 as well.
         */
        public void setRatings_count(String ratings_count) {
            try {
                this.ratings_count = Integer.parseInt(ratings_count);
            } catch (NumberFormatException exp) {
                this.ratings_count = 0;
            }
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVast(String vast) {
            this.vast = vast;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }

    /**
     * Media for one ad: a carousel of images, an icon, a main image and vast_tag text, each null
     * when absent.
     */
    public static class Creatives {
        public List<Image> carousel;
        public Icon icon;
        public Image image;
        public String vast_tag;

        public List<Image> getCarousel() {
            return carousel;
        }

        public Icon getIcon() {
            return icon;
        }

        public Image getImage() {
            return image;
        }

        public String getVast_tag() {
            return vast_tag;
        }

        public void setCarousel(List<Image> carousel) {
            this.carousel = carousel;
        }

        public void setIcon(Icon icon) {
            this.icon = icon;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public void setVast_tag(String vast_tag) {
            this.vast_tag = vast_tag;
        }
    }

    /**
     * width and height are kept as strings, and the int getters parse them again on each call.
     */
    public static class Image {
        public String height;
        public String url;
        public String width;

        /**
         * Returns the height as an int: "250" gives 250. null, "" and "250px" each give 0, because
         * Integer.parseInt throws NumberFormatException for all of them.
         */
        public int getHeight() {
            int height = 0;
            try {
                height = Integer.parseInt(this.height);
            } catch (NumberFormatException exp) {
                height = 0;
            }
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            int width = 0;
            try {
                width = Integer.parseInt(this.width);
            } catch (NumberFormatException exp) {
                width = 0;
            }
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * Same shape and parsing rules as Image, kept as a separate type for the ad's icon.
     */
    public static class Icon {
        public String height;
        public String url;
        public String width;

        /**
         * As in Image, any text that is not a plain integer, null included, yields 0.
         */
        public int getHeight() {
            int height = 0;
            try {
                height = Integer.parseInt(this.height);
            } catch (NumberFormatException exp) {
                height = 0;
            }
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            int width = 0;
            try {
                width = Integer.parseInt(this.width);
            } catch (NumberFormatException exp) {
                width = 0;
            }
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * Every field is boxed, so a value missing from the reply stays null. Callers must check
     * before unboxing, for example close_timer into an int or skip into a boolean.
     */
    public static class Settings {
        public Integer close_timer;
        public String redirect;
        public Integer reward_amount;
        public String reward_label;
        public Boolean s2s;
        public Boolean skip;
        public Double viewability;

        public Integer getClose_timer() {
            return close_timer;
        }

        public String getRedirect() {
            return redirect;
        }

        public Integer getReward_amount() {
            return reward_amount;
        }

        public String getReward_label() {
            return reward_label;
        }

        public Boolean getS2s() {
            return s2s;
        }

        public Boolean getSkip() {
            return skip;
        }

        public Double getViewability() {
            return viewability;
        }

        /**
         * Returns the same Boolean as getSkip, null included.
         */
        public Boolean isSkip() {
            return skip;
        }

        public void setClose_timer(Integer close_timer) {
            this.close_timer = close_timer;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public void setReward_amount(Integer reward_amount) {
            this.reward_amount = reward_amount;
        }

        public void setReward_label(String reward_label) {
            this.reward_label = reward_label;
        }

        public void setS2s(Boolean s2s) {
            this.s2s = s2s;
        }

        public void setSkip(Boolean skip) {
            this.skip = skip;
        }

        public void setViewability(Double viewability) {
            this.viewability = viewability;
        }
    }

    /**
     * Holds the single key string of the response's user part.
     */
    public static class User {
        public String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
