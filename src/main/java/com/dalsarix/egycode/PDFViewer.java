/*
 * Shows one PDF from the app's assets, named by the "pdfFileName" intent extra, above an adaptive
 * banner ad that is set up the same way as in MainActivity. One menu item closes the screen.
 */
package com.dalsarix.egycode;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class PDFViewer extends AppCompatActivity {
    PDFView pdfView;
    String pdfFileName;
    Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        // load AdsBanner
        AdBannerHelper adBannerHelper=new AdBannerHelper(this,this.getBaseContext());
        FrameLayout adContainer=adBannerHelper.adContainer;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        List<String> testList = new ArrayList<>();
        testList.add("ABCDEF012345");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder().setTestDeviceIds(testList);
        RequestConfiguration config = builder.build();
        MobileAds.setRequestConfiguration(config);

        // Delayed until layout so the container has its real width when the banner size is
        // computed.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adBannerHelper.loadAd();
            }
        });

        // The activity must be started with extras that contain pdfFileName. getExtras() returns
        // null when no extras were sent, and the next line would then throw.
        extras=getIntent().getExtras();
        pdfFileName= extras.getString("pdfFileName");
        pdfView=findViewById(R.id.pdfViewer);

        // fromAsset reads the named file from the assets folder, so the extra must match an asset
        // file name exactly.
        pdfView.fromAsset(pdfFileName).load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.return_for_pdf,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The return item closes this screen and reports the item as handled; every other item is
        // passed to the superclass.
        if(item.getItemId()==R.id.itReturn)
            finish();
        else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
