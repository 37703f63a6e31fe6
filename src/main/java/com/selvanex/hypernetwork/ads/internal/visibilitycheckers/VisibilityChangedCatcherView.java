/*
 * A full-size view that forwards visibility signals to a listener. Window visibility changes pass
 * the window's value straight through. While the view is attached, scroll changes anywhere in its
 * view tree also fire, passing the view's own visibility. The scroll listener is added on attach
 * and removed on detach, so the tree observer holds it only while attached.
 */
package com.selvanex.hypernetwork.ads.internal.visibilitycheckers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class VisibilityChangedCatcherView extends View {
    private VisibilityChangedListener visibilityListener;
    // Scroll events report this view's own visibility rather than the window's, so the value
    // the listener gets depends on which event fired. Added while the view is attached.
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (visibilityListener != null) {
                visibilityListener.visibilityChanged(getVisibility());
            }
        }
    };

    public VisibilityChangedCatcherView(Context context, VisibilityChangedListener listener) {
        super(context);

        this.visibilityListener = listener;
        // MATCH_PARENT in both directions, so once added to a parent the view covers the parent's
        // whole area.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal comes before the super call, while the view is still attached to the observer it
        // was added to.
        this.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // The listener comes from the constructor and may be null, so every callback checks it
        // first.
        if(visibilityListener != null) {
            visibilityListener.visibilityChanged(visibility);
        }
    }
}
