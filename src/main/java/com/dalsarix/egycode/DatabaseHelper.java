/*
 * Keeps one read-only SQLiteDatabase in a package-visible field that subclasses and the loader use
 * directly; it stays null until openDatabase succeeds.
 */
package com.dalsarix.egycode;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the SQLite database bundled in the assets to the app's database path, once, and opens it.
 */
public class DatabaseHelper {
    static final String DB_NAME = "egycode.db";
    private final Context context;
    SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    public void createDatabase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        // An existing file is kept as it is, so later runs never copy the asset again, even if the
        // asset has changed.
        if (dbFile.exists())
            return;
        // The databases directory may not exist before the first copy.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            in.transferTo(out);
        }
    }

    public void openDatabase() throws SQLException {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }
}
