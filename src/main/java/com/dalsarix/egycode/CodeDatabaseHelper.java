/*
 * Reads the chapters, sections and items of one code's table, each query returning a cursor the
 * caller moves through and closes. The constructor opens the database at once, so createDatabase
 * must already have copied the file.
 */
package com.dalsarix.egycode;

import android.content.Context;
import android.database.Cursor;

/**
 * Queries a code's table in the database that DatabaseHelper copies. A row is one item: its id,
 * title, chapter and section.
 */
public class CodeDatabaseHelper extends DatabaseHelper {

    public CodeDatabaseHelper(Context context) {
        super(context);
        openDatabase();
    }

    public Cursor getChapters(String tableName) {
        // GROUP BY with ORDER BY MIN(rowid) lists each chapter once, in the order of its first
        // row: rows with chapters A, A, B, A give A then B.
        return database.rawQuery("SELECT chapter FROM " + tableName
                + " GROUP BY chapter ORDER BY MIN(rowid)", null);
    }

    public Cursor getGroups(String tableName, String chapter, String query) {
        // instr gives the 1-based place of the query in the title, or 0 when it is absent, so only
        // sections with at least one matching item remain.
        return database.rawQuery("SELECT section FROM " + tableName
                + " WHERE chapter = ? AND instr(title, ?) > 0 GROUP BY section ORDER BY MIN(rowid)",
                new String[]{chapter, query});
    }

    public Cursor getGroupItems(String tableName, String chapter, String group, String query) {
        return database.rawQuery("SELECT id, title FROM " + tableName
                + " WHERE chapter = ? AND section = ? AND instr(title, ?) > 0 ORDER BY rowid",
                new String[]{chapter, group, query});
    }
}
