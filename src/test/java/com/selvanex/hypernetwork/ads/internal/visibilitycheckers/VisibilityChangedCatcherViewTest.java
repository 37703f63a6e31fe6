/*
 * Tests that the view passes window visibility changes and scroll events to its listener in the
 * order they happen.
 */
package com.selvanex.hypernetwork.ads.internal.visibilitycheckers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisibilityChangedCatcherViewTest {

    @Test
    public void theListenerHearsWindowVisibilityAndScrolls() {
        final List<Integer> heard = new ArrayList<>();
        VisibilityChangedCatcherView view = new VisibilityChangedCatcherView(RuntimeEnvironment.getApplication(),
                new VisibilityChangedListener() {
                    public void visibilityChanged(int visibility) { heard.add(visibility); }
                });
        // The view must be attached to an activity's window so that dispatch through its view tree
        // observer reaches it.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.dispatchWindowVisibilityChanged(View.GONE);
        // Robolectric has no public way to fire a scroll, so the observer's hidden dispatch method
        // is called by reflection. The second assertion requires the view to report VISIBLE for a
        // scroll.
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.GONE, (int) heard.get(0));
        assertEquals(View.VISIBLE, (int) heard.get(1));
    }
}
