/*
 * Fills the alert_maintenance layout's description with the "maintenance_msg" preference and wires
 * its OK button to finish(). That closes only this activity and shows the one below it in the
 * task, if any.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.setting;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;

/**
 * Shown while the app is under maintenance: the stored maintenance message; OK leaves.
 */
public class MaintenanceActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_maintenance);
        ((TextView) findViewById(R.id.txtDescription)).setText(AppPrefs.getStringValue(this, "maintenance_msg"));
        findViewById(R.id.btn_ok).setOnClickListener(view -> finish());
    }
}
