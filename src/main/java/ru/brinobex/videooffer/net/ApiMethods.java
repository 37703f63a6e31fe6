/*
 * A Retrofit interface with one asynchronous GET to /check.php. Each argument becomes the named
 * query parameter, and the Available parsed from the response goes to the trailing callback, which
 * Retrofit 1 invokes on the Android main thread.
 */
package ru.brinobex.videooffer.net;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ru.brinobex.videooffer.net.model.Available;

public interface ApiMethods {
    @GET("/check.php")
    void available(@Query("social_id") String socialId,
                   @Query("app_id") Object appId,
                   @Query("uid") String uid,
                   @Query("sex") Object sex,
                   @Query("country") Object country,
                   @Query("city") String city,
                   @Query("age") String age,
                   @Query("autoplay") Object autoplay,
                   @Query("screen_width") int screenWidth,
                   @Query("screen_height") int screenHeight,
                   Callback<Available> callback);
}
