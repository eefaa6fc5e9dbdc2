/*
 * Tests the main screen (database loading, the discipline list, opening a code, the stored text
 * size and the privacy link) and shares helpers that other screen tests use to reach a loaded main
 * list. Loading finishes in the background, so the helpers poll and idle the main looper instead
 * of assuming it is done.
 */
package com.dalsarix.egycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity and waits until its loader has copied the database and built the list. */
    static MainActivity startLoaded() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 1000 times, 10 ms apart, about 10 seconds in all; if loading never ends,
        // the activity is returned anyway and later assertions fail.
        for (int i = 0; i < 1000 && activity.findViewById(R.id.tvWaite).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            // The loader's result reaches the activity through the main looper, so the looper must
            // be idled between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Clicks a code in the main list and returns the intent it starts. */
    static Intent openCode(MainActivity activity, int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        // The group must be expanded for its child to have a flat list position.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // A click at the flat position is routed to the list's child click listener, which starts
        // the next activity.
        list.performItemClick(null, flat, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static float groupTextSize(ExpandableListView list) {
        // A new group row from the adapter, with its size read in pixels.
        return ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list)).getTextSize();
    }

    @Test
    public void loadsDatabaseThenListsTheCodesByDiscipline() throws InterruptedException {
        // Only create() runs, so loading is not complete and both waiting views are still visible;
        // the activity is then destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity created = controller.get();
        assertEquals(View.VISIBLE, created.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.VISIBLE, created.findViewById(R.id.tvWaite).getVisibility());
        controller.destroy();

        MainActivity activity = startLoaded();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvWaite).getVisibility());
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter();
        // Four disciplines, the first of which has four codes.
        assertEquals(4, adapter.getGroupCount());
        assertEquals("الكهرباء", adapter.getGroup(0));
        assertEquals(4, adapter.getChildrenCount(0));
        assertEquals("شبكة التليفونات", adapter.getChild(3, 0));
        assertTrue(activity.getDatabasePath(DatabaseHelper.DB_NAME).exists());
    }

    @Test
    public void childClickOpensThatCode() throws InterruptedException {
        // Group 2, child 0 carries that code's table, PDF and display name as extras.
        Intent intent = openCode(startLoaded(), 2, 0);
        assertEquals(CodeExplorerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FireAlarm", intent.getStringExtra("tableName"));
        assertEquals("ALA", intent.getStringExtra("pdfFileName"));
        assertEquals("أعمال الحريق المجلد الرابع (أنظمة الكشف والإنذار عن الحريق)", intent.getStringExtra("codeName"));
    }

    @Test
    public void sizeItemsStoreTheSizeRebuildTheListAndAreReadBackAtStart() throws InterruptedException {
        MainActivity activity = startLoaded();
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        int[] items = {R.id.item_styleA, R.id.item_styleB, R.id.item_styleC, R.id.item_styleD};
        // Items A to D map to 18, 20, 23 and 26 sp, each stored under textSize and applied to the
        // list at once.
        int[] sizes = {18, 20, 23, 26};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(sizes[i], PreferenceManager.getDefaultSharedPreferences(activity).getInt("textSize", 0));
            assertEquals(sizes[i], groupTextSize(list), 0);
        }
        shadowOf(activity).clickMenuItem(R.id.item_styleC);
        // A newly started activity reads back the last stored size, 23.
        assertEquals(23, groupTextSize((ExpandableListView) startLoaded().findViewById(R.id.lvExp)), 0);
    }

    @Test
    public void privacyItemOpensThePolicy() throws InterruptedException {
        MainActivity activity = startLoaded();
        shadowOf(activity).clickMenuItem(R.id.item_Privacy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://apps.example/privacy_policy.html", intent.getDataString());
    }

    @Test
    public void copyDbOnClickLeavesTheDatabaseReadable() {
        // With only create() run, no database file exists yet, so the copy below is made by the
        // click handler.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        File file = activity.getDatabasePath(DatabaseHelper.DB_NAME);
        assertFalse(file.exists());
        activity.CopyDBOnClick(null);
        // The copied file opens read-only, and its Earth table has 8 rows.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Earth", null)) {
            cursor.moveToFirst();
            assertEquals(8, cursor.getInt(0));
        }
    }
}
