/*
 * Stores poster-editor data in an on-device SQLite database through SQLiteOpenHelper: saved and
 * draft posters, their image, sticker and text-sticker layers, liked templates, recently opened
 * templates and font entries. insertPoster writes poster rows, and getSavedPosters and
 * getDraftPosters read them back, splitting on the is_draft flag. Layer rows carry a poster id,
 * and getImages, getStickers and getTextStickers read them filtered by that id. Liked ids are
 * mirrored in AppUtils.likedPosterIds, which loadLikedIds, addLike and removeLike keep in step
 * with tbl_like. Several methods share the database, cursor, query and posters fields and
 * overwrite them on every call.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brabelio.advertisementposter.flyers.flyerdesign.utils.AppUtils;
import com.brabelio.advertisementposter.flyers.flyerdesign.fonts.FontItem;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterTemplate;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.ImageStickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.StickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.TextStickerData;

import java.util.ArrayList;

/**
 * A single instance is bound to one Context. Every public method fetches the connection itself
 * through getWritableDatabase, so callers need no open step first.
 */
public class PosterDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on files stored with a lower
     * version. onUpgrade does not branch on versions, so any new schema step must run harmlessly
     * on files that already have it.
     */
    public static final int DATABASE_VERSION = 8;
    /**
     * SQLiteOpenHelper uses this as the database file name, so changing it opens a new, empty
     * database instead of the existing one.
     */
    public static final String DATABASE_NAME = "socialpostmaker";

    /**
     * Passed to AppUtils.saveBitmap when layers are saved and to AppUtils.getKeyOrder when fonts
     * are stored.
     */
    public Context context;

    /**
     * Holds liked templates, one row per addLike call. Lookups and deletes go by the poster_id
     * text column, not by the autoincrement id.
     */
    public static final String TABLE_LIKE = "tbl_like";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_SAMPLE_IMAGE = "sample_image";

    public static final String COLUMN_BG_IMAGE = "bg_image";

    public static final String COLUMN_IS_LIKE = "is_like";
    public static final String COLUMN_IS_PREMIUM = "premium";

    public static final String COLUMN_COLOR_OPTION = "color_option";
    public static final String COLUMN_BG_OPTION_COLOR = "bg_option_color";
    public static final String COLUMN_BG_OPTION_SAMPLE = "bg_option_sample";

    /**
     * Recently opened templates. The poster image column holds a PosterTemplate as JSON, which
     * getRecentPosters parses, while the details column is returned as plain text by
     * getRecentDetails.
     */
    public static final String TABLE_RECENT = "tbl_recent";
    public static final String COLUMN_POSTER_IMAGE = "posterImage";
    public static final String COLUMN_POSTER_DETAILS = "posterDetails";
    /**
     * One shared column name. It is TEXT in the poster, like and recent tables and INTEGER in the
     * image, sticker and text-sticker tables, where it ties each layer row to a poster.
     */
    public static final String COLUMN_POSTER_ID = "POSTER_ID";


    /**
     * These three like-table column names are instance fields. onCreate includes them for new
     * files, and addLikeColumns adds them to upgraded ones.
     */
    public String configKeyList = "config_key_list";
    public String bgOptionRatio = "bg_option_ratio";
    public String bgOptionSize = "bg_option_size";


    /**
     * Saved posters and drafts share this table and differ only by is_draft: getSavedPosters keeps
     * rows with 0 and getDraftPosters keeps rows with 1.
     */
    public static final String TABLE_POSTER = "tbl_poster";

    public static final String COLUMN_SAVE_WIDTH = "savewidth";
    public static final String COLUMN_SAVE_HEIGHT = "saveheight";
    public static final String COLUMN_OVERLAY_NO = "overlay_no";
    public static final String COLUMN_IS_OVERLAY = "isoverlay";
    public static final String COLUMN_IS_DRAFT = "is_draft";
    public static final String COLUMN_OVERLAY_OPACITY = "overlay_opacity";
    public static final String COLUMN_IMAGE_PATH = "imagepath";
    public static final String COLUMN_FRAME_IMAGE = "frame_image";

    /**
     * Sort key for posters and fonts. The poster list readers and getFonts order by it descending,
     * so the largest value comes first.
     */
    public static final String COLUMN_KEY_ORDER = "key_order";

    public static final String TABLE_FONT = "tbl_font";

    public String fontListColumn = "fontlist";
    public String fontNameColumn = "fontname";
    /**
     * Kept as a field because both onCreate and addLikeColumns run it; the second call gives
     * upgraded files the same font table that new installs get.
     */
    public String createFontTableSql = "CREATE TABLE " + TABLE_FONT + "(id INTEGER PRIMARY KEY AUTOINCREMENT ," + fontListColumn + " TEXT ," + fontNameColumn + " TEXT ," + COLUMN_KEY_ORDER + " INTEGER)";
    /**
     * Scratch state reused by several methods: each call to loadLikedIds, getSavedPosters,
     * getDraftPosters, getFonts, addFont or replaceFont overwrites database, cursor and query.
     */
    public SQLiteDatabase database;
    public Cursor cursor;
    public String query;

    public static final String TABLE_STICKER = "tbl_sticker";
    public static final String COLUMN_MATRIX = "matrix";
    public static final String COLUMN_IS_LOCK = "is_lock";
    public static final String COLUMN_ALPHA = "alpha";


    public static final String TABLE_TEXT_STICKER = "tbl_textsticker";
    public static final String COLUMN_TEXT_CONTENT = "text";
    public static final String COLUMN_TEXT_SIZE = "textsize";
    /**
     * The stored column name is spelled aligment. Existing files carry that spelling, so
     * getColumnIndexOrThrow would fail on them if this string changed.
     */
    public static final String COLUMN_ALIGNMENT = "aligment";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_LETTER_SPACING = "letterspacing";
    public static final String COLUMN_LINE_SPACING = "linespacing";
    public static final String COLUMN_FONT = "font";
    public static final String COLUMN_UNDERLINE = "underline";
    public static final String COLUMN_BOLD = "bold";
    public static final String COLUMN_ITALIC = "italic";
    public static final String COLUMN_BG_OPACITY = "bg_opacity";
    public static final String COLUMN_BG_COLOR = "bg_color";
    public static final String COLUMN_BG_HEIGHT = "bg_height";
    public static final String COLUMN_BG_WIDTH = "bg_width";
    public static final String COLUMN_SHADOW_WIDTH = "shadow_width";
    public static final String COLUMN_SHADOW_COLOR = "shadow_color";


    public static final String COLUMN_IMAGE_Y = "image_ypos";
    public static final String COLUMN_IMAGE_HEIGHT_MAIN = "image_height_main";
    public static final String COLUMN_IMAGE_X = "image_xpos";
    public static final String COLUMN_IMAGE_WIDTH_MAIN = "image_width_main";
    public static final String COLUMN_ID = "id";
    /**
     * COLUMN_TEXT and COLUMN_TEXT_CONTENT are the same string and so name one column. In the image
     * and sticker tables it holds the saved bitmap's file path; in the text-sticker table it holds
     * the sticker's text.
     */
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_ANGLE = "angle";

    public static final String TABLE_IMAGE = "tbl_image";

    /**
     * Shared result list for getSavedPosters and getDraftPosters. Both clear and refill this same
     * object and return it, so a list returned by one call is emptied and overwritten by the next
     * call to either.
     */
    public ArrayList<PosterData> posters = new ArrayList<>();
    /**
     * Scratch holder for the row that the two poster list readers are currently building.
     */
    public PosterData currentPoster;

    /**
     * Reused by addRecent, which assigns a fresh ContentValues on every call before filling it.
     */
    public ContentValues values;

    /**
     * Only records the context. SQLiteOpenHelper creates or opens the file on the first
     * getWritableDatabase call, and that is when onCreate or onUpgrade runs.
     */
    public PosterDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs when no database file exists and builds all seven tables at the current schema. A fresh
     * install therefore needs none of the upgrade helpers.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String CREATE_TABLE_LIKE = "CREATE TABLE " + TABLE_LIKE + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COLUMN_SAMPLE_IMAGE + " TEXT," +
                COLUMN_POSTER_ID + " TEXT," +
                COLUMN_COLOR_OPTION + " INTEGER," +
                COLUMN_BG_OPTION_COLOR + " TEXT," +
                COLUMN_BG_OPTION_SAMPLE + " TEXT," +
                COLUMN_IS_PREMIUM + " INTEGER," +
                bgOptionRatio + " TEXT," +
                bgOptionSize + " TEXT," +
                configKeyList + " TEXT," +
                COLUMN_WIDTH + " INTEGER," +
                COLUMN_HEIGHT + " INTEGER," +
                COLUMN_IS_LIKE + " INTEGER" + ")";

        // Built from the shared createFontTableSql string, so new installs get exactly the font
        // table that addLikeColumns creates on upgraded files.
        sqLiteDatabase.execSQL(createFontTableSql);

        // Image layers keep the saved file path and the drawn size, plus the position and size of
        // the main image and a rotation angle stored as TEXT.
        String CREATE_TABLE_IMAGE = "CREATE TABLE " + TABLE_IMAGE + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COLUMN_TEXT + " TEXT ," +
                COLUMN_WIDTH + " INTEGER," +
                COLUMN_HEIGHT + " INTEGER," +
                COLUMN_IMAGE_X + " INTEGER," +
                COLUMN_IMAGE_Y + " INTEGER," +
                COLUMN_IMAGE_WIDTH_MAIN + " INTEGER," +
                COLUMN_IMAGE_HEIGHT_MAIN + " INTEGER," +
                COLUMN_ANGLE + " TEXT," +
                COLUMN_POSTER_ID + " INTEGER," +
                COLUMN_MATRIX + " TEXT," +
                COLUMN_ALPHA + " INTEGER" +
                ")";

        String CREATE_TABLE_POSTER = "CREATE TABLE " + TABLE_POSTER + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COLUMN_SAMPLE_IMAGE + " TEXT ," +
                COLUMN_WIDTH + " INTEGER," +
                COLUMN_HEIGHT + " INTEGER," +
                COLUMN_SAVE_WIDTH + " INTEGER," +
                COLUMN_SAVE_HEIGHT + " INTEGER," +
                COLUMN_OVERLAY_NO + " TEXT," +
                COLUMN_IS_OVERLAY + " INTEGER," +
                COLUMN_IS_DRAFT + " INTEGER," +
                COLUMN_KEY_ORDER + " INTEGER," +
                COLUMN_IMAGE_PATH + " TEXT," +
                COLUMN_POSTER_ID + " TEXT," +
                COLUMN_FRAME_IMAGE + " TEXT," +
                COLUMN_OVERLAY_OPACITY + " TEXT," +
                COLUMN_BG_IMAGE + " TEXT" +
                ")";

        // Sticker layers keep a saved file path, the drawn size, a matrix stored as text, a lock
        // flag and an alpha value.
        String CREATE_TABLE_STICKER = "CREATE TABLE " + TABLE_STICKER + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COLUMN_TEXT + " TEXT ," +
                COLUMN_WIDTH + " INTEGER," +
                COLUMN_HEIGHT + " INTEGER," +
                COLUMN_POSTER_ID + " INTEGER," +
                COLUMN_MATRIX + " TEXT," +
                COLUMN_IS_LOCK + " INTEGER," +
                COLUMN_ALPHA + " INTEGER" +
                ")";

        // Text layers store every style value in its own column. Letter spacing, line spacing and
        // the matrix are TEXT, and most sizes, colours and flags are INTEGER.
        String CREATE_TABLE_TEXT_STICKER = "CREATE TABLE " + TABLE_TEXT_STICKER + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COLUMN_WIDTH + " INTEGER," +
                COLUMN_HEIGHT + " INTEGER," +
                COLUMN_IMAGE_X + " INTEGER," +
                COLUMN_IMAGE_Y + " INTEGER," +
                COLUMN_POSTER_ID + " INTEGER," +
                COLUMN_TEXT_CONTENT + " TEXT," +
                COLUMN_TEXT_SIZE + " INTEGER," +
                COLUMN_ALIGNMENT + " INTEGER," +
                COLUMN_COLOR + " INTEGER," +
                COLUMN_UNDERLINE + " INTEGER," +
                COLUMN_SHADOW_WIDTH + " INTEGER," +
                COLUMN_SHADOW_COLOR + " INTEGER," +
                COLUMN_BG_COLOR + " INTEGER," +
                COLUMN_BG_HEIGHT + " INTEGER," +
                COLUMN_BG_WIDTH + " INTEGER," +
                COLUMN_BG_OPACITY + " INTEGER," +
                COLUMN_BOLD + " INTEGER," +
                COLUMN_ITALIC + " INTEGER," +
                COLUMN_FONT + " TEXT," +
                COLUMN_IS_LOCK + " INTEGER," +
                COLUMN_MATRIX + " TEXT," +
                COLUMN_LETTER_SPACING + " TEXT," +
                COLUMN_LINE_SPACING + " TEXT," +
                COLUMN_ALPHA + " INTEGER" +
                ")";

        String CREATE_TABLE_RECENT = "CREATE TABLE " + TABLE_RECENT + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COLUMN_POSTER_IMAGE + " TEXT ," +
                COLUMN_POSTER_ID + " TEXT," +
                COLUMN_POSTER_DETAILS + " TEXT" +
                ")";

        sqLiteDatabase.execSQL(CREATE_TABLE_IMAGE);
        sqLiteDatabase.execSQL(CREATE_TABLE_POSTER);
        sqLiteDatabase.execSQL(CREATE_TABLE_STICKER);
        sqLiteDatabase.execSQL(CREATE_TABLE_TEXT_STICKER);

        sqLiteDatabase.execSQL(CREATE_TABLE_LIKE);
        sqLiteDatabase.execSQL(CREATE_TABLE_RECENT);
    }

    /**
     * Ignores oldVersion and newVersion and replays every schema step. Each statement in the
     * helpers sits in its own try block, so a step already present, such as an existing column or
     * table, throws and is logged while the remaining steps still run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The three helpers read the database field rather than a parameter, so it must be set
        // before they are called.
        database = sqLiteDatabase;
        addFrameAndLikeColumns();
        addTextStickerColumns();
        addLikeColumns();

    }

    /**
     * Adds the frame column to posters and four option columns to likes, and creates the image and
     * recent tables. For example, on a file that already has tbl_image, that CREATE throws and is
     * logged, and the ALTER statements after it still run.
     */
    public void addFrameAndLikeColumns() {

        try {
            database.execSQL("ALTER TABLE " + TABLE_POSTER + " ADD " + COLUMN_FRAME_IMAGE + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("CREATE TABLE " + TABLE_IMAGE + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    COLUMN_TEXT + " TEXT ," +
                    COLUMN_WIDTH + " INTEGER," +
                    COLUMN_HEIGHT + " INTEGER," +
                    COLUMN_IMAGE_X + " INTEGER," +
                    COLUMN_IMAGE_Y + " INTEGER," +
                    COLUMN_IMAGE_WIDTH_MAIN + " INTEGER," +
                    COLUMN_IMAGE_HEIGHT_MAIN + " INTEGER," +
                    COLUMN_ANGLE + " TEXT," +
                    COLUMN_POSTER_ID + " INTEGER," +
                    COLUMN_MATRIX + " TEXT," +
                    COLUMN_ALPHA + " INTEGER" +
                    ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_LIKE + " ADD " + COLUMN_IS_PREMIUM + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_LIKE + " ADD " + COLUMN_COLOR_OPTION + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            database.execSQL("ALTER TABLE " + TABLE_LIKE + " ADD " + COLUMN_BG_OPTION_COLOR + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_LIKE + " ADD " + COLUMN_BG_OPTION_SAMPLE + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("CREATE TABLE " + TABLE_RECENT + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    COLUMN_POSTER_IMAGE + " TEXT ," +
                    COLUMN_POSTER_ID + " TEXT," +
                    COLUMN_POSTER_DETAILS + " TEXT" +
                    ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the shadow and background columns to text stickers, then repeats the recent-table
     * CREATE. On a file where addFrameAndLikeColumns has just made that table, this CREATE throws
     * and is logged.
     */
    public void addTextStickerColumns() {

        try {
            database.execSQL("ALTER TABLE " + TABLE_TEXT_STICKER + " ADD " + COLUMN_SHADOW_WIDTH + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_TEXT_STICKER + " ADD " + COLUMN_SHADOW_COLOR + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_TEXT_STICKER + " ADD " + COLUMN_BG_COLOR + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_TEXT_STICKER + " ADD " + COLUMN_BG_WIDTH + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_TEXT_STICKER + " ADD " + COLUMN_BG_HEIGHT + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_TEXT_STICKER + " ADD " + COLUMN_BG_OPACITY + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("CREATE TABLE " + TABLE_RECENT + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    COLUMN_POSTER_IMAGE + " TEXT ," +
                    COLUMN_POSTER_ID + " TEXT," +
                    COLUMN_POSTER_DETAILS + " TEXT" +
                    ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds three option columns to likes and creates the font table. Each statement is separate,
     * so one failing does not stop the others.
     */
    public void addLikeColumns() {

        try {
            database.execSQL("ALTER TABLE " + TABLE_LIKE + " ADD " + configKeyList + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE " + TABLE_LIKE + " ADD " + bgOptionSize + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            database.execSQL("ALTER TABLE " + TABLE_LIKE + " ADD " + bgOptionRatio + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL(createFontTableSql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one PosterTemplate per like row, in the order SQLite returns them, copying the poster
     * id, size, sample image, premium flag and colour option.
     */
    public ArrayList<PosterTemplate> getLikes() {
        ArrayList<PosterTemplate> data = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_LIKE;

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        // An empty table skips the loop and returns an empty list.
        if (c != null && c.getCount() > 0) {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    PosterTemplate sampleTable = new PosterTemplate();


                    sampleTable.setId(c.getString(c.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
                    sampleTable.setWidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_WIDTH)));

                    sampleTable.setHeight(c.getInt(c.getColumnIndexOrThrow(COLUMN_HEIGHT)));
                    sampleTable.setSample_image(c.getString(c.getColumnIndexOrThrow(COLUMN_SAMPLE_IMAGE)));

                    sampleTable.setIs_premium(c.getInt(c.getColumnIndexOrThrow(COLUMN_IS_PREMIUM)));

                    // Gson parses the stored background option text into a JsonObject. A null
                    // column gives null, because Gson returns null for null input; text that is
                    // not valid JSON throws.
                    sampleTable.setBg_option_color(new Gson().fromJson(c.getString(c.getColumnIndexOrThrow(COLUMN_BG_OPTION_COLOR)), JsonObject.class));
                    sampleTable.setColor_option(c.getInt(c.getColumnIndexOrThrow(COLUMN_COLOR_OPTION)));
                    sampleTable.setBg_option_sample(new Gson().fromJson(c.getString(c.getColumnIndexOrThrow(COLUMN_BG_OPTION_SAMPLE)), JsonObject.class));


                    data.add(sampleTable);

                } while (c.moveToNext());
            }
        }
        // Closing db closes the helper's shared connection. The next getWritableDatabase call
        // opens it again.
        c.close();
        db.close();


        return data;
    }

    // Fills the shared list of liked poster ids from the like table.
    public void loadLikedIds() {
        // Cleared first so ids whose rows were deleted do not stay in memory. Each remaining row
        // then adds its poster id, so duplicate like rows give duplicate entries.
        AppUtils.likedPosterIds.clear();
        query = "SELECT * FROM " + TABLE_LIKE;

        database = getWritableDatabase();
        cursor = database.rawQuery(query, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                AppUtils.likedPosterIds.add(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
    }

    /**
     * Writes one tbl_poster row from the model and returns the new row id cast to int;
     * SQLiteDatabase.insert reports failure as -1. The draft value written here decides whether
     * getSavedPosters (0) or getDraftPosters (1) lists the row later. The connection is left open.
     */
    public long insertPoster(PosterData model) {


        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_SAMPLE_IMAGE, model.getSampleImage());
        values.put(COLUMN_POSTER_ID, model.getPosterId());

        values.put(COLUMN_WIDTH, model.getWidth());
        values.put(COLUMN_HEIGHT, model.getHeight());

        values.put(COLUMN_OVERLAY_NO, model.getOverlayNo());
        values.put(COLUMN_OVERLAY_OPACITY, model.getOverlayopacity());
        values.put(COLUMN_IS_OVERLAY, model.getIsOverlay());
        values.put(COLUMN_BG_IMAGE, model.getBgImage());
        values.put(COLUMN_FRAME_IMAGE, model.getFrameImage());

        values.put(COLUMN_IS_DRAFT, model.getDraft());
        values.put(COLUMN_IMAGE_PATH, model.getImagepath());
        values.put(COLUMN_KEY_ORDER, model.getOrder());
        values.put(COLUMN_SAVE_HEIGHT, model.getSaveheight());
        values.put(COLUMN_SAVE_WIDTH, model.getSavewidth());


        // Inserting Row
        int id = (int) db.insert(TABLE_POSTER, null, values);


        return id;
    }


    /**
     * Removes one image layer row by primary key. Exceptions are printed and swallowed, so the
     * caller gets no signal when the delete fails. This call only deletes the row; it does nothing
     * with the bitmap file the row names.
     */
    public void deleteImage(int id) {

        try {
            SQLiteDatabase db = getWritableDatabase();

            db.delete(TABLE_IMAGE, COLUMN_ID + "=" + id, null);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the layer bitmap through AppUtils.saveBitmap and stores the result in the text column,
     * which getImages later passes to BitmapFactory.decodeFile as a path. Matrix and angle are
     * stored through string concatenation: a null matrix becomes the text null, and an angle of
     * 12.5 becomes 12.5.
     */
    public void insertImage(ImageStickerData model) {


        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_TEXT, AppUtils.saveBitmap(context, model.getSticker()));

        values.put(COLUMN_POSTER_ID, model.getPosterId());
        values.put(COLUMN_WIDTH, model.getWidth());
        values.put(COLUMN_HEIGHT, model.getHeight());
        values.put(COLUMN_ALPHA, model.getAlpha());
        values.put(COLUMN_MATRIX, model.getMatrix() + "");
        values.put(COLUMN_IMAGE_X, model.getImageX());
        values.put(COLUMN_IMAGE_Y, model.getImageY());
        values.put(COLUMN_IMAGE_WIDTH_MAIN, model.getMainwidth());
        values.put(COLUMN_IMAGE_HEIGHT_MAIN, model.getMainheight());
        values.put(COLUMN_ANGLE, model.getAngle() + "");
        // Inserting Row
        db.insert(TABLE_IMAGE, null, values);


    }

    /**
     * Returns the sticker rows whose poster_id matches posterID, each with its saved file decoded
     * into a Bitmap.
     */
    public ArrayList<StickerData> getStickers(int posterID) {
        ArrayList<StickerData> data = new ArrayList<>();

        // The id is written as quoted text. poster_id has INTEGER affinity here, so SQLite
        // converts '7' to 7 before comparing, and rows stored with 7 still match.
        String selectQuery = "SELECT  * FROM " + TABLE_STICKER + " where " + COLUMN_POSTER_ID + " = '" + posterID + "'";


        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        if (c.getCount() > 0) {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    StickerData sampleTable = new StickerData();

                    String path = c.getString(c.getColumnIndexOrThrow(COLUMN_TEXT));
                    // BitmapFactory.decodeFile returns null for a missing or unreadable file. Such
                    // a sticker still comes back with its path, size and matrix, but with a null
                    // bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    sampleTable.setFilepath(path);
                    sampleTable.setAlpha(c.getInt(c.getColumnIndexOrThrow(COLUMN_ALPHA)));
                    sampleTable.setPosterId(c.getInt(c.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
                    sampleTable.setId(c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)));
                    sampleTable.setSticker(bitmap);
                    sampleTable.setWidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_WIDTH)));
                    sampleTable.setHeight(c.getInt(c.getColumnIndexOrThrow(COLUMN_HEIGHT)));
                    sampleTable.setMatrix(c.getString(c.getColumnIndexOrThrow(COLUMN_MATRIX)));
                    sampleTable.setIsLock(c.getInt(c.getColumnIndexOrThrow(COLUMN_IS_LOCK)));

                    data.add(sampleTable);

                } while (c.moveToNext());
            }
        }

        // Only the cursor is closed; the connection stays open for later queries.
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    /**
     * Same pattern as getStickers for image layers, and it also restores the main image position
     * and size and the rotation angle.
     */
    public ArrayList<ImageStickerData> getImages(int posterID) {
        ArrayList<ImageStickerData> data = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_IMAGE + " where " + COLUMN_POSTER_ID + " = '" + posterID + "'";


        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        if (c.getCount() > 0) {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    ImageStickerData sampleTable = new ImageStickerData();

                    String path = c.getString(c.getColumnIndexOrThrow(COLUMN_TEXT));
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    sampleTable.setFilepath(path);
                    sampleTable.setAlpha(c.getInt(c.getColumnIndexOrThrow(COLUMN_ALPHA)));
                    sampleTable.setPosterId(c.getInt(c.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
                    sampleTable.setId(c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)));
                    sampleTable.setSticker(bitmap);
                    sampleTable.setWidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_WIDTH)));
                    sampleTable.setHeight(c.getInt(c.getColumnIndexOrThrow(COLUMN_HEIGHT)));

                    sampleTable.setMainwidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_IMAGE_WIDTH_MAIN)));
                    sampleTable.setMainheight(c.getInt(c.getColumnIndexOrThrow(COLUMN_IMAGE_HEIGHT_MAIN)));
                    sampleTable.setImageX(c.getInt(c.getColumnIndexOrThrow(COLUMN_IMAGE_X)));
                    sampleTable.setImageY(c.getInt(c.getColumnIndexOrThrow(COLUMN_IMAGE_Y)));

                    sampleTable.setMatrix(c.getString(c.getColumnIndexOrThrow(COLUMN_MATRIX)));


                    // The angle was stored as text. For example, "45.0" parses to 45f, while a
                    // null column makes parseFloat throw NullPointerException and text such as
                    // "abc" throws NumberFormatException; both fall back to 0f so the layer still
                    // loads.
                    try {
                        sampleTable.setAngle(Float.parseFloat(c.getString(c.getColumnIndexOrThrow(COLUMN_ANGLE))));
                    } catch (Exception e) {
                        sampleTable.setAngle(0f);
                    }

                    data.add(sampleTable);

                } while (c.moveToNext());
            }
        }


        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    /**
     * Uses the same file-saving pattern as insertImage. The lock flag is stored so getStickers can
     * restore it.
     */
    public void insertSticker(StickerData model) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_TEXT, AppUtils.saveBitmap(context, model.getSticker()));
        values.put(COLUMN_POSTER_ID, model.getPosterId());
        values.put(COLUMN_WIDTH, model.getWidth());
        values.put(COLUMN_HEIGHT, model.getHeight());
        values.put(COLUMN_ALPHA, model.getAlpha());
        values.put(COLUMN_MATRIX, model.getMatrix() + "");
        values.put(COLUMN_IS_LOCK, model.getIsLock());

        // Inserting Row
        db.insert(TABLE_STICKER, null, values);


    }

    /**
     * Writes every style value of a text layer to its own column. No file is written, so the row
     * alone holds everything getTextStickers needs to rebuild the layer.
     */
    public void insertTextSticker(TextStickerData model) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN_POSTER_ID, model.getPosterId());
        values.put(COLUMN_WIDTH, model.getWidth());
        values.put(COLUMN_HEIGHT, model.getHeight());
        values.put(COLUMN_ALPHA, model.getAlpha());
        values.put(COLUMN_TEXT_CONTENT, model.getText());
        values.put(COLUMN_TEXT_SIZE, model.getTextsize());
        values.put(COLUMN_ALIGNMENT, model.getAlignment());
        values.put(COLUMN_FONT, model.getFont());
        values.put(COLUMN_COLOR, model.getColor());

        // Letter spacing is stored as text through concatenation, such as 1.5 becoming "1.5".
        // getTextStickers reads it with getFloat, which relies on SQLite converting that text back
        // to a number.
        values.put(COLUMN_LETTER_SPACING, model.getLetterspacing() + "");
        values.put(COLUMN_MATRIX, model.getMatrix() + "");
        values.put(COLUMN_LINE_SPACING, model.getLinespacing());
        values.put(COLUMN_UNDERLINE, model.getUnderline());
        values.put(COLUMN_BOLD, model.getBold());
        values.put(COLUMN_ITALIC, model.getItalic());

        values.put(COLUMN_IS_LOCK, model.getIsLock());

        values.put(COLUMN_BG_OPACITY, model.getBgOpacity());
        values.put(COLUMN_BG_COLOR, model.getBgColor());
        values.put(COLUMN_BG_WIDTH, model.getBgWidth());
        values.put(COLUMN_BG_HEIGHT, model.getBgHeight());
        // Shadow width is stored as a float, and getTextStickers reads it back with getFloat.
        values.put(COLUMN_SHADOW_WIDTH, model.getShadow());
        values.put(COLUMN_SHADOW_COLOR, model.getShadowColor());

        // Inserting Row
        db.insert(TABLE_TEXT_STICKER, null, values);

    }

    /**
     * Rebuilds each text layer for the given poster id directly from its columns, in the order
     * SQLite returns the rows. An unknown id gives an empty list.
     */
    public ArrayList<TextStickerData> getTextStickers(int posterID) {

        ArrayList<TextStickerData> data = new ArrayList<>();

        // Quoted id text matches INTEGER poster ids through column affinity, the same way as in
        // getStickers.
        String selectQuery = "SELECT  * FROM " + TABLE_TEXT_STICKER + " where " + COLUMN_POSTER_ID + " = '" + posterID + "'";


        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        if (c.getCount() > 0) {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    TextStickerData sampleTable = new TextStickerData();

                    sampleTable.setAlpha(c.getInt(c.getColumnIndexOrThrow(COLUMN_ALPHA)));
                    sampleTable.setPosterId(c.getInt(c.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
                    sampleTable.setId(c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)));
                    sampleTable.setAlignment(c.getInt(c.getColumnIndexOrThrow(COLUMN_ALIGNMENT)));

                    sampleTable.setWidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_WIDTH)));
                    sampleTable.setHeight(c.getInt(c.getColumnIndexOrThrow(COLUMN_HEIGHT)));

                    sampleTable.setColor(c.getInt(c.getColumnIndexOrThrow(COLUMN_COLOR)));
                    sampleTable.setTextsize(c.getInt(c.getColumnIndexOrThrow(COLUMN_TEXT_SIZE)));

                    sampleTable.setText(c.getString(c.getColumnIndexOrThrow(COLUMN_TEXT_CONTENT)));
                    sampleTable.setFont(c.getString(c.getColumnIndexOrThrow(COLUMN_FONT)));
                    sampleTable.setLetterspacing(c.getFloat(c.getColumnIndexOrThrow(COLUMN_LETTER_SPACING)));
                    sampleTable.setLinespacing(c.getFloat(c.getColumnIndexOrThrow(COLUMN_LINE_SPACING)));

                    sampleTable.setMatrix(c.getString(c.getColumnIndexOrThrow(COLUMN_MATRIX)));
                    sampleTable.setUnderline(c.getInt(c.getColumnIndexOrThrow(COLUMN_UNDERLINE)));
                    sampleTable.setBold(c.getInt(c.getColumnIndexOrThrow(COLUMN_BOLD)));
                    sampleTable.setItalic(c.getInt(c.getColumnIndexOrThrow(COLUMN_ITALIC)));
                    sampleTable.setIsLock(c.getInt(c.getColumnIndexOrThrow(COLUMN_IS_LOCK)));

                    sampleTable.setShadow(c.getFloat(c.getColumnIndexOrThrow(COLUMN_SHADOW_WIDTH)));
                    sampleTable.setShadowColor(c.getInt(c.getColumnIndexOrThrow(COLUMN_SHADOW_COLOR)));
                    sampleTable.setBgWidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_BG_WIDTH)));
                    sampleTable.setBgHeight(c.getInt(c.getColumnIndexOrThrow(COLUMN_BG_HEIGHT)));
                    sampleTable.setBgOpacity(c.getInt(c.getColumnIndexOrThrow(COLUMN_BG_OPACITY)));
                    sampleTable.setBgColor(c.getInt(c.getColumnIndexOrThrow(COLUMN_BG_COLOR)));

                    data.add(sampleTable);

                } while (c.moveToNext());
            }
        }

        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    /**
     * Deletes one text layer by primary key. Exceptions are printed and swallowed, and the
     * connection is left open.
     */
    public void deleteTextSticker(int id) {

        try {
            SQLiteDatabase db = getWritableDatabase();

            db.delete(TABLE_TEXT_STICKER, COLUMN_ID + "=" + id, null);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes one sticker layer by primary key, with the same swallow-and-print handling as
     * deleteTextSticker.
     */
    public void deleteSticker(int id) {

        try {
            SQLiteDatabase db = getWritableDatabase();

            db.delete(TABLE_STICKER, COLUMN_ID + "=" + id, null);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes only the tbl_poster row. This call does not remove the image, sticker or
     * text-sticker rows that carry that poster id. It has no try block, so a database error
     * reaches the caller.
     */
    public void deletePoster(int id) {

        SQLiteDatabase db = getWritableDatabase();

        db.delete(TABLE_POSTER, COLUMN_ID + "=" + id, null);

        db.close();

    }

    /**
     * Deletes by the autoincrement id, which is the kind of value getRecentIds returns, not by
     * poster_id.
     */
    public void deleteRecent(int id) {

        try {
            SQLiteDatabase db = getWritableDatabase();

            db.delete(TABLE_RECENT, COLUMN_ID + "=" + id, null);

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the six data tables and leaves tbl_font and the schema in place.
     * AppUtils.likedPosterIds is not cleared here. An error on any statement skips the rest of the
     * statements and the close.
     */
    public void clearAllTables() {

        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from " + TABLE_POSTER);
            db.execSQL("delete from " + TABLE_IMAGE);
            db.execSQL("delete from " + TABLE_LIKE);
            db.execSQL("delete from " + TABLE_STICKER);
            db.execSQL("delete from " + TABLE_TEXT_STICKER);
            db.execSQL("delete from " + TABLE_RECENT);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts a like row with is_like set to 1 and adds the id to AppUtils.likedPosterIds before
     * the insert runs. Nothing checks for an existing row, so liking the same id twice stores two
     * rows and two list entries.
     */
    public void addLike(PosterTemplate model) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_SAMPLE_IMAGE, model.getSample_image());
        values.put(COLUMN_POSTER_ID, model.getId());
        values.put(COLUMN_IS_LIKE, 1);

        values.put(COLUMN_IS_PREMIUM, model.getIs_premium());

        values.put(COLUMN_WIDTH, model.getWidth());
        values.put(COLUMN_HEIGHT, model.getHeight());

        values.put(COLUMN_COLOR_OPTION, model.getColor_option());
        values.put(COLUMN_BG_OPTION_COLOR, model.getBg_option_color());
        values.put(COLUMN_BG_OPTION_SAMPLE, model.getBg_option_sample());

        AppUtils.likedPosterIds.add(model.getId());
        db.insert(TABLE_LIKE, null, values); // key/value -> keys = column names/ values = column values


        db.close();

    }

    public void removeLike(String posterId) {

        SQLiteDatabase db = getWritableDatabase();

        // Removes one matching entry from the in-memory list. The delete below then removes every
        // like row with this poster id.
        AppUtils.likedPosterIds.remove(posterId);

        db.delete(TABLE_LIKE, COLUMN_POSTER_ID + "= ?", new String[]{String.valueOf(posterId)});


    }

    /**
     * Returns true only when a row exists for the id and its is_like value is 1. If several rows
     * match, the first one SQLite returns decides.
     */
    public boolean isLiked(String id) {


        String selectQuery = "SELECT  * FROM " + TABLE_LIKE + " where " + COLUMN_POSTER_ID + " = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        int isLike = 0;
        if (c.moveToFirst()) {
            isLike = c.getInt(c.getColumnIndexOrThrow(COLUMN_IS_LIKE));
        }

        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();

        return c.getCount() > 0 && isLike == 1;

    }

    /**
     * Inserts a recent entry. With removeExisting true, older rows for the same poster id are
     * deleted first. For example, rows 3 and 9 for poster A are deleted, and the new row gets an
     * id above every id used so far (AUTOINCREMENT), so getRecentPosters lists it first.
     */
    public void addRecent(String posterImage, String details, String posterId, boolean removeExisting) {

        database = getWritableDatabase();
        if (removeExisting) {
            database.delete(TABLE_RECENT, COLUMN_POSTER_ID + "=?", new String[]{String.valueOf(posterId)});
        }
        values = new ContentValues();
        values.put(COLUMN_POSTER_IMAGE, posterImage);
        values.put(COLUMN_POSTER_ID, posterId);
        values.put(COLUMN_POSTER_DETAILS, details);


        database.insert(TABLE_RECENT, null, values);


        database.close();

    }

    /**
     * Returns the details of the first matching row, or the empty string when no row matches. A
     * stored null comes back as null.
     */
    public String getRecentDetails(String id) {

        String selectQuery = "SELECT  * FROM " + TABLE_RECENT + " where " + COLUMN_POSTER_ID + " = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        String details = "";
        if (c.moveToFirst()) {
            details = c.getString(c.getColumnIndexOrThrow(COLUMN_POSTER_DETAILS));

        }

        c.close();
        db.close();
        return details;

    }

    /**
     * Returns the newest entries first, at most 20. For example, with ids 1 to 25 stored, rows 25
     * down to 6 are returned.
     */
    public ArrayList<PosterTemplate> getRecentPosters() {

        ArrayList<PosterTemplate> list = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();

        String query = "SELECT  * FROM " + TABLE_RECENT + " ORDER BY " + COLUMN_ID + " DESC LIMIT 20;";

        Cursor c = db.rawQuery(query, null);

        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {

                    String posterImage = c.getString(c.getColumnIndexOrThrow(COLUMN_POSTER_IMAGE));
                    // Each poster image value is JSON for a PosterTemplate. A null column makes
                    // Gson return null, which is added to the list as a null entry.
                    PosterTemplate model = new Gson().fromJson(posterImage, PosterTemplate.class);
                    list.add(model);

                } while (c.moveToNext());
            }
        }

        c.close();

        db.close();


        return list;

    }

    /**
     * Returns every recent row id, with no limit and no ORDER BY, so the order is whatever SQLite
     * returns.
     */
    public ArrayList<Integer> getRecentIds() {

        ArrayList<Integer> list = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();

        String query = "SELECT  * FROM " + TABLE_RECENT + ";";

        Cursor c = db.rawQuery(query, null);

        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {

                    list.add(c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)));

                } while (c.moveToNext());
            }
        }

        c.close();

        db.close();


        return list;

    }

    /**
     * Reads all poster rows ordered by key_order descending and keeps those with is_draft 0. It
     * returns the shared posters list, leaves the connection open and closes only the cursor.
     */
    public ArrayList<PosterData> getSavedPosters() {
        query = "SELECT * FROM " + TABLE_POSTER + " ORDER BY " + COLUMN_KEY_ORDER + " DESC";
        posters.clear();
        database = getWritableDatabase();

        cursor = database.rawQuery(query, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    currentPoster = new PosterData();
                    currentPoster.setOverlayopacity(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_OVERLAY_OPACITY)));
                    currentPoster.setOverlayNo(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OVERLAY_NO)));
                    currentPoster.setIsOverlay(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_OVERLAY)));
                    currentPoster.setPosterId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
                    currentPoster.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                    currentPoster.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_KEY_ORDER)));
                    currentPoster.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_WIDTH)));
                    currentPoster.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HEIGHT)));
                    currentPoster.setDraft(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_DRAFT)));
                    currentPoster.setImagepath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_PATH)));

                    currentPoster.setSampleImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SAMPLE_IMAGE)));
                    currentPoster.setBgImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BG_IMAGE)));

                    // getColumnIndexOrThrow throws IllegalArgumentException when the frame column
                    // is missing. Catching it lets the poster load without a frame image.
                    try {
                        currentPoster.setFrameImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FRAME_IMAGE)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    currentPoster.setSavewidth(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SAVE_WIDTH)));
                    currentPoster.setSaveheight(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SAVE_HEIGHT)));

                    // Every row is built, but only rows with is_draft 0 are added here. Rows with
                    // 1 go to getDraftPosters, and any other value appears in neither list.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_DRAFT)) == 0) {
                        posters.add(currentPoster);
                    }


                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return posters;

    }

    /**
     * Returns the poster with this primary key, or null when none exists. It does not filter on
     * is_draft, so both saved posters and drafts are found.
     */
    public PosterData getPoster(int id) {

        String selectQuery = "SELECT  * FROM " + TABLE_POSTER + " where " + COLUMN_ID + " = '" + id + "'";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        if (c.getCount() > 0) {
            if (c.moveToFirst()) {

                PosterData currentPoster = new PosterData();
                currentPoster.setOverlayopacity(c.getInt(c.getColumnIndexOrThrow(COLUMN_OVERLAY_OPACITY)));
                currentPoster.setOverlayNo(c.getString(c.getColumnIndexOrThrow(COLUMN_OVERLAY_NO)));
                currentPoster.setIsOverlay(c.getInt(c.getColumnIndexOrThrow(COLUMN_IS_OVERLAY)));
                currentPoster.setPosterId(c.getString(c.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
                currentPoster.setId(c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)));
                currentPoster.setWidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_WIDTH)));
                currentPoster.setHeight(c.getInt(c.getColumnIndexOrThrow(COLUMN_HEIGHT)));
                currentPoster.setDraft(c.getInt(c.getColumnIndexOrThrow(COLUMN_IS_DRAFT)));
                currentPoster.setImagepath(c.getString(c.getColumnIndexOrThrow(COLUMN_IMAGE_PATH)));
                currentPoster.setSavewidth(c.getInt(c.getColumnIndexOrThrow(COLUMN_SAVE_WIDTH)));
                currentPoster.setSaveheight(c.getInt(c.getColumnIndexOrThrow(COLUMN_SAVE_HEIGHT)));
                currentPoster.setSampleImage(c.getString(c.getColumnIndexOrThrow(COLUMN_SAMPLE_IMAGE)));
                currentPoster.setBgImage(c.getString(c.getColumnIndexOrThrow(COLUMN_BG_IMAGE)));

                // Same reasoning as in getSavedPosters: a missing frame column leaves the frame
                // image unset instead of failing the whole read.
                try {
                    currentPoster.setFrameImage(c.getString(c.getColumnIndexOrThrow(COLUMN_FRAME_IMAGE)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The cursor is closed here before the early return, because the close at the end
                // runs only when no row matched.
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return currentPoster;

            }
        }

        c.close();
        return null;

    }

    /**
     * Uses the same query and row mapping as getSavedPosters but keeps rows with is_draft 1.
     * Because both share the posters field, calling this empties the list a previous
     * getSavedPosters call returned.
     */
    public ArrayList<PosterData> getDraftPosters() {
        query = "SELECT * FROM " + TABLE_POSTER + " ORDER BY " + COLUMN_KEY_ORDER + " DESC";
        posters.clear();
        database = getWritableDatabase();

        cursor = database.rawQuery(query, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    currentPoster = new PosterData();
                    currentPoster.setOverlayopacity(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_OVERLAY_OPACITY)));
                    currentPoster.setOverlayNo(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OVERLAY_NO)));
                    currentPoster.setIsOverlay(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_OVERLAY)));
                    currentPoster.setPosterId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_POSTER_ID)));
                    currentPoster.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                    currentPoster.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_KEY_ORDER)));
                    currentPoster.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_WIDTH)));
                    currentPoster.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HEIGHT)));
                    currentPoster.setDraft(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_DRAFT)));
                    currentPoster.setImagepath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_PATH)));

                    currentPoster.setSampleImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SAMPLE_IMAGE)));
                    currentPoster.setBgImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BG_IMAGE)));

                    try {
                        currentPoster.setFrameImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FRAME_IMAGE)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    currentPoster.setSavewidth(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SAVE_WIDTH)));
                    currentPoster.setSaveheight(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SAVE_HEIGHT)));

                    // Only drafts are kept, so a poster saved with is_draft 0 never appears here.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_DRAFT)) == 1) {
                        posters.add(currentPoster);
                    }


                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return posters;

    }

    /**
     * Each font row stores a FontItem as JSON in the fontlist column. Rows with larger key orders
     * from AppUtils.getKeyOrder come first.
     */
    public ArrayList<FontItem> getFonts() {
        ArrayList<FontItem> fonts = new ArrayList<>();
        query = "SELECT * FROM " + TABLE_FONT + " ORDER BY " + COLUMN_KEY_ORDER + " DESC";

        database = getWritableDatabase();
        cursor = database.rawQuery(query, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String fontData = cursor.getString(cursor.getColumnIndexOrThrow(fontListColumn));
                    FontItem fontListItem = new Gson().fromJson(fontData, FontItem.class);
                    fonts.add(fontListItem);

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return fonts;
    }


    /**
     * Inserts the font only when no row has this name. Repeated calls with the same name keep the
     * first data and its key order; replaceFont is the method that overwrites.
     */
    public void addFont(String fontData, String name) {
        query = "SELECT * FROM " + TABLE_FONT + " where " + fontNameColumn + " = ?";

        database = getWritableDatabase();
        cursor = database.rawQuery(query, new String[]{String.valueOf(name)});

        if (cursor == null || cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(fontListColumn, fontData);
            contentValues.put(fontNameColumn, name);
            contentValues.put(COLUMN_KEY_ORDER, AppUtils.getKeyOrder(context));

            database.insert(TABLE_FONT, null, contentValues);
        }
        cursor.close();
    }

    /**
     * Deletes every row with this name, then always inserts a fresh row with a new key order from
     * AppUtils.getKeyOrder, which can move the font's place in getFonts. The name query only
     * decides whether the delete runs.
     */
    public void replaceFont(String fontData, String name) {

        query = "SELECT * FROM " + TABLE_FONT + " where " + fontNameColumn + " = ?";
        database = getWritableDatabase();
        cursor = database.rawQuery(query, new String[]{String.valueOf(name)});

        if (cursor != null && cursor.getCount() > 0) {
            database.delete(TABLE_FONT, fontNameColumn + " = ?", new String[]{String.valueOf(name)});
        }
        cursor.close();


        database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(fontListColumn, fontData);
        contentValues.put(fontNameColumn, name);
        contentValues.put(COLUMN_KEY_ORDER, AppUtils.getKeyOrder(context));

        database.insert(TABLE_FONT, null, contentValues);
    }

}
