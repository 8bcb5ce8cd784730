/*
 * Polls for the next activity the app starts and returns its intent, or null once the timeout
 * passes.
 */
package com.meldenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Waits, running the main looper, for the next screen the app starts. */
final class Screens {
    static Intent next(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            // Idling the main looper first runs posted work, such as a delayed start, before the
            // queue of started activities is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
