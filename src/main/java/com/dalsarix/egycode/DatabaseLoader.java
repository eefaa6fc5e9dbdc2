/*
 * Off the main thread, copies the database if needed and test-opens it, returning false only when
 * the copy throws.
 */
package com.dalsarix.egycode;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.io.IOException;

/**
 * Creates and opens the app's database in the background, then reports true.
 */
public class DatabaseLoader extends AsyncTaskLoader<Boolean> {

    public DatabaseLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start runs the whole load again.
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        DatabaseHelper helper = new DatabaseHelper(getContext());
        try {
            helper.createDatabase();
        } catch (IOException e) {
            return false;
        }
        helper.openDatabase();
        // Opening only checks that the copied file is readable; an open failure throws instead of
        // returning false.
        helper.database.close();
        return true;
    }
}
