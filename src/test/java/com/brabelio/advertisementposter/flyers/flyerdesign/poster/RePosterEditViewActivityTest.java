/*
 * Tests the poster preview screen, which is opened with a "myposterId" extra for a row inserted
 * into PosterDatabase with a sample image path, an overlay value and a background value. The cases
 * cover showing the image, the grey placeholder for an unsaved draft, finishing when no row
 * matches, sharing through a chooser with the image stored in the media store, the "Please try
 * again" toast when reading or storing fails, and two edit paths into BrabeLioActivity. Which edit
 * path runs depends on the overlay value and the background value. The layers helper builds the
 * editor from the started intent to count the views in its poster_layout.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import static com.brabelio.advertisementposter.flyers.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.database.PosterDatabase;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.ImageStickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterDesign;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.StickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.TextStickerData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RePosterEditViewActivityTest {
    /**
     * Design JSON for the editor path: the edit test expects its two paths as the "filepath" and
     * "frameImage" extras.
     */
    private static final String DESIGN = "{\"bg_option\":\"color\",\"backgroundInfo\":{\"backgroundImage\":\"/x/bg.png\"},"
            + "\"frameJson\":{\"frameImage\":\"/x/frame.png\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One database handle serves the helpers and the tests, and is closed after each test.
     */
    private final PosterDatabase db = new PosterDatabase(app);

    @After
    public void close() {
        db.close();
    }

    /**
     * In these tests, overlay values 100000 and 100001 pair with design JSON in bgImage, while 0
     * pairs with a plain path or null.
     */
    private int insert(String sample, int isOverlay, String bgImage) {
        PosterData p = new PosterData();
        p.setSampleImage(sample);
        p.setIsOverlay(isOverlay);
        p.setBgImage(bgImage);
        return (int) db.insertPoster(p);
    }

    /**
     * Writes a 40x30 red PNG under the app files directory, so a width of 40 read back later shows
     * the same image went through.
     */
    private String sampleFile() throws Exception {
        File file = new File(app.getFilesDir(), "sample.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private RePosterEditViewActivity open(int id) {
        Intent intent = new Intent(app, RePosterEditViewActivity.class).putExtra("myposterId", id);
        return Robolectric.buildActivity(RePosterEditViewActivity.class, intent).setup().get();
    }

    /**
     * The poster image is set asynchronously, so this waits for a drawable before any assertion or
     * click.
     */
    private RePosterEditViewActivity openShown(int id) throws InterruptedException {
        RePosterEditViewActivity activity = open(id);
        idleUntil(() -> activity.binding.imgPoster.getDrawable() != null);
        return activity;
    }

    @Test
    public void showsSampleImageAndCloseFinishes() throws Exception {
        RePosterEditViewActivity activity = openShown(insert(sampleFile(), 0, null));
        assertEquals(View.VISIBLE, activity.binding.btnShare.getVisibility());

        activity.binding.btnClose.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsavedDraftShowsPlaceholderOnGreyWithoutShare() throws Exception {
        // #A7A7A7 is the grey the preview paints behind the draft placeholder; sharing is hidden
        // because there is no saved image.
        RePosterEditViewActivity activity = openShown(insert("-100", 0, null));
        assertEquals(Color.parseColor("#A7A7A7"), ((ColorDrawable) activity.binding.imgPoster.getBackground()).getColor());
        assertEquals(View.GONE, activity.binding.btnShare.getVisibility());
    }

    @Test
    public void missingRowFinishes() {
        // No row has been inserted, so id 42 matches nothing and the activity finishes during
        // setup.
        assertTrue(open(42).isFinishing());
    }

    @Test
    public void shareStoresImageAndOffersChooserWithText() throws Exception {
        RePosterEditViewActivity activity = openShown(insert(sampleFile(), 0, null));
        activity.binding.btnShare.performClick();

        // The chooser is started within the click itself, so no looper idling is needed before
        // reading it.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stored = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Reads the stored copy back through the content resolver; width 40 matches the bitmap
        // from sampleFile.
        try (java.io.InputStream in = app.getContentResolver().openInputStream(stored)) {
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The message must begin with the share_text string and carry a store link ending in this
        // app's package name.
        assertTrue(text, text.startsWith(app.getString(R.string.share_text)));
        assertTrue(text, text.contains("details?id=" + app.getPackageName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareOfUnreadableOrUnstorableImageAsksToTryAgain() throws Exception {
        String sample = sampleFile();
        RePosterEditViewActivity activity = openShown(insert(sample, 0, null));
        // Removed after the image has been shown, so only the share step has to read it again and
        // fail.
        new File(sample).delete();
        activity.binding.btnShare.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the next check can only match a toast from the second case.
        ShadowToast.reset();
        // Puts RefusingMediaStore under the media store authority, so inserting a row works but
        // writing the image fails.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        openShown(insert(sampleFile(), 0, null)).binding.btnShare.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    /** A media store that takes the row but cannot store the image, as without storage access. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Appending id 1 gives the caller a usable row URI, which moves the failure on to the
         * write.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 1; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        /**
         * Every open fails, so no image bytes can be written to the row.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Test
    public void editOfEditorDesignOpensEditorWithDesignAndFinishes() throws Exception {
        // With one text layer, the editor's poster_layout ends up with 3 children: the two views
        // before the layers plus this text.
        int id = insert(sampleFile(), 100000, DESIGN);
        addText(id);
        RePosterEditViewActivity activity = open(id);
        activity.binding.btnEdit.performClick();

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(BrabeLioActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/x/bg.png", editor.getStringExtra("filepath"));
        assertEquals("/x/frame.png", editor.getStringExtra("frameImage"));
        // The design is handed over as JSON in the "poster" pref, and its dbId is what links it to
        // the row's layers.
        PosterDesign design = new Gson().fromJson(AppPrefs.getStringValue(app, "poster"), PosterDesign.class);
        assertEquals(id, design.getDbId());
        assertTrue(activity.isFinishing());
        // The editor finds the row's layers through the design's dbId.
        assertEquals(3, layers(editor).getChildCount());
    }

    @Test
    public void editOfUnreadableDesignStaysOpen() throws Exception {
        // Design JSON that cannot be parsed starts nothing and leaves the preview open.
        RePosterEditViewActivity activity = open(insert(sampleFile(), 100001, "not json"));
        activity.binding.btnEdit.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editOfOtherPosterOpensEditorWithItsLayers() throws Exception {
        int id = insert(sampleFile(), 0, "/x/bg.png");
        Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        ImageStickerData image = new ImageStickerData();
        image.setPosterId(id);
        image.setSticker(bitmap);
        db.insertImage(image);
        StickerData sticker = new StickerData();
        sticker.setPosterId(id);
        sticker.setSticker(bitmap);
        db.insertSticker(sticker);
        addText(id);
        // This text belongs to another poster and must not show among this poster's layers.
        addText(id + 1);

        open(id).binding.btnEdit.performClick();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(BrabeLioActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(id, editor.getIntExtra("posterId", -1));

        ViewGroup layout = layers(editor);
        // 5 children: the two views before the layers, then the image, the sticker and this
        // poster's one text, in that order.
        assertEquals(5, layout.getChildCount());
        assertTrue(layout.getChildAt(2) instanceof ImageView);
        assertNotNull(((ImageView) layout.getChildAt(2)).getDrawable());
        assertTrue(layout.getChildAt(3) instanceof ImageView);
        assertEquals("Sale", ((TextView) layout.getChildAt(4)).getText().toString());
    }

    private void addText(int posterId) {
        TextStickerData text = new TextStickerData();
        text.setPosterId(posterId);
        text.setText("Sale");
        db.insertTextSticker(text);
    }

    /**
     * Builds the editor with the exact intent the preview started, so its layers come from that
     * intent's extras and prefs.
     */
    private ViewGroup layers(Intent editor) {
        return Robolectric.buildActivity(BrabeLioActivity.class, editor).setup().get().findViewById(R.id.poster_layout);
    }
}
