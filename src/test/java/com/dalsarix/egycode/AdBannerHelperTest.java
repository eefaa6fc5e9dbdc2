/*
 * Checks that the banner helper keeps exactly one ad view in its container and sizes it from the
 * container's width in dp, using the screen width when the container has no width yet.
 */
package com.dalsarix.egycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screen is 320dp wide at xhdpi, so 2 pixels make 1 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class AdBannerHelperTest {

    @Test
    public void bannerFillsTheContainerOnceWithItsWidthInDp() {
        Intent intent = new Intent().putExtra("pdfFileName", "DES");
        PDFViewer activity = Robolectric.buildActivity(PDFViewer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        AdBannerHelper helper = new AdBannerHelper(activity, activity);
        // 200 pixels at density 2 give 100 dp, the width asserted below.
        container.layout(0, 0, 200, 100);
        helper.loadAd();
        // Loading again replaces the banner instead of adding a second one.
        assertEquals(1, container.getChildCount());
        AdView adView = (AdView) container.getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000000", adView.getAdUnitId());
        assertEquals(100, adView.getAdSize().getWidth());

        // A zero-width container makes the helper fall back to the 320 dp screen width.
        container.layout(0, 0, 0, 0);
        helper.loadAd();
        assertEquals(320, ((AdView) container.getChildAt(0)).getAdSize().getWidth());
    }
}
