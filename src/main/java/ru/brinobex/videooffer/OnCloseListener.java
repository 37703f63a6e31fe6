package ru.brinobex.videooffer;

/**
 * Hears the close button; returning true means the listener closes the ad itself.
 */
public interface OnCloseListener {
    boolean onClose();
}
