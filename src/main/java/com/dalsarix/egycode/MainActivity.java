/*
 * Shows a right-to-left, expandable list of building-code titles grouped by trade, and opens
 * CodeExplorerActivity with the chosen code's table name, PDF asset name and display name.
 * onCreate first writes or restores the text-size setting, starts loader 1 (a DatabaseLoader),
 * sets up the banner ad and fills the title data. The list only gets a working adapter in
 * onLoadFinished, once the loader delivers its result. The options menu changes the text size,
 * which is saved and then applied by rebuilding the adapter, and it also opens the privacy policy
 * page.
 */
package com.dalsarix.egycode;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Boolean> {
    /**
     * Maps each group title to its child titles. The keys must be exactly the strings in
     * groupTitles, because click handling finds the children through
     * groupTitles.get(groupPosition).
     */
    HashMap<String, List<String>> childItems;
    List<String> groupTitles;
    ExpandableAdapter adapter;
    ExpandableListView listView;
    /**
     * Font size handed to ExpandableAdapter. It starts at 18, is replaced by the stored value
     * after the first launch, and the menu sets it to 18, 20, 23 or 26.
     */
    private int textSize = 18;
    LoaderManager loaderManager;
    SharedPreferences prefs;
    /**
     * One Bundle is shared by every child click. Each branch of the click handler overwrites all
     * three keys (tableName, pdfFileName, codeName), so no value from an earlier click reaches the
     * next activity.
     */
    Bundle extras =new Bundle();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) //need for enable rtl or ltr
    private void enableRtlLayout(){
        // Forces the whole window to right-to-left so the Arabic titles read in their natural
        // direction. The SDK check keeps older devices, which lack setLayoutDirection, from making
        // the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    /**
     * Builds the four groups and their children. The group order here is the order shown, and
     * group[i] is paired with child{i+1}, so position 0 holds the four electrical volumes and
     * positions 1 to 3 each hold one title.
     */
    private void initData(){//static data
        childItems = new HashMap<>();

        String[] group = {"الكهرباء", "الإنارة", "الحريق", "المرافق"};
        groupTitles = Arrays.asList(group);

        String[] child1={"التوصيلات الكهربائيه فى المبانى المجلد الأول (أسس التصميم)", "التوصيلات الكهربائيه فى المبانى المجلد الثاني (شروط التنفيذ)", "التوصيلات الكهربائيه فى المبانى المجلد الثالث ( الإختبارات وإستلام الأعمال)", "التوصيلات الكهربائيه فى المبانى المجلد الرابع (التأريض)"};
        String[] child2={"أسس تصميم وشروط تنفيذ أعمال الإنارة (ج1, ج 2)"};
        String[] child3={"أنظمة الكشف والإنذار عن الحريق"};
        String[] child4={"شبكة التليفونات"};


        childItems.put(group[0], Arrays.asList(child1));
        childItems.put(group[1], Arrays.asList(child2));
        childItems.put(group[2], Arrays.asList(child3));
        childItems.put(group[3], Arrays.asList(child4));
    }

    /**
     * Writes the current text size and the "initialized" flag. commit() is synchronous, so the
     * values are stored before the menu handler rebuilds the adapter. The flag is what onCreate
     * checks to choose between saving defaults and restoring the size.
     */
    private void saveSettings(){//save settings to shared preference
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("textSize", textSize);
        editor.putBoolean("initialized",true);
        editor.commit();
    }

    /**
     * Creates the database copy, then opens it. An IOException from creation is wrapped in an
     * Error, which is not caught here and ends the app. An SQLException from opening is passed on
     * unchanged. The View parameter is the signature a layout onClick handler takes.
     */
    public void CopyDBOnClick(View view){//create and open the database
        DatabaseHelper databaseHelper=new DatabaseHelper(this);
        try{
            databaseHelper.createDatabase();
        }catch(IOException e){
            throw new Error("Unable to create database");
        }
        try{
            databaseHelper.openDatabase();
        }catch(SQLException e){
            throw e;
        }
    }

    @Override
    public Loader<Boolean> onCreateLoader(int i, Bundle bundle) {
        return new DatabaseLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean aBoolean) {//when the data base is loaded run these lines
        adapter=new ExpandableAdapter(this,groupTitles,childItems,textSize);
        listView.setAdapter(adapter);
        findViewById(R.id.loading_indicator).setVisibility(View.GONE);// cut the loading animation
        TextView textView=findViewById(R.id.tvWaite);
        textView.setVisibility(View.GONE);// cut the loading text

    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        enableRtlLayout();// layout direction rtl
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // Checking contains() rather than reading with a default lets the first launch store 18
        // and the flag, while later launches read back the size chosen from the menu.
        if(!prefs.contains("initialized"))//save the settings to preference if app launch first the time
            saveSettings();
        else {//get the settings from shared preference if app not launching the first time
            textSize=prefs.getInt("textSize",textSize);
        }

        // Initialize the loader
        loaderManager=getLoaderManager();
        // initLoader reuses a live loader with id 1 if one exists, so a recreated activity gets
        // the earlier result instead of loading again.
        loaderManager.initLoader(1, null, this);

        // load AdsBanner
        AdBannerHelper adsBannerHelper=new AdBannerHelper(this,this.getBaseContext());
        // The helper looks up ad_view_container in the current layout, so it has to be created
        // after setContentView.
        FrameLayout frameBanner=adsBannerHelper.adContainer;
        // Starts the Mobile Ads SDK. The completion callback is empty, so ad loading does not wait
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
        // Registers the listed device id as a test device, so requests from that device get test
        // ads. The configuration applies to all later ad requests.
        List<String> testList = new ArrayList<>();
        testList.add("ABCDEF012345");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder().setTestDeviceIds(testList);
        RequestConfiguration config = builder.build();
        MobileAds.setRequestConfiguration(config);
        // Posting delays loadAd until after the container has been laid out, so getAdSize can use
        // the container's real width. If the width still measures 0, the helper falls back to the
        // full screen width.
        frameBanner.post(new Runnable() {
            @Override
            public void run() {
                adsBannerHelper.loadAd();
            }
        });

        //init listView EcpondableList
        listView=findViewById(R.id.lvExp);

        initData();
        // adapter is still null here, so the list shows no rows until onLoadFinished sets a real
        // adapter.
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default expand and collapse behaviour when a group is
                // tapped.
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The clicked title is found through the group title and the child index, then
                // compared with each known title. The match chooses the database table, the PDF
                // asset name and the display name that are passed on. For example, group 1, child
                // 0 is the lighting title, which gives tableName "Light" and pdfFileName "LIG".
                if(childItems.get(groupTitles.get(groupPosition)).get(childPosition)=="التوصيلات الكهربائيه فى المبانى المجلد الأول (أسس التصميم)"){
                    extras.putString("tableName","Electricalsigns1");
                    extras.putString("pdfFileName","DES");
                    extras.putString("codeName","التوصيلات الكهربائيه فى المبانى المجلد الأول (أسس التصميم)");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);
                }
                else if(childItems.get(groupTitles.get(groupPosition)).get(childPosition)=="التوصيلات الكهربائيه فى المبانى المجلد الثاني (شروط التنفيذ)"){
                    extras.putString("tableName","Electricalsigns2");
                    extras.putString("pdfFileName","EXE");
                    extras.putString("codeName","التوصيلات الكهربائيه فى المبانى المجلد الثاني (شروط التنفيذ)");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);

                }
                else if(childItems.get(groupTitles.get(groupPosition)).get(childPosition)=="التوصيلات الكهربائيه فى المبانى المجلد الثالث ( الإختبارات وإستلام الأعمال)"){
                    extras.putString("tableName","Electricalsigns3");
                    extras.putString("pdfFileName","REC");
                    extras.putString("codeName","التوصيلات الكهربائيه فى المبانى المجلد الثالث ( الإختبارات وإستلام الأعمال)");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);
                }
                else if(childItems.get(groupTitles.get(groupPosition)).get(childPosition)=="التوصيلات الكهربائيه فى المبانى المجلد الرابع (التأريض)"){
                    extras.putString("tableName","Earth");
                    extras.putString("pdfFileName","EAR");
                    extras.putString("codeName","التوصيلات الكهربائيه فى المبانى المجلد الرابع (التأريض)");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);
                }
                else if(childItems.get(groupTitles.get(groupPosition)).get(childPosition)=="أسس تصميم وشروط تنفيذ أعمال الإنارة (ج1, ج 2)"){
                    extras.putString("tableName","Light");
                    extras.putString("pdfFileName","LIG");
                    extras.putString("codeName","أسس تصميم وشروط تنفيذ أعمال الإنارة (ج1, ج 2)");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);
                }else if(childItems.get(groupTitles.get(groupPosition)).get(childPosition)=="أنظمة الكشف والإنذار عن الحريق"){
                    extras.putString("tableName","FireAlarm");
                    extras.putString("pdfFileName","ALA");
                    // The codeName passed on here is a longer form than the list title; the
                    // telephone branch below does the same.
                    extras.putString("codeName","أعمال الحريق المجلد الرابع (أنظمة الكشف والإنذار عن الحريق)");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);
                }
                else if(childItems.get(groupTitles.get(groupPosition)).get(childPosition)=="شبكة التليفونات"){
                    extras.putString("tableName","TabTel1");
                    extras.putString("pdfFileName","TEL");
                    extras.putString("codeName","كود تنفيذ شبكات التليفونات");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);
                }
                else {
                    extras.putString("tableName","TabTel1");
                    extras.putString("pdfFileName","TEL");
                    extras.putString("codeName","التوصيلات الكهربائيه فى المبانى المجلد الأول (أسس التصميم)");
                    Intent intent=new Intent(MainActivity.this, CodeExplorerActivity.class);
                    intent.putExtras(extras);//put bundle data to intent
                    startActivity(intent);
                }
                // Returning false reports the click as unhandled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu,menu);
        // Returning true makes the inflated top_menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The adapter receives the size only when it is constructed, so each size option saves the
        // new size and then replaces the adapter. For example, item_styleC sets 23, saves it and
        // applies it at once.
        switch (item.getItemId()){
            case R.id.item_styleA:
                textSize=18;
                saveSettings();
                adapter=new ExpandableAdapter(this,groupTitles,childItems,textSize);
                listView.setAdapter(adapter);
                return true;
            case R.id.item_styleB:
                textSize=20;
                saveSettings();
                adapter=new ExpandableAdapter(this,groupTitles,childItems,textSize);
                listView.setAdapter(adapter);
                return true;
            case R.id.item_styleC:
                textSize=23;
                saveSettings();
                adapter=new ExpandableAdapter(this,groupTitles,childItems,textSize);
                listView.setAdapter(adapter);
                return true;
            case R.id.item_styleD:
                textSize=26;
                saveSettings();
                adapter=new ExpandableAdapter(this,groupTitles,childItems,textSize);
                listView.setAdapter(adapter);
                return true;
            case R.id.item_Privacy:
                // Opens the privacy policy page in whichever app handles ACTION_VIEW for a web
                // address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy_policy.html")));
                return true;
            default:return super.onOptionsItemSelected(item);
        }

    }

}
