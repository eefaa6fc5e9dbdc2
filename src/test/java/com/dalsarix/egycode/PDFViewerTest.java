/*
 * Opens the PDF viewer for each bundled document name and checks that none logs a load error, that
 * an unknown name logs exactly one, and that the return item finishes the screen.
 */
package com.dalsarix.egycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerTest {

    private static PDFViewer start(String pdfFileName) {
        Intent intent = new Intent().putExtra("pdfFileName", pdfFileName);
        return Robolectric.buildActivity(PDFViewer.class, intent).setup().get();
    }

    @Test
    public void loadsEachBundledPdfAndReturnFinishes() {
        // All seven names have an asset, so no PDFView log entry appears.
        for (String name : new String[]{"DES", "EXE", "REC", "EAR", "LIG", "ALA", "TEL"})
            start(name);
        assertEquals(0, ShadowLog.getLogsForTag("PDFView").size());
        // NONE has no asset, which adds the single error entry.
        start("NONE");
        assertEquals(1, ShadowLog.getLogsForTag("PDFView").size());

        PDFViewer activity = start("DES");
        shadowOf(activity).clickMenuItem(R.id.itReturn);
        assertTrue(activity.isFinishing());
    }
}
