/*
 * Connects a Unity game to the Brinobex video-offer SDK through static methods that Unity calls,
 * and sends results back with UnitySendMessage to the "BrinoBexController" object. Init sets up
 * the SDK with the application context, and SetParams installs the request parameters.
 * CheckAvailability reports readiness to ReadyFlagListener, and ShowAd attaches a full-screen
 * container and shows the ad. A singleton created on first use receives web events and close
 * callbacks, forwards them to ShowAdListiner, and unregisters itself on close.
 */
package unity.pfads.com.brinobex;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import ru.brinobex.videooffer.BrinobexVideoOffer;
import ru.brinobex.videooffer.OnCloseListener;
import ru.brinobex.videooffer.RequestParams;
import ru.brinobex.videooffer.WebEventListener;
import ru.brinobex.videooffer.net.AvailableCallback;

public class BrinoBexDelegate extends UnityPlayerActivity implements WebEventListener,OnCloseListener
{
    /**
     * Created on first use by getSharedApplication and reused for every ShowAd listener
     * registration.
     */
    private static BrinoBexDelegate _instance=null;
    private BrinoBexDelegate(){
    }

    public static BrinoBexDelegate getSharedApplication()
    {
        if (_instance==null)
        {
            _instance=new BrinoBexDelegate();
        }
        return _instance;
    }

    public static void Init()
    {
        Log.i("PF","Free to pay Init");
        Log.i("PF","unity.pfads.com.brinobex");
        BrinobexVideoOffer.init(UnityPlayer.currentActivity.getApplicationContext());
        Log.i("PF","Free to pay Inited done");

    }

    static public void SetParams(String appid,String socialId , int uid ,boolean autoPlay  )
    {
        Log.i("PF","Free to pay Set Params");
        // Age, country, city and sex are fixed zero values; only the app id, social id, uid and
        // autoplay flag come from the caller.
        RequestParams params = new RequestParams.Builder(UnityPlayer.currentActivity.getApplicationContext())
                .setAppId(appid)
                .setSocialId(socialId)
                .setUid(uid)
                .setAge(0)
                .setCountry("0")
                .setCity("0")
                .setSex("0")
                .setAutoPlay(autoPlay)
                .build();
        BrinobexVideoOffer.getInstance().setRequestParams(params);

    }

    static public void CheckAvailability()
    {
        Log.i("PF","CheckAvailability");
        AvailableCallback availableCallback = new AvailableCallback() {
            @Override
            public void onResult(boolean available) {
                if(available)
                {
                    Log.i("PF","Free to pay video ready");
                }else{
                    Log.i("PF","Free to pay video not available");
                }
                // The flag reaches Unity as the string "true" or "false", because UnitySendMessage
                // carries only strings.
                UnityPlayer.UnitySendMessage("BrinoBexController","ReadyFlagListener",String.valueOf(available));
            }
        };
        BrinobexVideoOffer.getInstance().available(availableCallback);
    }

    static public void ShowAd()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("PF","Free to pay show ad");
                // Both listeners are registered before showAd, so the first events the ad raises
                // already reach the singleton.
                BrinobexVideoOffer.getInstance().setWebEventListener(BrinoBexDelegate.getSharedApplication());
                BrinobexVideoOffer.getInstance().setOnCloseListener(BrinoBexDelegate.getSharedApplication());
                // Full-screen container the ad view is attached to
                FrameLayout container = new FrameLayout(UnityPlayer.currentActivity.getApplicationContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                // addContentView layers the new container over the existing content, filling it in
                // both directions through MATCH_PARENT.
                UnityPlayer.currentActivity.addContentView(container, layoutParams);
                BrinobexVideoOffer.getInstance().showAd(container);

            }
        });


    }

    @Override
    public void onEvent(String action) {
        UnityPlayer.UnitySendMessage("BrinoBexController","ShowAdListiner",action);

        Toast.makeText(UnityPlayer.currentActivity, "action: " + action, Toast.LENGTH_SHORT).show();
        Gson gson = new Gson();
        // Unity has already received the raw action string before it is parsed here as JSON into
        // WebEvent.
        WebEvent event = gson.fromJson(action, WebEvent.class);
        // Either "onCanClose" or "onError" ends the session through the same path as an SDK close
        // callback.
        if(event.event.equals("onCanClose") || event.event.equals("onError")){
            onClose();
        }
    }

    @Override
    public boolean onClose() {
        // Clearing both listeners stops further events from reaching this instance until ShowAd
        // registers it again.
        BrinobexVideoOffer.getInstance().setWebEventListener(null);
        BrinobexVideoOffer.getInstance().setOnCloseListener(null);

        // "Close" goes to the same ShowAdListiner method that receives the raw event strings.
        UnityPlayer.UnitySendMessage("BrinoBexController","ShowAdListiner","Close");

        return false;
    }

}
