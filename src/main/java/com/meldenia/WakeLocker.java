/*
 * Keeps at most one screen-waking wake lock for the whole app, held for up to ten minutes or until
 * release() is called.
 */
package com.meldenia;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
    /*will hold CPU in lock state*/
    private static PowerManager.WakeLock wakeLock;
    public static void acquire(Context context) {
        // Releasing first keeps an earlier lock from staying held once the field is overwritten.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "a1Intra:StayAwake");
        wakeLock.acquire(10*60*1000L /*10 minutes*/);
    }

    public static void release() {
        if(wakeLock != null && wakeLock.isHeld())wakeLock.release();
        wakeLock = null;
    }
}
