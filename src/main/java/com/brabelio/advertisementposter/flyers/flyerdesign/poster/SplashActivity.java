/*
 * Runs app startup. initApp prepares preferences and resources, then either shows the terms screen
 * or posts a config request whose JSON reply arrives in onResponse. A reply with an accepted
 * version stores the config and its app_config keys and then either opens the next screen or shows
 * a maintenance dialog. An unaccepted version shows a blocking update dialog instead.
 * openNextScreen chooses the category screen for notification launches, the poster home, or a web
 * view, depending on app_status. The prefs field is created in initApp and read by onResponse, so
 * it must exist before a reply arrives.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.adapter.NotesAdapter;
import com.brabelio.advertisementposter.flyers.flyerdesign.assets.AssetPaths;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ApiCallback;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ApiRequest;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.CacheCleaner;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ScreenTracker;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.AppConfigResponse;
import com.brabelio.advertisementposter.flyers.flyerdesign.resource.ResourceManager;
import com.brabelio.advertisementposter.flyers.flyerdesign.setting.MaintenanceActivity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ApiCallback {
    /**
     * Screen name passed to ScreenTracker.
     */
    private static final String SPLASH_SCREEN = "SplashActivity";

    public AppPrefs prefs;
    /**
     * Config parsed from the last successful reply; openNextScreen reads app_status from it, so it
     * must be set before that call.
     */
    public AppConfigResponse appConfig;

    /**
     * Tries the Play Store app for this package first; if starting that intent throws, for example
     * when no app handles it, opens the web store page instead. The splash closes either way.
     */
    private void onUpdateClicked(AlertDialog dialog, View view) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        finish();
    }

    /**
     * Completion callback given to ResourceManager.load; it does nothing.
     */
    public static void onFontsLoaded() {
    }

    /**
     * Stores "show" under maintenance_alert so later replies skip the dialog and continue, until
     * the daily reset in initApp drops the key, then moves on.
     */
    private void onMaintenanceOk(AlertDialog dialog, View view) {
        dialog.dismiss();
        AppPrefs.saveValue(this, "maintenance_alert", "show");
        openNextScreen();
    }

    /**
     * Closes this activity and every activity below it in the task.
     */
    private void onExitClicked(View view) {
        finishAffinity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A startup exception is printed and the splash layout stays on screen.
        try {
            AppPrefs.isSplashVisible = false;
            ScreenTracker.trackScreen(this, SPLASH_SCREEN);
            initApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests finalization and garbage collection when the splash is destroyed, then clears
        // CacheCleaner.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        CacheCleaner.clear();
    }

    /**
     * Only status 1 is acted on; other statuses ask the user to try again on the splash screen. A
     * missing key or a null version field falls into the catch block. That block opens
     * MaintenanceActivity when the stored flag is "1" and shows a toast otherwise.
     */
    @Override
    public void onResponse(JSONObject response, int requestCode) {
        try {
            // Example of the version check: v1 "1.8", v2 "1.9", v3 "2.0" passes because v3
            // matches; "1.7", "1.8", "1.9" shows the update dialog.
            if (response.getInt("status") == 1) {
                this.appConfig = new Gson().fromJson(response.toString(), AppConfigResponse.class);
                // The update dialog shows unless one of the listed versions is 2.0
                if (this.appConfig.getV2().equalsIgnoreCase("2.0") || this.appConfig.getV3().equalsIgnoreCase("2.0") || this.appConfig.getV1().equalsIgnoreCase("2.0")) {
                    this.prefs.putString("main_data", new Gson().toJson(this.appConfig));
                    // getString throws when poster_category is missing, which sends control to the
                    // catch block below.
                    this.prefs.putString("poster_category", response.getString("poster_category"));
                    if (!(this.appConfig.getApp_config() == null || this.appConfig.getApp_config().equalsIgnoreCase(""))) {
                        // app_config is itself a JSON string; each of its keys is copied into
                        // prefs, replacing any stored value of the same name, and optString turns
                        // numbers and booleans into text.
                        JSONObject config = new JSONObject(this.appConfig.getApp_config());
                        Iterator<String> keys = config.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            this.prefs.putString(key, config.optString(key));
                        }
                    }
                    // Continues when maintenance is not flagged "1", or when the user has already
                    // acknowledged the alert; otherwise shows the dialog with the stored message.
                    if (!this.prefs.getString("is_under_maintenance").equalsIgnoreCase("1") || this.prefs.getString("maintenance_alert").equalsIgnoreCase("show")) {
                        openNextScreen();
                    } else {
                        showMaintenanceDialog(this.prefs.getString("maintenance_msg"));
                    }
                } else {
                    // v2 also serves as the release notes, which showUpdateDialog splits on '#'.
                    showUpdateDialog(this.appConfig.getV2());
                }
            } else {
                Toast.makeText(getBaseContext(), "Please try again", Toast.LENGTH_LONG).show();
            }
        } catch (Exception unused) {
            if (this.prefs.getString("is_under_maintenance").equalsIgnoreCase("1")) {
                startActivity(new Intent(getApplicationContext(), MaintenanceActivity.class));
                finish();
                return;
            }
            Toast.makeText(getBaseContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    public void initApp() {
        // Creates the preference wrapper used here and later by onResponse.
        this.prefs = new AppPrefs(this);
        AssetPaths.effectsPath = AppPrefs.getStringValue(this, "Effects");
        // Resources load only while the manager holds none, so a later launch in the same process
        // reuses them.
        if (ResourceManager.getInstance().getCount() == 0) {
            loadResources();
        }
        // Locale.US keeps the formatted date comparable to the stored one whatever the device
        // locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Preferences are cleared once a day, keeping the values below
        if (!today.equalsIgnoreCase(this.prefs.getString("date"))) {
            // These values are read before clearPrefs and written back after it; any other key
            // held by prefs, maintenance_alert among them, is dropped.
            String isShowFirstTime = this.prefs.getString("isShowFirstTime");
            String isSaveAlert = this.prefs.getString("isSaveAlert");
            String isAlertHelp = this.prefs.getString("isAlertHelp");
            boolean termsAccepted = AppPrefs.isTermsAccepted(this);
            String customData = this.prefs.getString("custom_data");
            String nextPage = this.prefs.getString("f_next_page");
            String order = this.prefs.getString("order");
            String posterDraft = this.prefs.getString("poster_draft");
            String posterDraftTime = this.prefs.getString("poster_draft_time");
            String isUnderMaintenance = this.prefs.getString("is_under_maintenance");
            String maintenanceMsg = this.prefs.getString("maintenance_msg");
            this.prefs.clearPrefs(this);
            this.prefs.putString("date", today);
            this.prefs.putString("order", order);
            AppPrefs.setTermsAccepted(this, termsAccepted);
            // isshow is set to "1" on each daily reset rather than restored.
            this.prefs.putString("isshow", "1");
            this.prefs.putString("isSaveAlert", isSaveAlert);
            this.prefs.putString("isShowFirstTime", isShowFirstTime);
            this.prefs.putString("isAlertHelp", isAlertHelp);
            this.prefs.putString("custom_data", customData);
            this.prefs.putString("f_next_page", nextPage);
            this.prefs.putString("poster_draft", posterDraft);
            this.prefs.putString("poster_draft_time", posterDraftTime);
            this.prefs.putString("is_under_maintenance", isUnderMaintenance);
            this.prefs.putString("maintenance_msg", maintenanceMsg);
        }
        // newly_purchase is reset to "0" on every launch, not only on the daily reset.
        this.prefs.putString("newly_purchase", "0");
        // Until the terms are accepted, no config request is sent from here.
        if (!AppPrefs.isTermsAccepted(this)) {
            AppPrefs.showTermsScreen(this);
        } else {
            fetchAppConfig();
        }
    }

    /**
     * pc_pagination "1" is the only parameter; request code 1 is not checked in onResponse.
     */
    public void fetchAppConfig() {
        ApiRequest apiRequest = new ApiRequest(this, this);
        HashMap<String, String> params = new HashMap<>();
        params.put("pc_pagination", "1");
        apiRequest.post("+iYNBXo/1yLXYJpKLFfRd4wAixuGBFGxyWkoxq1qZ6H/5JCts1gQ34IXvyjnJpUQ", params, 1);
    }

    public final void loadResources() {
        // Loads from the path AssetPaths.resolve builds from the app assets, with onFontsLoaded as
        // the completion callback.
        ResourceManager.getInstance().load(AssetPaths.resolve(getAssets()), () -> onFontsLoaded());
    }

    public void openNextScreen() {
        Intent intent;
        // app_status 1 opens the app screens; any other value opens the web view activity.
        if (this.appConfig.getApp_status() == 1) {
            // A launch from a notification carries categoryId and name extras, which are passed on
            // to CategoryPosterActivity.
            if (getIntent().getBooleanExtra("is_notification", false)) {
                String categoryId = getIntent().getStringExtra("categoryId");
                String name = getIntent().getStringExtra("name");
                intent = new Intent(getApplicationContext(), CategoryPosterActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("is_notification", true);
            } else {
                intent = new Intent(getApplicationContext(), PosterActivity.class);
            }
        } else {
            intent = new Intent(getApplicationContext(), AppWebviewActivity.class);
        }
        startActivity(intent);
        // The splash finishes so back navigation does not return to it.
        finish();
    }

    public void showMaintenanceDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_maintenance, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // Not cancelable, so the OK button is the only way forward.
        dialog.setCancelable(false);
        ((TextView) dialogView.findViewById(R.id.txtDescription)).setText(message);
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(view -> onMaintenanceOk(dialog, view));
        dialog.show();
    }

    public void showUpdateDialog(String notes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_update_dialog, null);
        builder.setView(dialogView);
        // isUpdate is stored as "1" each time this dialog is shown.
        AppPrefs.saveValue(this, "isUpdate", "1");
        AlertDialog dialog = builder.create();
        // Not cancelable: the user must either update or exit the app.
        dialog.setCancelable(false);
        dialogView.findViewById(R.id.btn_update).setOnClickListener(view -> onUpdateClicked(dialog, view));
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_notes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each '#'-separated part of the notes becomes one row; text without '#' becomes a single
        // row.
        recyclerView.setAdapter(new NotesAdapter(this, notes.split("#")));
        dialogView.findViewById(R.id.txt_exit).setOnClickListener(view -> onExitClicked(view));
        dialog.show();
    }
}
