package ru.brinobex.videooffer;

import android.webkit.JavascriptInterface;

/**
 * The player page's bridge: the page calls onEvent with each event's JSON.
 */
class JavaScriptInterface {
    private final EventListener eventListener;

    JavaScriptInterface(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @JavascriptInterface
    public void onEvent(String body) {
        eventListener.onEvent(body);
    }

    interface EventListener {
        void onEvent(String body);
    }
}
