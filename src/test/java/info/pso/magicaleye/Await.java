package info.pso.magicaleye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Waits for background work that posts back to the main looper. */
public final class Await {
    private Await() {
    }

    /**
     * Runs the main looper's messages one at a time until the condition holds, so the caller
     * goes on right after the message that made it true.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Deadline is 20 s from the call and is checked only while the looper is idle.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.call()) {
            if (!main.isIdle()) {
                main.runOneTask();
            } else if (System.nanoTime() > end) {
                fail("timed out waiting for background work");
            } else {
                // Nothing queued yet: background work is still running.
                Thread.sleep(20);
            }
        }
    }
}
