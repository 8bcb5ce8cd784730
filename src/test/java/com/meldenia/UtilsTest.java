/*
 * Checks two single-instance helpers. Utils shows at most one progress dialog until it is
 * dismissed, and WakeLocker releases the lock it holds before acquiring another, so only the
 * latest lock stays held.
 */
package com.meldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void onlyOneProgressDialogShowsUntilDismissed() {
        // An activity that has gone through setup gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(CheckNumberActivity.class).setup().get();

        Utils.showProgressDialog(activity);
        Utils.showProgressDialog(activity);

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Utils.dismissProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wakeLockerHoldsAtMostOneLock() {
        WakeLocker.acquire(RuntimeEnvironment.getApplication());
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        WakeLocker.acquire(RuntimeEnvironment.getApplication());
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();

        // The second acquire released the first lock, so at most one lock is held at a time.
        assertFalse(first.isHeld());
        assertTrue(second.isHeld());
        WakeLocker.release();
        assertFalse(second.isHeld());
    }
}
