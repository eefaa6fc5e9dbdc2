package com.dalsarix.egycode;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts an adaptive banner into R.id.ad_view_container of the given activity.
 */
public class AdBannerHelper {
    public FrameLayout adContainer;
    private AdView adView;
    private Activity activity;
    private Context context;

    public AdBannerHelper(Activity activity, Context context){
        this.activity=activity;
        this.context=context;
        // This returns null if the activity's content view has not been set yet.
        adContainer = activity.findViewById(
                R.id.ad_view_container);
    }

    /**
     * The width is converted from pixels to dp. For example, 1080 px at density 2.625 is 411.4,
     * which the int cast truncates to 411.
     */
    public AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Each call creates a fresh AdView and removes any previous one, so repeated calls leave a
     * single banner in the container.
     */
    public void loadAd(){
        adView=new AdView(context);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize(activity);

        // Set up the ad with the AdSize.
        adView.setAdSize(adSize);

        // Create an ad request to load an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
}
