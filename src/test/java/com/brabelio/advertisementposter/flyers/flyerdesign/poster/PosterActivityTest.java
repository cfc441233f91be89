/*
 * Drives a real start from the splash screen to the home screen against a StubServer, then checks
 * the home's category row and its "my posters" row, and the intents that taps on them start. One
 * poster row is inserted before the home is built and a draft after it. Pausing and resuming the
 * home controller makes the draft appear. The tap helper clicks a child, drains the main looper so
 * posted click work runs, and returns the next started intent.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import static com.brabelio.advertisementposter.flyers.TestSupport.idleUntil;
import static com.brabelio.advertisementposter.flyers.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.database.PosterDatabase;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    /**
     * startServer can throw before the field is set, so the null check keeps teardown from failing
     * a second time.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns the new row id as an int, which the home later sends as the "myposterId" extra;
     * draft 1 gets the placeholder sample, any other value a file name.
     */
    private int insert(int draft) {
        PosterData poster = new PosterData();
        poster.setDraft(draft);
        // A draft's "-100" is unsaved work, with no image to load.
        poster.setSampleImage(draft == 1 ? "-100" : "poster.png");
        return (int) new PosterDatabase(app).insertPoster(poster);
    }

    /**
     * The returned intent is consumed from the shadow's queue, so a second call sees only later
     * starts; it is null if the click started nothing.
     */
    private Intent tap(RecyclerView list, int pos) {
        list.getChildAt(pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeListsCategoriesAndMyPostersAndTapsOpenThem() throws Exception {
        server = startServer();
        AppPrefs.setTermsAccepted(app, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the lambda keep the intent it pulled, since
        // getNextStartedActivity removes it from the queue.
        Intent[] home = new Intent[1];
        idleUntil(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Inserted before the home is created, so the first load already holds this row.
        int saved = insert(0);
        ActivityController<PosterActivity> controller = Robolectric.buildActivity(PosterActivity.class, home[0]).setup();
        // A draft made while the home was away shows when it comes back.
        int draft = insert(1);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView categories = controller.get().findViewById(R.id.rv_categories);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < categories.getChildCount(); i++) {
            names.append(((TextView) categories.getChildAt(i)).getText()).append('|');
        }
        // Position 2 is "Restaurant", and the tabs screen gets that same index as its "pos" extra.
        assertEquals("Featured|Sale|Restaurant|Real Estate|", names.toString());
        Intent tabs = tap(categories, 2);
        assertEquals(TabCategoryPosterActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(2, tabs.getIntExtra("pos", -1));

        RecyclerView mine = controller.get().findViewById(R.id.rv_my_posters);
        // The saved row sits at position 0 and the draft at 1, as the ids checked below show.
        assertEquals(2, mine.getChildCount());
        // Waits for the draft row's image view to get a drawable, so the taps come after the row
        // has been bound.
        idleUntil(() -> ((ImageView) mine.getChildAt(1)).getDrawable() != null);
        Intent preview = tap(mine, 0);
        assertEquals(RePosterEditViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved, preview.getIntExtra("myposterId", -1));
        assertEquals(draft, tap(mine, 1).getIntExtra("myposterId", -1));
    }
}
