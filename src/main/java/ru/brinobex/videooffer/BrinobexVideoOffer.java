/*
 * A process-wide singleton that asks the server whether a video ad is available and shows it
 * inside a caller's ViewGroup. init must run before getInstance. available must report true before
 * showAd, because showAd reads the cached server answer. The ad page reports JSON events through a
 * "Mobile" JavaScript object. onCanClose and onError remove the frame, onIFrameReady hides the
 * spinner, and every event body is also passed to the web event listener. The parent is held
 * weakly, so hideAd does nothing once that view has been collected.
 */
package ru.brinobex.videooffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ru.brinobex.videooffer.net.NetProvider;
import ru.brinobex.videooffer.net.model.Available;

public class BrinobexVideoOffer {
    /**
     * The last successful server answer, null until one arrives. A failed check leaves the
     * previous answer in place.
     */
    private Available available;
    private WebEventListener webEventListener;
    private OnCloseListener onCloseListener;
    /**
     * Set only by showAd. hideAd and the JavaScript event handlers dereference it, so they need
     * showAd to have run first.
     */
    private WeakReference<ViewGroup> parentReference;
    private ru.brinobex.videooffer.net.AvailableCallback availableListener;
    private static BrinobexVideoOffer instance;
    private NetProvider netProvider;
    private LayoutInflater layoutInflater;

    private BrinobexVideoOffer(Context context, RequestParams params) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        netProvider = new NetProvider(params);
    }

    public static void init(Context context) {
        init(context, new RequestParams());
    }

    public static void init(Context context, RequestParams params) {
        // Each call replaces the instance, dropping its listeners and cached availability.
        instance = new BrinobexVideoOffer(context, params);
    }

    public static BrinobexVideoOffer getInstance() {
        if (instance == null) {
            throw new RuntimeException("Not called initialization method.");
        }

        return instance;
    }

    public RequestParams getRequestParams() {
        return netProvider.getRequestParams();
    }

    public void setRequestParams(RequestParams params) {
        netProvider.setRequestParams(params);
    }

    public void setWebEventListener(WebEventListener webEventListener) {
        this.webEventListener = webEventListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void available(ru.brinobex.videooffer.net.AvailableCallback callback) {
        // Only the latest callback is kept, so a response to an earlier request is delivered to
        // it.
        availableListener = callback;
        netProvider.available(new AvailableCallback());
    }

    public void showAd(ViewGroup parent) throws RuntimeException {
        if (available == null || !available.videoAvailable) {
            throw new RuntimeException("Not available video player!");
        }

        layoutInflater.inflate(R.layout.ad_frame, parent, true);
        AdFrameView adFrame = parent.findViewById(R.id.ad_frame_view);
        // The interface is registered before the page loads so that the page can see the "Mobile"
        // object.
        adFrame.addJavascriptInterface(new JavaScriptInterface(new JavaScriptInterfaceEventListener()), "Mobile");
        adFrame.loadAd(available.playerURL);
        adFrame.setOnCloseListener(new CloseListener());
        parentReference = new WeakReference<>(parent);
    }

    public void hideAd() {
        final ViewGroup parent = parentReference.get();

        if (parent != null) {
            // Removal is posted to the UI thread, because hideAd is also reached from JavaScript
            // callbacks, which the web view runs on a background thread.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    AdFrameView adFrame = parent.findViewById(R.id.ad_frame_view);
                    adFrame.clear();
                    parent.removeView(adFrame);
                }
            });
        }
    }

    private void onCanClose() {
        hideAd();
    }

    private void onError() {
        hideAd();
    }

    private void onIFrameReady() {
        final ViewGroup parent = parentReference.get();

        if (parent != null) {
            AdFrameView adFrame = parent.findViewById(R.id.ad_frame_view);
            // hideProgress posts its own work, so calling it from the JavaScript thread is
            // allowed.
            adFrame.hideProgress();
        }
    }

    private class AvailableCallback implements Callback<Available> {
        @Override
        public void success(Available available, Response response) {
            BrinobexVideoOffer.this.available = available;
            // The caller gets the server's flag. A network or parse failure reports false instead.
            deliverResult(available.videoAvailable);
        }

        @Override
        public void failure(RetrofitError error) {
            deliverResult(false);
        }

        private void deliverResult(boolean available) {
            // The listener is read once, so the null check and the call use the same object.
            ru.brinobex.videooffer.net.AvailableCallback availableCallback = availableListener;

            if (availableCallback != null) {
                availableCallback.onResult(available);
            }
        }
    }

    private class CloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A listener returning true handles the close itself
            if (onCloseListener == null || !onCloseListener.onClose())
                hideAd();
        }
    }

    private class JavaScriptInterfaceEventListener implements JavaScriptInterface.EventListener {
        private static final String EVENT_NAME_ON_CAN_CLOSE = "onCanClose";
        private static final String EVENT_NAME_ON_ERROR = "onError";
        private static final String EVENT_NAME_ON_I_FRAME_READY = "onIFrameReady";
        private Gson gson;

        public JavaScriptInterfaceEventListener() {
            this.gson = new Gson();
        }

        @Override
        public void onEvent(String body) {
            // The body must be a JSON object with an event field. Names not listed fall through
            // the switch and are only forwarded.
            JavaScripEvent jsObj = gson.fromJson(body, JavaScripEvent.class);

            switch (jsObj.event) {
                case EVENT_NAME_ON_CAN_CLOSE:
                    onCanClose();
                    break;
                case EVENT_NAME_ON_ERROR:
                    onError();
                    break;
                case EVENT_NAME_ON_I_FRAME_READY:
                    onIFrameReady();
                    break;
            }

            // This runs after the built-in handling, for every event including unknown ones.
            if (webEventListener != null) {
                webEventListener.onEvent(body);
            }
        }
    }
}
