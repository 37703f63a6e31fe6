package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * Waits for work that other threads post to the paused main looper.
 */
public class Wait {

    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Whether the Unity stand-in has received this message, such as "SelvaNex.AdListener(success)". */
    public static boolean unityHeard(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
