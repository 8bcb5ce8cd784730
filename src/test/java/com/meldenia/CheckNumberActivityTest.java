/*
 * Drives CheckNumberActivity under Robolectric by typing a number and clicking submit, then checks
 * the two outcomes. A blank entry is stopped at the field with nothing saved or started, and a
 * valid one is saved to the default preferences and hands over to Splash.
 */
package com.meldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckNumberActivityTest {

    /**
     * Running the full setup lifecycle attaches the click listener before the text is set and the
     * button clicked.
     */
    private CheckNumberActivity submit(String number) {
        CheckNumberActivity activity = Robolectric.buildActivity(CheckNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(number);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void blankNumberIsRefusedOnTheSpot() {
        CheckNumberActivity activity = submit("   ");

        assertNotNull(((EditText) activity.findViewById(R.id.phone_number)).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Utils.getDataFromPrefrence is expected to give an empty string for an unset key, so this
        // shows that nothing was saved.
        assertEquals("", Utils.getDataFromPrefrence(activity, "phone_number"));
    }

    @Test
    public void numberIsStoredAndSplashChecksTheStatus() {
        CheckNumberActivity activity = submit(" 5551234 ");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("5551234", preferences.getString("phone_number", null));
        assertFalse(preferences.getBoolean("isFirstTime", true));
        assertEquals(Splash.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
