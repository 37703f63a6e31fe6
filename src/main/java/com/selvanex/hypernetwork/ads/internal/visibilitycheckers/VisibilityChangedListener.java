package com.selvanex.hypernetwork.ads.internal.visibilitycheckers;

/**
 * Hears a visibility value (View.VISIBLE, INVISIBLE or GONE) from VisibilityChangedCatcherView.
 */
public interface VisibilityChangedListener {
    void visibilityChanged(int visibility);
}
