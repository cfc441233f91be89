/*
 * Shows the terms and, on Accept, records the acceptance, starts the splash and closes itself.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.poster.SplashActivity;

/**
 * The terms of use. Accept keeps the acceptance and starts the splash again, which then fetches
 * the config.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        findViewById(R.id.btn_accept).setOnClickListener(view -> {
            // Saved before the splash starts, so the splash reads the terms as accepted.
            AppPrefs.setTermsAccepted(this, true);
            // CLEAR_TOP clears any activities above an existing splash in the task; finish() drops
            // this screen in either case.
            startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
