package com.meldenia;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher would, under Robolectric, and prints each screen it moves to.
 * Given -Dphone=..., it types that number into the number screen and presses its button. Not a
 * test: run it with mvn test -Dtest=Launcher (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.meldenia");
        while (intent != null) {
            String webUrl = intent.getStringExtra("webURL");
            System.out.println("Screen: " + intent.getComponent().getClassName()
                    + (webUrl == null ? "" : " " + webUrl));
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            if (activity instanceof CheckNumberActivity && phone != null) {
                ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
                activity.findViewById(R.id.submit).performClick();
                phone = null;
            }
            intent = Screens.next(3000);
        }
    }
}
