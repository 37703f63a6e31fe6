package ru.brinobex.videooffer.net;

/**
 * Hears whether a video is available.
 */
public interface AvailableCallback {
    void onResult(boolean available);
}
