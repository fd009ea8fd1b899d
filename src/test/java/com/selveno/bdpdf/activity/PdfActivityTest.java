/*
 * Opens a LinkActivity through RouteDispatcher, waits for its web view to expose JSMethods, and
 * calls pdfPage with a JSON payload whose value is the PDF link, which starts PdfActivity. The
 * first test waits for currentPath and draws one stroke with three touch events. It then ends
 * drawing, which produces a stamped file, then submits and waits for the activity to finish with
 * the uploaded URL in pdfData. The second test gives a link the server does not serve and expects
 * the download-failure toast, with currentPath still null.
 */
package com.selveno.bdpdf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lowagie.text.pdf.PdfReader;
import com.selveno.bdelements.activity.LinkActivity;
import com.selveno.bdpdf.R;

import java.io.File;
import java.time.Duration;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.hooks.RouteDispatcher;

/**
 * A notice page in the web container calls JSMethods.pdfPage: the PDF is downloaded from the
 * server and shown; strokes drawn over it are stamped into a new PDF with iText when drawing ends,
 * and submit uploads and saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(app);
    }

    /**
     * The notice URL only gets LinkActivity started, and the document itself comes from link. link
     * is spliced unescaped into the JSON value field, so it must not contain a quote.
     */
    private PdfActivity open(String link) {
        RouteDispatcher.openLinkWithTitle("https://example.invalid/notice", app, "通知");
        LinkActivity page = Robolectric.buildActivity(LinkActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The JSMethods interface is present only after the page has set up, so pdfPage is called
        // only once the poll has seen it.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(page.webView).getJavascriptInterface("JSMethods") != null));
        page.jsBridge.pdfPage("{\"id\":\"doc-1\",\"name\":\"通知\",\"value\":\"" + link + "\"}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PdfActivity.class, intent).setup().visible().get();
    }

    @Test
    public void downloadedPdfIsShownStampedWithTheDrawingAndSubmitted() throws Exception {
        PdfActivity pdf = open(AppTestSupport.SERVER.baseUrl() + "files/notice-1.pdf");
        assertTrue(AppTestSupport.idleUntil(() -> pdf.currentPath != null));
        String original = pdf.currentPath;
        // The downloaded file is a one-page PDF, read back with iText's PdfReader.
        assertEquals(1, new PdfReader(original).getNumberOfPages());

        // draw_start switches to drawing mode and changes submitText's label. The same submitText
        // control then ends drawing on its first click and submits on its second.
        pdf.findViewById(R.id.draw_start).performClick();
        assertEquals("结束手签", pdf.submitText.getText().toString());
        long t = SystemClock.uptimeMillis();
        View paint = pdf.paintView;
        // DOWN, MOVE and UP at increasing event times form a single stroke from (20,20) through
        // (80,60) to (120,90).
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        pdf.submitText.performClick(); // ends drawing: stamps the strokes

        assertTrue(pdf.modified);
        // Stamping writes a new file instead of overwriting the old one. The path therefore
        // changes, and the new file is larger because it carries the stroke, while the page count
        // stays 1.
        assertNotEquals(original, pdf.currentPath);
        assertEquals("提交", pdf.submitText.getText().toString());
        PdfReader stamped = new PdfReader(pdf.currentPath);
        assertEquals(1, stamped.getNumberOfPages());
        assertTrue(new File(pdf.currentPath).length() > new File(original).length());

        // submit: the upload is polled (every 2 s) until the stored file is ready, its URL saved, the screen closed
        pdf.submitText.performClick();
        // Each poll advances the main looper clock by 500 ms so the 2 s polling delays actually
        // elapse; without idleFor the delayed retries would never run.
        assertTrue(AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pdf.isFinishing();
        }));
        assertTrue(pdf.pdfData.getValue().contains("files/upload-"));
    }

    @Test
    public void aLinkTheServerDoesNotKnowShowsTheDownloadError() {
        PdfActivity pdf = open(AppTestSupport.SERVER.baseUrl() + "docs/missing.pdf");
        assertTrue(AppTestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(pdf.currentPath);
    }
}
