/*
 * Builds a themed AppCompatActivity host and drives ReportController against the server's store.
 * In the consent test the category list loads asynchronously, and confirm does nothing until a row
 * is picked. The newly added report record is then checked field by field. Reusing the same
 * controller for a second item checks that each report names the item it was opened for. Without
 * the privacy agreement, showReportDialog leaves the dialog field null.
 */
package com.selveno.bdreport.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.startup.PrivacyPrefs;

/**
 * The report dialog the article, video, circle and live screens open: categories come from the
 * server's inform_category dictionary, confirm stays off until one is picked, and the report is
 * stored with the screen's classify and kind; without privacy consent nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportControllerTest {
    /**
     * Host activity that the report dialog attaches to.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        AppTestSupport.useStandIn();
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompat widgets need an AppCompat theme, and setting it before setup() makes it apply
        // when the activity is created.
        c.get().setTheme(R.style.AppTheme);
        host = c.setup().get();
    }

    @Test
    public void categoriesFromTheServerAndAReportSent() {
        // Consent and sign-in come first; the stored report's userId 10001 comes from this
        // session.
        PrivacyPrefs.agreePrivacy(host);
        AppTestSupport.signIn(host);
        // The classify value 2 given here is the one later asserted on the stored report.
        ReportController controller = new ReportController(host, 2, "1663225440690");
        controller.showReportDialog("1001", "art2026");
        ReportView dialog = controller.dialog;
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.typeList;
        // The four categories arrive asynchronously from the dictionary.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 4));

        dialog.confirmButton.performClick(); // nothing chosen: nothing sent
        // Confirm stays unclickable while no category is selected, so the click above sent
        // nothing.
        assertFalse(dialog.confirmButton.isClickable());
        // Laying out the list creates its view holders, so the second row can be found by adapter
        // position.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second category, whose key is later asserted as 2.
        View second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.selveno.bdreport.R.id.type_text);
        second.performClick();
        assertTrue(dialog.confirmButton.isClickable());
        // Counting first means the assertions only look at the new record, whatever reports
        // earlier tests left.
        int before = AppTestSupport.SERVER.store.all("reports").size();
        dialog.confirmButton.performClick();
        // The dialog closes at once, but the success toast only appears after the server answers.
        assertFalse(dialog.isShowing());
        assertTrue(AppTestSupport.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        List<JsonObject> reports = AppTestSupport.SERVER.store.all("reports");
        assertEquals(before + 1, reports.size());
        // The newest record is the last one in the list.
        JsonObject sent = reports.get(reports.size() - 1);
        assertEquals("2", sent.get("category").getAsString());
        assertEquals("虚假信息", sent.get("categoryText").getAsString());
        assertEquals("1001", sent.get("tableId").getAsString());
        assertEquals(2, sent.get("classify").getAsInt());
        assertEquals("10001", sent.get("userId").getAsString());

        // a comment list keeps one controller for its rows: the next report carries its own item
        controller.showReportDialog("1002", "art2027");
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.selveno.bdreport.R.id.type_text).performClick();
        dialog.confirmButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.SERVER.store.all("reports").size() == before + 2));
        // The record at index before + 1 is the second report, and it must name item 1002 rather
        // than the earlier 1001.
        assertEquals("1002", AppTestSupport.SERVER.store.all("reports").get(before + 1).get("tableId").getAsString());
    }

    @Test
    public void withoutConsentNoDialog() {
        // agreePrivacy is not called here, so there is no consent.
        ReportController controller = new ReportController(host, 5, "1663225440690");
        controller.showReportDialog("1", "d");
        assertNull(controller.dialog);
    }
}
