/*
 * Robolectric tests that drive PosterDatabase through its public calls on a real SQLite file of
 * the test application. They cover posters split into saved and drafts, image, sticker and text
 * layers, likes, recents, fonts, clearing, and an upgrade from a hand-built version-7 schema. The
 * @After step closes db and empties AppUtils.likedPosterIds, a static list the like calls keep in
 * step, so one test's likes cannot show in the next. The helpers build models with fixed values so
 * that what is read back can be compared value by value.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.ImageStickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterTemplate;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.StickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.TextStickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class PosterDatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PosterDatabase db = new PosterDatabase(app);

    @After
    public void close() {
        db.close();
        AppUtils.likedPosterIds.clear();
    }

    /** Reads a private field of a model that has no getter for it. */
    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only in the named class. Any object that is not a
        // TextStickerData, including an ImageStickerData, is therefore read through StickerData,
        // where id and filepath are declared.
        Class<?> c = o instanceof TextStickerData ? TextStickerData.class : StickerData.class;
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    /**
     * Every poster gets the same frame path, so a read can be checked against it.
     */
    static PosterData poster(String sample, int draft, int order) {
        PosterData p = new PosterData();
        p.setSampleImage(sample);
        p.setDraft(draft);
        p.setOrder(order);
        p.setFrameImage("/x/frame.png");
        return p;
    }

    static TextStickerData text(int posterId) {
        TextStickerData t = new TextStickerData();
        t.setPosterId(posterId);
        t.setText("Sale");
        t.setShadow(2.7f);
        // Values with fractions, and a colour with its top bit set (a negative int), check that
        // floats and sign survive storage.
        t.setShadowColor(0xFF112233);
        t.setLetterspacing(1.5f);
        t.setLinespacing(1.2f);
        return t;
    }

    static PosterTemplate template(String id) {
        PosterTemplate t = new PosterTemplate();
        t.setId(id);
        t.setWidth(1080);
        // Set as a parsed JsonObject; tests compare its getter's JSON text with what a like read
        // back returns.
        t.setBg_option_color(JsonParser.parseString("{\"colors\":[\"#fff\"]}").getAsJsonObject());
        return t;
    }

    static String fontJson(String name, String path) {
        // Built by hand with name before path. Tests compare it with Gson's output for the font
        // objects, which matches only if those serialize exactly these two fields in this order.
        return "{\"name\":\"" + name + "\",\"path\":\"" + path + "\"}";
    }

    @Test
    public void postersSplitIntoSavedAndDraftsByKeyOrderAndDelete() {
        // Key orders are 1, 2 and 3, and only the middle poster is a draft.
        int old = (int) db.insertPoster(poster("/s/old.png", 0, 1));
        int draft = (int) db.insertPoster(poster("-100", 1, 2));
        int recent = (int) db.insertPoster(poster("/s/new.png", 0, 3));

        PosterData read = db.getPoster(recent);
        assertEquals("/s/new.png", read.getSampleImage());
        assertEquals("/x/frame.png", read.getFrameImage());
        // The saved list skips the draft and puts recent (order 3) before old (order 1).
        assertEquals(List.of(recent, old), map(db.getSavedPosters(), PosterData::getId));
        assertEquals(List.of(draft), map(db.getDraftPosters(), PosterData::getId));

        db.deletePoster(recent);
        // A deleted poster reads back as null.
        assertNull(db.getPoster(recent));
        assertEquals(List.of(old), map(db.getSavedPosters(), PosterData::getId));
    }

    @Test
    public void layersKeepBitmapFilesAndValuesAndDelete() throws Exception {
        // 4 by 3 pixels, so a width of 4 after reading shows the bitmap came back from its file.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ImageStickerData image = new ImageStickerData();
        image.setPosterId(7);
        image.setSticker(bitmap);
        image.setImageX(11);
        image.setAngle(12.5f);
        db.insertImage(image);
        StickerData sticker = new StickerData();
        sticker.setPosterId(7);
        sticker.setSticker(bitmap);
        sticker.setAlpha(200);
        db.insertSticker(sticker);
        db.insertTextSticker(text(7));

        // Images are read before stickers, so index 0 is the image layer and index 1 the plain
        // sticker.
        List<StickerData> layers = new ArrayList<>(db.getImages(7));
        layers.addAll(db.getStickers(7));
        assertEquals(2, layers.size());
        for (StickerData layer : layers) {
            assertTrue(new File((String) field(layer, "filepath")).isFile());
            assertEquals(4, layer.getSticker().getWidth());
        }
        ImageStickerData readImage = (ImageStickerData) layers.get(0);
        assertEquals(11, readImage.getImageX());
        assertEquals(12.5f, readImage.getAngle(), 0f);
        assertEquals(200, layers.get(1).getAlpha());
        TextStickerData readText = db.getTextStickers(7).get(0);
        assertEquals("Sale", readText.getText());
        assertEquals(2.7f, readText.getShadow(), 0f);
        assertEquals(1.5f, readText.getLetterspacing(), 0f);
        assertEquals(1.2f, readText.getLinespacing(), 0f);
        assertEquals(0xFF112233, readText.getShadowColor());
        // A poster with no layers gives an empty list, not null.
        assertTrue(db.getImages(8).isEmpty());

        // Row ids have no getters, so they are read by reflection to delete each layer.
        db.deleteImage((int) field(readImage, "id"));
        db.deleteSticker((int) field(layers.get(1), "id"));
        db.deleteTextSticker((int) field(readText, "id"));
        assertTrue(db.getImages(7).isEmpty());
        assertTrue(db.getStickers(7).isEmpty());
        assertTrue(db.getTextStickers(7).isEmpty());
    }

    @Test
    public void likesAreStoredListedAndRemoved() {
        db.addLike(template("p1"));
        assertTrue(db.isLiked("p1"));
        assertFalse(db.isLiked("p2"));
        PosterTemplate like = db.getLikes().get(0);
        assertEquals("p1", like.getId());
        assertEquals(1080f, like.getWidth(), 0f);
        assertEquals(template("p1").getBg_option_color(), like.getBg_option_color());

        // Emptied first, so the check shows that loadLikedIds refills the list from the table.
        AppUtils.likedPosterIds.clear();
        db.loadLikedIds();
        assertEquals(List.of("p1"), AppUtils.likedPosterIds);

        db.removeLike("p1");
        assertFalse(db.isLiked("p1"));
        assertTrue(db.getLikes().isEmpty());
        // removeLike also drops the id from the static list.
        assertTrue(AppUtils.likedPosterIds.isEmpty());
    }

    @Test
    public void recentsListNewestFirstAndReplaceOnlyWhenAsked() {
        db.addRecent("{\"id\":\"a\"}", "first", "a", true);
        db.addRecent("{\"id\":\"b\"}", "b", "b", true);
        // Same id "a" with replace true: the earlier "a" row goes and the new one is newest,
        // giving a, b and details "second".
        db.addRecent("{\"id\":\"a\"}", "second", "a", true);
        assertEquals(List.of("a", "b"), map(db.getRecentPosters(), PosterTemplate::getId));
        assertEquals("second", db.getRecentDetails("a"));
        // An unknown id gives an empty string, not null.
        assertEquals("", db.getRecentDetails("none"));

        // Replace false keeps the older "b" row, so b now appears twice: b, a, b.
        db.addRecent("{\"id\":\"b\"}", "b", "b", false);
        assertEquals(List.of("b", "a", "b"), map(db.getRecentPosters(), PosterTemplate::getId));

        // getRecentIds runs oldest first, so its last id is the "b" just added; deleting it leaves
        // a, b.
        List<Integer> ids = db.getRecentIds();
        db.deleteRecent(ids.get(ids.size() - 1));
        assertEquals(List.of("a", "b"), map(db.getRecentPosters(), PosterTemplate::getId));
    }

    @Test
    public void addFontKeepsExistingAndReplaceFontMovesItToTop() {
        Gson json = new Gson();
        db.addFont(fontJson("A", "/f/a1.ttf"), "A");
        db.addFont(fontJson("B", "/f/b.ttf"), "B");
        // Adding an existing name keeps the first entry (a1) and drops a2, so B, added later, is
        // listed first.
        db.addFont(fontJson("A", "/f/a2.ttf"), "A");
        assertEquals(List.of(fontJson("B", "/f/b.ttf"), fontJson("A", "/f/a1.ttf")), map(db.getFonts(), json::toJson));

        // replaceFont swaps the path and moves A to the top.
        db.replaceFont(fontJson("A", "/f/a3.ttf"), "A");
        assertEquals(List.of(fontJson("A", "/f/a3.ttf"), fontJson("B", "/f/b.ttf")), map(db.getFonts(), json::toJson));
        // The two adds and the one replace each took an order number, 1 to 3. The duplicate add
        // took none, or this would read 4.
        assertEquals("3", AppPrefs.getStringValue(app, "order"));
    }

    @Test
    public void clearAllTablesKeepsOnlyFonts() {
        int id = (int) db.insertPoster(poster("/s/a.png", 0, 1));
        db.insertTextSticker(text(id));
        db.addLike(template("p1"));
        db.addRecent("{}", "d", "p1", true);
        db.addFont(fontJson("A", "/f/a.ttf"), "A");

        db.clearAllTables();
        assertNull(db.getPoster(id));
        assertTrue(db.getTextStickers(id).isEmpty());
        assertTrue(db.getLikes().isEmpty());
        assertTrue(db.getRecentIds().isEmpty());
        assertEquals(1, db.getFonts().size());
    }

    @Test
    public void upgradeFromVersion7KeepsRowsAndAddsWhatTheCallsNeed() throws Exception {
        // The file is built by hand under PosterDatabase's name before db uses it. The test relies
        // on db not having opened it yet, so db's first call below finds version 7 and must
        // upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(PosterDatabase.DATABASE_NAME), null);
        // The old tables lack what the current calls use. There is no frame image column, no text
        // shadow or background columns, no background option on likes, and no tables for images,
        // stickers, recents or fonts.
        old.execSQL("CREATE TABLE tbl_poster(id INTEGER PRIMARY KEY AUTOINCREMENT, sample_image TEXT, width INTEGER,"
                + " height INTEGER, savewidth INTEGER, saveheight INTEGER, overlay_no TEXT, isoverlay INTEGER,"
                + " is_draft INTEGER, key_order INTEGER, imagepath TEXT, POSTER_ID TEXT, overlay_opacity TEXT, bg_image TEXT)");
        old.execSQL("CREATE TABLE tbl_textsticker(id INTEGER PRIMARY KEY AUTOINCREMENT, width INTEGER, height INTEGER,"
                + " image_xpos INTEGER, image_ypos INTEGER, POSTER_ID INTEGER, text TEXT, textsize INTEGER,"
                + " aligment INTEGER, color INTEGER, underline INTEGER, bold INTEGER, italic INTEGER, font TEXT,"
                + " is_lock INTEGER, matrix TEXT, letterspacing TEXT, linespacing TEXT, alpha INTEGER)");
        old.execSQL("CREATE TABLE tbl_like(id INTEGER PRIMARY KEY AUTOINCREMENT, sample_image TEXT, POSTER_ID TEXT,"
                + " width INTEGER, height INTEGER, is_like INTEGER)");
        // One saved poster with key order 1, which must survive and sort after the new one with
        // order 2.
        old.execSQL("INSERT INTO tbl_poster(sample_image, is_draft, key_order) VALUES('/s/old.png', 0, 1)");
        old.setVersion(7);
        old.close();

        int id = (int) db.insertPoster(poster("/s/new.png", 0, 2));
        assertEquals(List.of("/s/new.png", "/s/old.png"), map(db.getSavedPosters(), PosterData::getSampleImage));
        assertEquals("/x/frame.png", db.getPoster(id).getFrameImage());

        db.insertTextSticker(text(id));
        TextStickerData readText = db.getTextStickers(id).get(0);
        assertEquals(2.7f, readText.getShadow(), 0f);
        assertEquals(0xFF112233, readText.getShadowColor());

        ImageStickerData image = new ImageStickerData();
        image.setPosterId(id);
        image.setSticker(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        db.insertImage(image);
        // Works although version 7 had no image table.
        assertEquals(1, db.getImages(id).size());

        db.addLike(template("p1"));
        assertTrue(db.isLiked("p1"));
        assertEquals(template("p1").getBg_option_color(), db.getLikes().get(0).getBg_option_color());
        db.addRecent("{\"id\":\"r1\"}", "d", "r1", true);
        assertEquals("r1", db.getRecentPosters().get(0).getId());
        db.addFont(fontJson("A", "/f/a.ttf"), "A");
        assertEquals(1, db.getFonts().size());
    }
}
