package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Runs the app's background work to its end while the main looper turns, as on a device.
 */
public final class Await {

    private Await() {
    }

    /** The value an observable gives, its error, or null when it completes empty. */
    public static Object result(Observable<?> observable) {
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        observable.subscribe(value -> result[0] = value, error -> {
            result[0] = error;
            done[0] = true;
        }, () -> done[0] = true);
        until(() -> done[0]);
        return result[0];
    }

    /** Turns the main looper until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
