/*
 * A started service that turns each start intent into one "events" request and sends it through a
 * background HADEventUrlLoader. It then stops itself for that start. It binds to nothing.
 */
package com.weltedor.plugin.hyperadxsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvanex.hypernetwork.ads.internal.server.AdRequest;
import com.selvanex.hypernetwork.ads.internal.server.HADEventUrlLoader;

/**
 * Sends the game's event, the "token" and "eventCode" extras of each start, to the ad server.
 */
public class SelvaNexEvent extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AdRequest adRequest = new AdRequest(this, "events");
        adRequest.setToken(intent.getStringExtra("token"));
        // A start without an "eventCode" extra sends event 0.
        adRequest.setEvent(intent.getIntExtra("eventCode", 0));
        new HADEventUrlLoader(this).execute(new String[]{adRequest.toString()});
        // stopSelf(startId) stops the service only if no newer start has arrived, and
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
