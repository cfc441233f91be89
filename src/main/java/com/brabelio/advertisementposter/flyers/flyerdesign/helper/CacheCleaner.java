package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import android.database.sqlite.SQLiteDatabase;

public class CacheCleaner {

    public static void clear() {
        // Frees the page cache that SQLite keeps and does not need to run.
        SQLiteDatabase.releaseMemory();
    }
}
