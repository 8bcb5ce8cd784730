/*
 * Collects a phone number and refuses a blank one with an error on the field. Otherwise it stores
 * the number with isFirstTime set to false, then starts Splash and finishes itself, so Splash runs
 * its checks again with the saved number.
 */
package com.meldenia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Takes the user's phone number, stores it and returns to Splash, whose status check decides the
 * next screen.
 */
public class CheckNumberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_number);

        final EditText phoneNumber = findViewById(R.id.phone_number);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty, and an entry of "
                // 5551234 " is stored as "5551234".
                String number = phoneNumber.getText().toString().trim();
                if (number.length() == 0) {
                    phoneNumber.setError(getString(R.string.phone_number_empty));
                    return;
                }
                Utils.saveStringInLocalPreference(CheckNumberActivity.this, "phone_number", number);
                Utils.saveStringInLocalPreference(CheckNumberActivity.this, "isFirstTime", false);
                startActivity(new Intent(CheckNumberActivity.this, Splash.class));
                finish();
            }
        });
    }
}
