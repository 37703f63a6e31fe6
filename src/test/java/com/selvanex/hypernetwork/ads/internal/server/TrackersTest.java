package com.selvanex.hypernetwork.ads.internal.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private AdServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anImpressionFollowsRedirectsToTheirEndAndStopsAtACycle() throws Exception {
        assertEquals(200, (int) new ImpressionUrlLoader(context).requestUrl(server.url() + "/redirect/1"));
        assertNotNull(server.received("/landing"));
        assertEquals(302, (int) new ImpressionUrlLoader(context).requestUrl(server.url() + "/cycle/a"));
        assertEquals(-1, (int) new ClicktrackersUrlLoader(context).requestUrl("not a url"));
    }

    @Test
    public void aDirectClickOpensTheEndOfItsRedirectChain() throws Exception {
        // In "direct" mode the chain is followed to its end and the final URL opens as ACTION_VIEW
        // from the application context. resolveClickUrl returns an empty string for a cycle.
        new LoadClickUrl(context).execute(new String[]{server.url() + "/click/launch", "direct"});
        Wait.until(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/landing", opened.getDataString());
        assertEquals("", new LoadClickUrl(context).resolveClickUrl(server.url() + "/cycle/a", "direct"));
    }
}
