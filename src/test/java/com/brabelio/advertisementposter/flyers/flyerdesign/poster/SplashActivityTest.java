/*
 * Tests the splash start-up flow against a StubServer whose config can be changed with "key=value"
 * arguments. The cases cover the terms screen on the first launch, the config fetch and the start
 * of the home screen, the daily clearing of prefs, the update dialog for an old version, the
 * maintenance dialog and its once-a-day acknowledgement, the fallback when the request fails, the
 * web view for app_status 2 and launches from a notification. The helpers wait with idleUntil for
 * the next started activity or for a new dialog, because the server answers on another thread.
 * launch marks the terms as accepted before building the splash, so only the first test sees the
 * terms screen.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import static com.brabelio.advertisementposter.flyers.TestSupport.idleUntil;
import static com.brabelio.advertisementposter.flyers.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.resource.ResourceManager;
import com.brabelio.advertisementposter.flyers.flyerdesign.setting.MaintenanceActivity;
import com.brabelio.advertisementposter.flyers.flyerdesign.setting.TermsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Server overrides that make the splash show the update dialog; with them the notes list has
     * three rows, and the second reads "Faster start".
     */
    private static final String[] OLD_VERSION = {"v1=1.0", "v2=3.0#Faster start#New frames", "v3=1.1"};

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * getNextStartedActivity removes what it returns, so the array keeps the one intent the wait
     * loop pulled.
     */
    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String nextStartedClass() throws InterruptedException {
        return nextStarted().getComponent().getClassName();
    }

    /** Starts the splash with the terms already accepted. */
    private SplashActivity launch(Intent intent) {
        AppPrefs.setTermsAccepted(app, true);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Waits for a dialog other than the given one. */
    private static Dialog dialogAfter(Dialog previous) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void firstLaunchShowsTermsThenAcceptFetchesConfigAndOpensHome() throws Exception {
        server = startServer();
        // The terms are not yet accepted, so the splash sends the user to TermsActivity first.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent terms = nextStarted();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // Resources are already loaded when the terms screen starts.
        assertTrue(ResourceManager.getInstance().getCount() > 0);
        // Reads the private fonts map by reflection to keep one font instance, which is compared
        // by identity after the second start.
        Field field = ResourceManager.class.getDeclaredField("fonts");
        field.setAccessible(true);
        Map<?, ?> fonts = (Map<?, ?>) field.get(ResourceManager.getInstance());
        Object font = fonts.values().iterator().next();

        Robolectric.buildActivity(TermsActivity.class, terms).setup().get().findViewById(R.id.btn_accept).performClick();
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        assertEquals(PosterActivity.class.getName(), nextStartedClass());
        // After the home opens, "is_finished_pc" reads "0".
        assertEquals("0", AppPrefs.getStringValue(app, "is_finished_pc"));
        // the second start did not load the fonts again
        assertSame(font, fonts.values().iterator().next());
    }

    @Test
    public void newDayClearsAllButTheKeptPrefsAndTheSameDayClearsNothing() throws Exception {
        // Keys that must survive a new-day clear.
        String[] kept = {"isShowFirstTime", "isSaveAlert", "isAlertHelp", "custom_data", "f_next_page", "order",
                "poster_draft", "poster_draft_time", "is_under_maintenance", "maintenance_msg"};
        for (String key : kept) {
            AppPrefs.saveValue(app, key, key + " value");
        }
        // A date in the past makes this launch a new day.
        AppPrefs.saveValue(app, "date", "2000-01-01");
        AppPrefs.saveValue(app, "isshow", "0");
        AppPrefs.saveValue(app, "maintenance_alert", "show");
        launch(null);
        for (String key : kept) {
            assertEquals(key, key + " value", AppPrefs.getStringValue(app, key));
        }
        // Acceptance of the terms also survives the clear, or the launch would have gone to the
        // terms screen.
        assertTrue(AppPrefs.isTermsAccepted(app));
        // "isshow" is not kept, so after the clear it reads "1" instead of the saved "0".
        assertEquals("1", AppPrefs.getStringValue(app, "isshow"));
        assertEquals("", AppPrefs.getStringValue(app, "maintenance_alert"));

        // Same day now, since the launch above stored today's date, so nothing is cleared.
        AppPrefs.saveValue(app, "maintenance_alert", "show");
        launch(null);
        assertEquals("show", AppPrefs.getStringValue(app, "maintenance_alert"));
    }

    @Test
    public void oldVersionShowsUpdateNotesAndUpdateOpensStoreAndExitLeaves() throws Exception {
        server = startServer(OLD_VERSION);
        SplashActivity splash = launch(null);
        Dialog dialog = dialogAfter(null);
        RecyclerView notes = dialog.findViewById(R.id.rv_notes);
        // Lets the notes RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, notes.getChildCount());
        assertEquals("Faster start", text(notes.getChildAt(1)));

        dialog.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // Update also finishes the splash, so the user does not return to it.
        assertTrue(splash.isFinishing());

        // A second launch shows a second dialog; dialogAfter(dialog) waits for it and skips the
        // first.
        SplashActivity other = launch(null);
        dialogAfter(dialog).findViewById(R.id.txt_exit).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void updateOpensWebStoreWhenNoStoreAppTakesTheMarketLink() throws Exception {
        server = startServer(OLD_VERSION);
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Only the web URL resolves to an activity; with checkActivities on, starting the
        // unresolved market link fails and the splash falls back to the web URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        launch(null);
        dialogAfter(null).findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(web, store.getDataString());
    }

    @Test
    public void maintenanceDialogOkOpensHomeAndIsSkippedForTheRestOfTheDay() throws Exception {
        // Turns on maintenance and sets its message in the served config.
        server = startServer("app_config.is_under_maintenance=1", "app_config.maintenance_msg=Back at noon");
        launch(null);
        Dialog dialog = dialogAfter(null);
        assertEquals("Back at noon", text(dialog.findViewById(R.id.txtDescription)));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(PosterActivity.class.getName(), nextStartedClass());
        // OK records the acknowledgement as "show", which is the value the new-day clear resets.
        assertEquals("show", AppPrefs.getStringValue(app, "maintenance_alert"));

        launch(null);
        assertEquals(PosterActivity.class.getName(), nextStartedClass());
        // The latest dialog is still the first one, so no maintenance dialog was shown on this
        // same-day launch.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // a new day forgets the acknowledgement
        AppPrefs.saveValue(app, "date", "2000-01-01");
        launch(null);
        assertEquals("Back at noon", text(dialogAfter(dialog).findViewById(R.id.txtDescription)));
    }

    @Test
    public void failedRequestOpensStoredMaintenanceOrElseToasts() throws Exception {
        // No server is started, so the request fails and the stored maintenance prefs decide what
        // opens.
        AppPrefs.saveValue(app, "is_under_maintenance", "1");
        AppPrefs.saveValue(app, "maintenance_msg", "Down for an hour");
        launch(null);
        Intent maintenance = nextStarted();
        assertEquals(MaintenanceActivity.class.getName(), maintenance.getComponent().getClassName());
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, maintenance).setup().get();
        assertEquals("Down for an hour", text(screen.findViewById(R.id.txtDescription)));

        // Without stored maintenance, the failed request ends in a toast instead.
        AppPrefs.saveValue(app, "is_under_maintenance", "0");
        launch(null);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appStatusOtherThanOneOpensWebViewOnTheAppUrl() throws Exception {
        server = startServer("app_status=2");
        launch(null);
        Intent web = nextStarted();
        assertEquals(AppWebviewActivity.class.getName(), web.getComponent().getClassName());
        AppWebviewActivity screen = Robolectric.buildActivity(AppWebviewActivity.class, web).setup().get();
        // The web view is the only content child the screen adds.
        WebView view = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The expected URL uses the port of server_url, so the page comes from the same server on
        // 127.0.0.1.
        int port = URI.create(app.getString(R.string.server_url)).getPort();
        assertEquals("http://127.0.0.1:" + port + "/web.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void notificationLaunchOpensItsCategoryWithItsPosters() throws Exception {
        server = startServer();
        // The notification extras are passed on unchanged to the category screen.
        launch(new Intent(app, SplashActivity.class).putExtra("is_notification", true)
                .putExtra("categoryId", "2").putExtra("name", "Restaurant"));
        Intent category = nextStarted();
        assertEquals(CategoryPosterActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("categoryId"));
        assertEquals("Restaurant", category.getStringExtra("name"));
        assertTrue(category.getBooleanExtra("is_notification", false));

        CategoryPosterActivity screen = Robolectric.buildActivity(CategoryPosterActivity.class, category).setup().get();
        assertEquals("Restaurant", screen.getTitle().toString());
        RecyclerView posters = screen.findViewById(R.id.rv_posters);
        // One poster is served for the Restaurant category.
        assertEquals(1, posters.getAdapter().getItemCount());
    }
}
