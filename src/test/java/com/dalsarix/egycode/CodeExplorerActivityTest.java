/*
 * Drives the code browsing screen for the first code picked from the main list: the chapter
 * spinner, the section list, the search box, the menu and the text-size setting, plus the database
 * queries behind them. Each test starts from the activity built in the @Before step, after the
 * main screen has loaded the database, and reads results back through the list's adapter as flat
 * rows of section names and "id title" items.
 */
package com.dalsarix.egycode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodeExplorerActivityTest {
    private static final String CHAPTER1 = "الباب الأول: التعاريف";
    private static final String CHAPTER2 = "الباب الثاني: الأحمال";
    private CodeExplorerActivity activity;
    private ExpandableListView list;

    /**
     * startLoaded waits until the database has been copied, which this screen needs before it can
     * query.
     */
    @Before
    public void openFirstCodeFromTheMainList() throws InterruptedException {
        Intent intent = MainActivityTest.openCode(MainActivityTest.startLoaded(), 0, 0);
        activity = Robolectric.buildActivity(CodeExplorerActivity.class, intent).setup().get();
        // Idling the main looper runs the work the activity posted during setup before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.expandible_listview);
    }

    /** The sections shown, each followed by its items as "id title". */
    private List<String> shown() {
        // Sections come in adapter order, each followed by its items, whether or not the group is
        // expanded.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            rows.add((String) adapter.getGroup(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Passing null as convertView inflates a fresh row each time, so no row recycled
                // by the list changes what is read.
                View row = adapter.getChildView(g, c, false, null, list);
                rows.add(((TextView) row.findViewById(R.id.tvItemId)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tvItemTitle)).getText());
            }
        }
        return rows;
    }

    private void search(String query) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(query);
        // The query takes effect on the button click, after the text is set.
        activity.findViewById(R.id.btSearch).performClick();
    }

    @Test
    public void showsCodeChaptersAndFirstChapterSectionsWithItemIds() {
        assertEquals("التوصيلات الكهربائيه فى المبانى المجلد الأول (أسس التصميم)",
                ((TextView) activity.findViewById(R.id.tvCodeName)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.spChapter);
        // The first code has two chapters, and the first one is shown when the screen opens.
        assertEquals(2, spinner.getCount());
        assertEquals(CHAPTER1, spinner.getItemAtPosition(0));
        assertEquals(CHAPTER2, spinner.getItemAtPosition(1));
        assertEquals(List.of("1-1 المصطلحات", "1 الجهد المنخفض لا يزيد عن 1000 فولت", "2 التيار المقنن للدائرة",
                "1-2 الرموز", "3 رمز 'المفتاح' في المخططات", "4 رمز لوحة التوزيع"), shown());
    }

    @Test
    public void choosingAChapterShowsItsSections() {
        ((Spinner) activity.findViewById(R.id.spChapter)).setSelection(1);
        // The selection is handled only after the main looper is idled, so the list is read after
        // that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("أقسام " + CHAPTER2, ((TextView) activity.findViewById(R.id.tvDivName)).getText().toString());
        assertEquals(List.of("2-1 حساب الأحمال", "5 حمل الإنارة لكل متر مربع", "6 معامل الطلب للأحمال",
                "2-2 الكابلات", "7 اختيار مقطع الكابلات", "8 هبوط الجهد في الكابلات"), shown());
    }

    @Test
    public void searchKeepsMatchingSectionsAndItems() {
        // Section 1-2 stays because its items contain the query; section 1-1 drops out because
        // none of its items does.
        search("رمز");
        assertEquals(List.of("1-2 الرموز", "3 رمز 'المفتاح' في المخططات", "4 رمز لوحة التوزيع"), shown());
        // Single quotes in the query are matched as plain text, narrowing the result to one item.
        search("'المفتاح'");
        assertEquals(List.of("1-2 الرموز", "3 رمز 'المفتاح' في المخططات"), shown());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void searchWithoutMatchHidesListAndEmptySearchShowsWholeChapter() {
        search("كلمة غير موجودة");
        assertEquals(View.GONE, list.getVisibility());
        TextView noResult = activity.findViewById(R.id.tvNoResult);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals("لا يوجد نتائج لهذا البحث", noResult.getText().toString());

        // An empty query is flagged as an error on the field yet still restores the whole first
        // chapter: 2 sections plus 4 items make 6 rows.
        search("");
        assertNotNull(((EditText) activity.findViewById(R.id.etSearch)).getError());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(6, shown().size());
    }

    @Test
    public void opensWithNoResultWhenNoTitleOfTheFirstChapterHasASpace() {
        // The copied database is opened read-write here only to change the test data before a
        // fresh activity is built.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(DatabaseHelper.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Each title becomes "بند" followed by its id, so no title in the first chapter contains a
        // space.
        db.execSQL("UPDATE Electricalsigns1 SET title = 'بند' || id WHERE chapter = ?", new Object[]{CHAPTER1});
        db.close();
        // The same intent reopens the screen, which the test expects to show the no-result text
        // for that chapter.
        activity = Robolectric.buildActivity(CodeExplorerActivity.class, activity.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoResult).getVisibility());
    }

    @Test
    public void expandingASectionCollapsesThePreviousOne() {
        // Expanding group 1 must collapse group 0, so at most one section is open.
        list.expandGroup(0);
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
    }

    @Test
    public void sizeItemChangesTheList() {
        shadowOf(activity).clickMenuItem(R.id.item_styleD);
        assertEquals(26, PreferenceManager.getDefaultSharedPreferences(activity).getInt("textSize", 0));
        // getTextSize is in pixels; at Robolectric's default mdpi density one sp is one pixel, so
        // 26 compares directly.
        assertEquals(26, MainActivityTest.groupTextSize(list), 0);
    }

    @Test
    public void menuOpensTablesReturnsAndShowsPrivacy() {
        // The tables item starts the PDF viewer with DES for this code.
        shadowOf(activity).clickMenuItem(R.id.icTable);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("DES", pdf.getStringExtra("pdfFileName"));

        shadowOf(activity).clickMenuItem(R.id.itReturn);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.item_Privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://privacy.example/privacy_policy.html", privacy.getDataString());
    }

    @Test
    public void helperQueriesChaptersSectionsAndItems() {
        CodeDatabaseHelper helper = new CodeDatabaseHelper(activity);
        // Earth's chapters come back in first-row order.
        assertArrayEquals(new String[]{"الباب الأول: أنظمة التأريض", "الباب الثاني: الأقطاب"},
                column(helper.getChapters("Earth"), 0));
        assertArrayEquals(new String[]{"2-2 قياس المقاومة"},
                column(helper.getGroups("Earth", "الباب الثاني: الأقطاب", "مقاومة"), 0));
        // An empty query keeps every section of the chapter.
        assertArrayEquals(new String[]{"2-1 أقطاب التأريض", "2-2 قياس المقاومة"},
                column(helper.getGroups("Earth", "الباب الثاني: الأقطاب", ""), 0));
        Cursor items = helper.getGroupItems("Earth", "الباب الثاني: الأقطاب", "2-2 قياس المقاومة", "طريقة");
        // Exactly one item of section 2-2 contains the query, and its id is read as text.
        assertTrue(items.moveToFirst());
        assertEquals("8", items.getString(0));
        assertEquals("طريقة قياس مقاومة الأرض", items.getString(1));
        assertFalse(items.moveToNext());
    }

    /**
     * A new cursor starts before its first row, so moveToNext visits every row; an empty cursor
     * gives an empty array.
     */
    private static String[] column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext())
            values.add(cursor.getString(index));
        return values.toArray(new String[0]);
    }
}
