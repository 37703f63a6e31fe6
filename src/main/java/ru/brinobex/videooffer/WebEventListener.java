package ru.brinobex.videooffer;

/**
 * Hears each event of the player page, as its JSON.
 */
public interface WebEventListener {
    void onEvent(String action);
}
