/*
 * Tests the category tabs screen, opened with a "pos" extra after a real splash start so the
 * start-up data is in place. The fragment in fragment_container follows the selected tab:
 * FeaturedFragment for tab 0 and CategoryPosterFragment otherwise. The selected tab is drawn with
 * text_light and the others with text_dark. Scrolling the tabs to their end loads another page of
 * categories, tracked by adapter, nextPageUrl, isFinished, isLoading and the progress bar. A
 * failed page is asked for again, and a second scroll during a load starts no second request.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import static com.brabelio.advertisementposter.flyers.TestSupport.idleUntil;
import static com.brabelio.advertisementposter.flyers.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.fragment.CategoryPosterFragment;
import com.brabelio.advertisementposter.flyers.flyerdesign.fragment.FeaturedFragment;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabCategoryPosterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** A real start up to the home, then the tabs as the home opens them for a tap at pos. */
    private TabCategoryPosterActivity open(int pos) throws Exception {
        // Only the first open in a test runs the splash; later opens reuse the server and the
        // loaded data.
        if (server == null) {
            server = startServer();
            AppPrefs.setTermsAccepted(app, true);
            Robolectric.buildActivity(SplashActivity.class).setup();
            idleUntil(() -> shadowOf(app).getNextStartedActivity() != null);
        }
        Intent intent = new Intent(app, TabCategoryPosterActivity.class).putExtra("pos", pos);
        return Robolectric.buildActivity(TabCategoryPosterActivity.class, intent).setup().get();
    }

    private static Fragment shown(TabCategoryPosterActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String category(Fragment f) throws Exception {
        // The fragment's "data" argument holds the category as a JSON string; only its name is
        // compared.
        return new JSONObject(f.requireArguments().getString("data")).getString("name");
    }

    private static int posters(Fragment f) {
        // The fragment's root view is the poster list itself.
        return ((RecyclerView) f.requireView()).getAdapter().getItemCount();
    }

    private static TextView tab(TabCategoryPosterActivity a, int pos) {
        // findViewByPosition gives null for a tab that is not laid out, so callers wait for it or
        // call settle first.
        return (TextView) a.binding.rvCategory.getLayoutManager().findViewByPosition(pos);
    }

    private void assertSelected(TabCategoryPosterActivity a, int selected, int other) {
        assertEquals(app.getColor(R.color.text_light), tab(a, selected).getCurrentTextColor());
        assertEquals(app.getColor(R.color.text_dark), tab(a, other).getCurrentTextColor());
    }

    /** The user swipes the tabs back and then to their end. */
    private static void toEnd(RecyclerView tabs) {
        // A 1000 px swipe each way is far enough to reach the end of the row and fire its scroll
        // handling.
        tabs.scrollBy(-1000, 0);
        tabs.scrollBy(1000, 0);
    }

    /** Lets an answer still on its way arrive. */
    private static void settle() throws InterruptedException {
        // The sleep lets the server thread answer; idleFor then runs the main-looper work that
        // answer posts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void opensAtTheTappedCategoryAndTabsSwitchTheShownPosters() throws Exception {
        TabCategoryPosterActivity a = open(2);
        idleUntil(() -> shown(a) != null && tab(a, 2) != null);
        // A nonzero height shows the tab row is laid out, not just bound.
        assertTrue(tab(a, 1).getHeight() > 0);
        assertEquals(View.GONE, a.binding.loadingLayout.getVisibility());
        assertEquals(CategoryPosterFragment.class, shown(a).getClass());
        assertEquals("Restaurant", category(shown(a)));
        assertEquals(1, posters(shown(a)));
        assertSelected(a, 2, 1);

        tab(a, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sale", category(shown(a)));
        assertEquals(2, posters(shown(a)));
        assertSelected(a, 1, 2);

        tab(a, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeaturedFragment.class, shown(a).getClass());
        assertEquals(3, posters(shown(a)));

        a.binding.btnBack.performClick();
        assertTrue(a.isFinishing());
        TabCategoryPosterActivity b = open(1);
        b.binding.btnClose.performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void endOfTabsPagesInCategoriesUntilTheLastPage() throws Exception {
        TabCategoryPosterActivity a = open(1);
        // Paging runs to 8 categories: 4, then 7 after page 2 and 8 after page 3, after which
        // isFinished is 1 and nextPageUrl is "4".
        idleUntil(() -> a.adapter != null && a.adapter.getItemCount() == 8);
        settle();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            names.append(tab(a, i).getText()).append('|');
        }
        assertEquals("Featured|Sale|Restaurant|Real Estate|Fitness|Education|Events|Hiring|", names.toString());
        assertEquals(8, a.adapter.getItemCount());
        assertEquals(1, a.isFinished);
        assertEquals("4", a.nextPageUrl);
        assertFalse(a.isLoading);
        assertEquals(View.GONE, a.binding.progressBar.getVisibility());
    }

    @Test
    @Config(qualifiers = "w40dp")
    public void failedPageClearsLoadingAndEndWhileLoadingAsksOnce() throws Exception {
        TabCategoryPosterActivity a = open(0);
        RecyclerView tabs = a.binding.rvCategory;
        // Stopped before any page is requested, so the next page request fails.
        server.stop();
        idleUntil(() -> tabs.getChildCount() > 0);
        assertFalse(a.isLoading);

        toEnd(tabs);
        assertTrue(a.isLoading);
        assertEquals(View.VISIBLE, a.binding.progressBar.getVisibility());
        // No server: the app's request hands onResponse an empty answer.
        idleUntil(() -> !a.isLoading);
        assertEquals(View.GONE, a.binding.progressBar.getVisibility());
        // A failed page leaves 4 tabs and keeps nextPageUrl at "2", so the next scroll asks for
        // the same page.
        assertEquals(4, a.adapter.getItemCount());
        assertEquals(0, a.isFinished);
        assertEquals("2", a.nextPageUrl);

        server = startServer();
        toEnd(tabs);
        // Still loading, so the second toEnd must not start another request.
        assertTrue(a.isLoading);
        toEnd(tabs);
        idleUntil(() -> !a.isLoading);
        settle();
        // Page 2 adds 3 categories, 4 to 7, and moves nextPageUrl to "3".
        assertEquals(7, a.adapter.getItemCount());
        assertEquals("3", a.nextPageUrl);
    }
}
