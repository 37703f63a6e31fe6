package com.selvanex.hypernetwork.ads.internal.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.net.Uri;

import com.selvanex.hypernetwork.ads.AdError;
import com.selvanex.hypernetwork.ads.HadConstants;
import com.selvanex.hypernetwork.ads.internal.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.AdServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private AdServer server;
    private Application context;
    private final List<Object> results = new ArrayList<>();
    private final HadLoaderListener listener = new HadLoaderListener() {
        public void onError(AdError error) { results.add(error); }
        public void onLoad(HadResponse response) { results.add(response); }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void builderTargetingStandsInTheRequestUrl() throws Exception {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        Location location = new Location("gps");
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        // The built request is not kept. The test still expects this targeting in the URL of a
        // plain AdRequest made afterwards, so the builder's values must outlive the builder.
        new AdRequest.Builder().addKeyword("castle").addKeyword("strategy").setBirthday(birthday.getTime())
                .setGender(AdRequest.GENDER_FEMALE).setLocation(location).tagForChildDirectedTreatment(true)
                .addCustomTargeting("level", Arrays.asList("10", "11")).build();

        // AdRequest.toString yields the full request URL that the loader sends.
        new AdLoader(context, new AdRequest(context, "banner").toString()).setOnLoadListener(listener);
        Wait.until(() -> !results.isEmpty());
        Uri sent = Uri.parse(server.received("/v2/ads/banner?"));
        // Every list value ends with a comma, so the keywords "castle" and "strategy" become
        // "castle,strategy," and the custom values "10" and "11" become "10,11,". A birthday 30
        // years back gives age "30" and a yob equal to that year. The location is sent as
        // latitude;longitude, here "52.5;13.4".
        assertEquals("castle,strategy,", sent.getQueryParameter("keywords"));
        assertEquals("30", sent.getQueryParameter("age"));
        assertEquals(String.valueOf(birthday.get(Calendar.YEAR)), sent.getQueryParameter("yob"));
        assertEquals("f", sent.getQueryParameter("gender"));
        assertEquals("52.5;13.4", sent.getQueryParameter("location"));
        assertEquals("true", sent.getQueryParameter("tagForChildDirectedTreatment"));
        assertEquals("10,11,", sent.getQueryParameter("level"));
        assertEquals("com.example.gameapp", sent.getQueryParameter("bundle_id"));
    }

    @Test
    public void theServersUserKeyIsSentWithTheNextRequest() throws Exception {
        new AdLoader(context, new AdRequest(context, "launch").toString()).setOnLoadListener(listener);
        Wait.until(() -> !results.isEmpty());
        String key = ((HadResponse) results.get(0)).user.key;
        assertEquals(key, Util.read(context, HadConstants.USER_KEY));
        assertTrue(new AdRequest(context, "launch").toString().contains("user_key=" + key));
    }

    @Test
    public void anUnreachableOrFailingServerIsReported() throws Exception {
        new AdLoader(context, "http://127.0.0.1:1/v2/ads/launch").setOnLoadListener(listener);
        new AdLoader(context, server.url() + "/not-served").setOnLoadListener(listener);
        Wait.until(() -> results.size() == 2);
        assertEquals(Arrays.asList(AdError.NETWORK_ERROR, AdError.SERVER_ERROR), results);
    }
}
