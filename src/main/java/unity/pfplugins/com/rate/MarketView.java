/*
 * Opens this app's store page for rating and, 1.5 seconds later, shows a full-screen toast
 * carrying a hint message and a frame animation. The message comes in through the launching
 * intent, and a delayed runnable on the main-thread handler builds the toast from layout resources
 * looked up by name. The rate intent is made explicit only when a resolving activity's class name
 * contains "google".
 */
package unity.pfplugins.com.rate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MarketView extends Activity {

    @Override
    public void onCreate(Bundle savedInstState){
        super.onCreate(savedInstState);

        Intent intent = getIntent();
        // Taken from the "msg" extra of the launching intent and held final so the delayed
        // runnable can read it.
        final String message = (String) intent.getExtras().get("msg");

        final Handler delayHandler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ShowFullScreenToast(message);
            }
        };
        // Runs on the looper of the thread that made the handler, here the main thread, once
        // onCreate has returned and 1500 ms have passed.
        delayHandler.postDelayed(r, 1500);

        // Prefer a Google market app to handle the rate link, if one is installed
        String packageName = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> all = packageManager.queryIntentActivities(rateIntent, 0);
        // The first match in the resolver's order wins; with no match the intent stays implicit
        // and the system chooses the handler or asks the user.
        for(ResolveInfo rInfo : all) {
            if(rInfo.activityInfo.name.contains("google")) {
                ComponentName name = new ComponentName(rInfo.activityInfo.applicationInfo.packageName, rInfo.activityInfo.name);
                rateIntent.setComponent(name);
                break;
            }
        }
        // With no activity resolving the market URI, startActivity throws
        // ActivityNotFoundException.
        startActivity(rateIntent);
    }

    private void ShowFullScreenToast(String msg) {

        // getIdentifier returns 0 when a name is not found, so "tutoria_layout", "animationView",
        // "cat_hand_animation" and "hintMessage" must exist in this package's resources.
        int tutoria_layout_id = getResources().getIdentifier("tutoria_layout", "layout", getPackageName());
        View view = getLayoutInflater().inflate(tutoria_layout_id, null);

        int animationViewID = getResources().getIdentifier("animationView", "id", getPackageName());
        ImageView animationView = view.findViewById(animationViewID);
        int cat_hand_animation_id = getResources().getIdentifier("cat_hand_animation", "drawable", getPackageName());
        animationView.setBackgroundResource(cat_hand_animation_id);
        // The cast holds only if "cat_hand_animation" is an animation-list drawable; start then
        // steps through its frames.
        final AnimationDrawable handAnimation = (AnimationDrawable) animationView.getBackground();
        handAnimation.start();

        int hintMessageID = getResources().getIdentifier("hintMessage", "id", getPackageName());
        TextView text = view.findViewById(hintMessageID);
        text.setText(msg);

        // setView below swaps the default text view for the inflated layout, so msg is shown
        // through hintMessage.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        // Both FILL flags stretch the toast over the whole screen, with zero x and y offsets.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL | Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    private void longToast(final Toast toast){
        Thread t = new Thread() {
            public void run() {
                int numOfTimes = 20;
                int count = 0;
                try {
                    while (count < numOfTimes) {
                        toast.show();
                        sleep(1850);
                        count++;
                    }
                }
                catch(Exception e){
                    Log.e("PF", "Long toast exception", e);
                }
            }
        };
        t.start();
    }
}
