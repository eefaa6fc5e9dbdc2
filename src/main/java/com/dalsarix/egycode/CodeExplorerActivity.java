/*
 * Shows one code's content from the local database, chosen by the table name passed in the
 * launching intent, as chapters, then groups within the selected chapter, then items within each
 * group, optionally filtered by a typed search query. For a chapter, loadSearchResults fills
 * groupNames. Then loadSectionChildren and loadChildMaps run one item query per group to build
 * childNames and childMaps. refreshList hands all three to a new adapter. That order matters
 * because the two child loaders iterate over whatever groupNames currently holds. The chosen text
 * size is kept in default shared preferences and applied by rebuilding the adapter; the options
 * menu also opens a PDF viewer, the main screen and a privacy page.
 */
package com.dalsarix.egycode;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class CodeExplorerActivity extends AppCompatActivity {


    /**
     * Forces right-to-left layout on the whole window for the Arabic text; the version check keeps
     * setLayoutDirection, which only exists from API 17, off older platforms.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setRtlLayout() {
        // if device supports RTL layout then use the RTL feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    private ExpandableListView listView;
    Spinner chapterSpinner;
    CodeDatabaseHelper database;
    Bundle extras;
    Bundle pdfArgs = new Bundle();
    Cursor chapterCursor;
    String tableName;
    String pdfFileName;
    String codeName;
    String selectedChapter;
    /**
     * groupNames[i] is the group shown at adapter position i, and childNames.get(i) and
     * childMaps.get(i) hold that same group's items, so all three must be rebuilt together and
     * stay the same length.
     */
    String[] chapterNames;
    String[] groupNames;
    /**
     * Starts as a single space, and that is the query the first load in onCreate sends; a blank
     * search later replaces it with an empty string.
     */
    String searchQuery = " ";
    TextView codeNameView, divNameView, noResultText;
    EditText searchEdit;
    List<String> chapterList = new ArrayList<>();
    Cursor searchCursor;
    List<String> resultList = new ArrayList<>();
    List<String> sectionList = new ArrayList<>();
    Cursor sectionCursor;
    /**
     * One array of item titles per group, in query order.
     */
    List<String[]> childNames = new ArrayList<>();
    /**
     * One map per group from item title to a one-element array holding the row's first column; the
     * LinkedHashMap type keeps titles in query order.
     */
    List<LinkedHashMap<String, String[]>> childMaps
            = new ArrayList<>();

    SharedPreferences prefs;
    /**
     * Default matches the first style option and is replaced by the saved value in onCreate.
     */
    private int textSize = 18;

    /**
     * Reads column 0 of each chapter row into chapterList, which also backs the spinner adapter,
     * then copies it into chapterNames; the array is only created when at least one row comes
     * back.
     */
    private void loadChapters() {
        chapterCursor = database.getChapters(tableName);
        if (chapterCursor.getCount() != 0) {
            while (chapterCursor.moveToNext()) {
                chapterList.add(chapterCursor.getString(0));
            }

            chapterNames = new String[chapterList.size()];
            for (int i = 0; i < chapterList.size(); i++) {
                chapterNames[i] = chapterList.get(i);
            }
        }
        chapterCursor.close();
    }

    /**
     * Clears first so indices restart at 0 and line up with groupNames, then maps column 1 to
     * column 0 for each item row; a group returning rows (12, "X") and (15, "Y") becomes {"X":
     * ["12"], "Y": ["15"]}.
     */
    private void loadChildMaps() {
        childMaps.clear();
        for (int i = 0; i < groupNames.length; i++) {
            List<String> resultIDs = new ArrayList<>();
            List<String> searchResult = new ArrayList<>();


            Cursor itemCursor = database.getGroupItems(tableName, selectedChapter, groupNames[i], searchQuery);
            while (itemCursor.moveToNext()) {
                resultIDs.add(itemCursor.getString(0));
                searchResult.add(itemCursor.getString(1));
            }
            itemCursor.close();
            LinkedHashMap<String, String[]> child = new SectionMap();
            for (int j = 0; j < searchResult.size(); j++) {
                String[] section = {resultIDs.get(j)};
                child.put(searchResult.get(j), section);
            }
            childMaps.add(child);


        }
    }

    /**
     * Runs the same per-group query as loadChildMaps but keeps only the titles in column 1.
     */
    private void loadSectionChildren() {
        sectionList.clear();
        childNames.clear();
        for (int i = 0; i < groupNames.length; i++) {
            sectionCursor = database.getGroupItems(tableName, selectedChapter, groupNames[i], searchQuery);
            while (sectionCursor.moveToNext()) {
                sectionList.add(sectionCursor.getString(1));
            }
            sectionCursor.close();
            String[] section = new String[sectionList.size()];
            for (int j = 0; j < sectionList.size(); j++) {
                section[j] = sectionList.get(j);
            }
            // sectionList is a shared scratch buffer; clearing it here keeps one group's titles
            // out of the next group's array.
            sectionList.clear();
            childNames.add(section);
        }
    }

    private void loadSearchResults() {
        resultList.clear();
        // Releases the previous query before replacing it, since the field holds the only
        // reference.
        if (searchCursor != null) {
            searchCursor.close();
        }
        searchCursor = database.getGroups(tableName, selectedChapter, searchQuery);

        // An empty result leaves a single group that says so. Callers check
        // searchCursor.getCount() afterwards, so the cursor is kept in a field until the next call.
        if (searchCursor.getCount() == 0) {
            groupNames = new String[]{"لا يوجد نتائج لهذا البحث"};

        } else {
            // Column 0 of each group row is the group name.
            while (searchCursor.moveToNext()) {
                resultList.add(searchCursor.getString(0));
            }


            groupNames = new String[resultList.size()];
            for (int i = 0; i < resultList.size(); i++) {
                groupNames[i] = resultList.get(i);
            }
        }
    }

    /**
     * Also writes the "initialized" flag that onCreate checks to tell a first run; commit writes
     * synchronously on the calling thread.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("textSize", textSize);
        editor.putBoolean("initialized", true);
        editor.commit();
    }

    /**
     * Builds a fresh adapter from the current arrays and textSize, so a new search or size choice
     * only appears after this runs.
     */
    private void refreshList() {
        CodeSectionAdapter adapter = new CodeSectionAdapter(this,
                groupNames, childNames, childMaps, textSize);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group expanded yet; a new listener is made on every refresh, so tracking
            // restarts with each adapter.
            private int lastExpandedGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {

                // Keeps one group open at a time: with group 1 open, expanding group 3 collapses 1
                // and records 3.
                if (groupPosition != lastExpandedGroup) {
                    listView.collapseGroup(lastExpandedGroup);
                }
                lastExpandedGroup = groupPosition;
            }
        });
    }


    private void setupChapterSpinner() {
        ArrayAdapter<String> chapterSpinnerAdapter;
        chapterSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, chapterList);
        chapterSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chapterSpinner.setAdapter(chapterSpinnerAdapter);


        // On a chapter change the current searchQuery is reused, so an active search term stays
        // applied to the new chapter.
        chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedChapter = chapterSpinner.getSelectedItem().toString();
                loadSearchResults();
                if (searchCursor.getCount() == 0) {
                    // Child lists are emptied so they no longer describe groups from the previous
                    // chapter while the list is hidden.
                    childNames.clear();
                    childMaps.clear();
                    listView.setVisibility(View.GONE);
                    noResultText.setText("لا يوجد نتائج لهذاالبحث, "+" جرب البحث بفصل آخر,او اختار كلمات اخرى للبحث");
                    noResultText.setVisibility(View.VISIBLE);
                } else {
                    divNameView = findViewById(R.id.tvDivName);
                    divNameView.setText("أقسام " + selectedChapter);

                    loadSectionChildren();
                    loadChildMaps();
                    refreshList();
                    noResultText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void OnSearchClick(View view) {
        searchQuery = searchEdit.getText().toString();
        // The query reaches the database helper as it is typed, quotes included: the helper passes
        // it as a parameter.
        if (!TextUtils.isEmpty(searchQuery) && searchEdit.getText().toString() != "") {
            searchQuery = searchEdit.getText().toString();
            loadSearchResults();
            if (searchCursor.getCount() == 0) {
                childNames.clear();
                childMaps.clear();
                listView.setVisibility(View.GONE);
                noResultText.setText("لا يوجد نتائج لهذا البحث");
                noResultText.setVisibility(View.VISIBLE);
            } else {
                loadSearchResults();
                loadSectionChildren();
                loadChildMaps();
                refreshList();
                noResultText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            searchEdit.setError("ادخل كلمات البحث");
            // Reset so later chapter changes also use the empty query rather than the rejected
            // text.
            searchQuery = "";
            loadSearchResults();
            loadSectionChildren();
            loadChildMaps();
            refreshList();
            noResultText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_explorer);
        setRtlLayout();

        // On a first run the defaults are written; otherwise the saved size is read before the
        // first adapter is built.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.contains("initialized")) {
            saveSettings();
        } else {
            textSize = prefs.getInt("textSize", textSize);
        }

        //ad view creation
        AdBannerHelper bannerHelper = new AdBannerHelper(this, getBaseContext());
        FrameLayout adFrame = bannerHelper.adContainer;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        RequestConfiguration.Builder configurationBuilder = new RequestConfiguration.Builder();
        // Marks the listed device ids as test devices for every later ad request.
        configurationBuilder.setTestDeviceIds(Arrays.asList(new String[]{"ABCDEF012345"}));
        MobileAds.setRequestConfiguration(configurationBuilder.build());
        // Posting defers the ad load until the main thread has finished the current work, after
        // onCreate returns.
        adFrame.post(new Runnable() {
            @Override
            public void run() {
                bannerHelper.loadAd();
            }
        });
        //end of creation of view

        chapterSpinner = findViewById(R.id.spChapter);

        listView = findViewById(R.id.expandible_listview);
        database = new CodeDatabaseHelper(this);

        // The launching intent must carry extras with these keys; tableName is passed to every
        // database query in this screen.
        extras = getIntent().getExtras();
        tableName = extras.getString("tableName");
        pdfFileName = extras.getString("pdfFileName");
        codeName = extras.getString("codeName");
        codeNameView = findViewById(R.id.tvCodeName);
        codeNameView.setText(codeName);
        searchEdit = findViewById(R.id.etSearch);

        pdfArgs.putString("pdfFileName", pdfFileName);
        noResultText = findViewById(R.id.tvNoResult);
        // Chapters must load first, because the first chapter becomes the initial selection used
        // by the group and item queries that follow.
        loadChapters();
        selectedChapter = chapterNames[0];
        loadSearchResults();
        loadSectionChildren();
        loadChildMaps();
        refreshList();

        // Attached last, after the list has been built for the first chapter.
        setupChapterSpinner();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.top_menu, menu);
        inflater.inflate(R.menu.return_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The four style items store sizes 18, 20, 23 and 26; choosing style C saves 23 and the
        // rebuilt adapter draws at 23.
        switch (item.getItemId()) {
            case R.id.item_styleA:
                textSize = 18;
                saveSettings();
                refreshList();
                return true;
            case R.id.item_styleB:
                textSize = 20;
                saveSettings();
                refreshList();
                return true;
            case R.id.item_styleC:
                textSize = 23;
                saveSettings();
                refreshList();
                return true;
            case R.id.item_styleD:
                textSize = 26;
                saveSettings();
                refreshList();
                return true;
            case R.id.icTable:
                // Forwards the pdfFileName taken from the launching intent.
                Intent viewPDF = new Intent(this, PDFViewer.class);
                viewPDF.putExtras(pdfArgs);
                startActivity(viewPDF);
                return true;
            case R.id.itReturn:
                // Starts the main screen as a new activity without finishing this one.
                startActivity(new Intent(this, MainActivity.class));
                return true;
            case R.id.item_Privacy:
                // Hands the privacy page to whichever app handles ACTION_VIEW for web addresses.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://privacy.example/privacy_policy.html")));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
