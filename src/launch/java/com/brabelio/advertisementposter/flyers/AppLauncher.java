/*
 * Drives the app end to end under Robolectric: a local server answers on the port of the
 * configured server URL. A loop of at most eight steps then waits for each activity to settle,
 * prints its visible texts, buttons and image count, and reacts with one action. In each step a
 * new dialog is answered through its first button, a screen that started nothing gets one known
 * tap, and a started activity is built from its own intent. The loop runs inside the try block, so
 * the server is stopped however the run ends.
 */
package com.brabelio.advertisementposter.flyers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.advertisementposter.flyers.flyerdesign.poster.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import stub.StubServer;

/**
 * The app's start, not a test: it starts the stub server on the address of R.string.server_url,
 * launches SplashActivity under Robolectric as the launcher icon does, follows each screen that
 * the app opens and prints what it shows. On the terms screen it taps Accept, on a dialog its
 * first button, and on the home screen the first server category. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Only the port of the resource URL is used, and the server's data folder is resolved
        // against the working directory.
        URI server = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        StubServer stub = new StubServer(server.getPort(), Paths.get("stubs/data"));
        try {
            // setup() takes the splash activity through create, start and resume before the loop
            // starts watching it.
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The dialog already handled; a dialog counts as new only when ShadowDialog reports a
            // different instance.
            Dialog shown = null;
            // At most eight screens or dialogs are handled, so a cycle between screens cannot run
            // forever.
            for (int step = 0; step < 8 && screen != null; step++) {
                Intent next = null;
                // Waits up to 200 rounds for a started activity or a new dialog. Each round
                // advances the main looper's clock by 50 ms and sleeps 20 ms of real time so
                // background threads can post back, which gives 10 s of looper time and about 4 s
                // of real time.
                for (int wait = 0; wait < 200 && next == null && ShadowDialog.getLatestDialog() == shown; wait++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(20);
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // The screen is printed even when a dialog appeared, so the text behind the dialog
                // is recorded too.
                print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
                // ShadowToast keeps the latest toast across steps, so the same text can be printed
                // on several steps.
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                }
                // A new dialog takes priority: it is recorded as handled, its first button is
                // clicked, and the loop goes to the next step on the same screen.
                if (ShadowDialog.getLatestDialog() != shown) {
                    shown = ShadowDialog.getLatestDialog();
                    print("dialog", shown.getWindow().getDecorView());
                    // Assumes the dialog's view tree holds a Button, since firstButton returns
                    // null otherwise.
                    firstButton(shown.getWindow().getDecorView()).performClick();
                    continue;
                }
                // Nothing was started while waiting, so the screen is driven by hand. A terms
                // screen is recognised by btn_accept and the home screen by rv_categories, and any
                // other screen ends the run.
                if (next == null) {
                    View accept = screen.findViewById(R.id.btn_accept);
                    View categories = screen.findViewById(R.id.rv_categories);
                    if (accept != null) {
                        System.out.println("  tap: Accept");
                        accept.performClick();
                    } else if (categories != null) {
                        // The row at index 1 of the list's laid-out children is tapped, and the
                        // cast assumes that row is a single TextView.
                        View category = ((ViewGroup) categories).getChildAt(1);
                        System.out.println("  tap: " + ((TextView) category).getText());
                        category.performClick();
                    } else {
                        break;
                    }
                    // Reads the intent the tap started synchronously, if there is one.
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // An intent with no component, such as an implicit share intent, cannot be built
                // as an activity here, so it is printed, or null is printed, and the run stops.
                if (next == null || next.getComponent() == null) {
                    System.out.println("  opens: " + next);
                    break;
                }
                // The next screen is built from the started intent itself so its extras reach the
                // activity; the class name must name an Activity subclass on the classpath.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            stub.stop();
        }
    }

    /**
     * Searches depth first in child order and returns the first Button found, or null.
     */
    private static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = firstButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * images is a one-element array so the recursive collect can count into it.
     */
    private static void print(String title, View root) {
        StringBuilder shown = new StringBuilder();
        int[] images = new int[1];
        collect(root, shown, images);
        System.out.println("== " + title + ":" + shown + (images[0] > 0 ? " | images: " + images[0] : ""));
    }

    /**
     * Invisible and gone views are skipped together with their children. Button is tested before
     * TextView because Button extends TextView, and an ImageView counts only when it has a
     * drawable. Empty texts are left out, and only ViewGroups are descended.
     */
    private static void collect(View view, StringBuilder shown, int[] images) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            shown.append(" [").append(((Button) view).getText()).append(']');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            images[0]++;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown, images);
            }
        }
    }
}
