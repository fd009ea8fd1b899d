/*
 * Opens an approval page in LinkActivity, calls signPage on its JS bridge and builds the
 * SignActivity it starts. The sheet is submitted once unsigned and then once with text and a drawn
 * stroke. Success is read from the server store: there must be exactly one approval for the task,
 * holding its content, its processId and a sign URL under files/upload-. A second sheet for
 * another task then shows the reuse container with the stored signature selected, so the two
 * openings share state only through the server.
 */
package com.selveno.bdpdf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selveno.bdelements.activity.LinkActivity;

import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.hooks.RouteDispatcher;

/**
 * An approval page in the web container calls JSMethods.signPage: the sign sheet opens, refuses
 * to submit unsigned, uploads the drawn signature and submits the approval; next time the stored
 * signature is offered for reuse.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the signature PNG is written there
    }

    /**
     * signPage receives the task id, process id proc-1, 1 and false, and the intent it starts must
     * carry the task id as extra id.
     */
    private SignActivity openFromPage(String taskId) {
        RouteDispatcher.openLinkWithTitle("https://example.invalid/approval", app, "审批");
        LinkActivity page = Robolectric.buildActivity(LinkActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(page.webView).getJavascriptInterface("JSMethods") != null));
        page.jsBridge.signPage(taskId, "proc-1", 1, false);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(taskId, intent.getStringExtra("id"));
        return Robolectric.buildActivity(SignActivity.class, intent).setup().visible().get();
    }

    /**
     * Draws one stroke: down at (10,10), a move to (60,40) and up at (90,80), 10 ms apart.
     */
    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
    }

    @Test
    public void drawnSignatureIsUploadedSubmittedAndOfferedNextTime() {
        SignActivity sheet = openFromPage("task-1");
        // With nothing drawn the submit is refused with a toast and submitting stays false, so no
        // request is in flight.
        sheet.submitButton.performClick();
        assertEquals("您还没有签字", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.submitting);

        sheet.editor.setText("同意");
        stroke(sheet.signView.canvasView);
        sheet.submitButton.performClick();
        // The assertion message is the latest toast, so a failing run shows whatever error the
        // sheet reported.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppTestSupport.idleUntil(sheet::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Filtering by id keeps approval records for other tasks out of the count.
        List<JsonObject> approvals = AppTestSupport.SERVER.store.where("approvals", a -> "task-1".equals(a.get("id").getAsString()));
        assertEquals(1, approvals.size());
        assertEquals("同意", approvals.get(0).get("content").getAsString());
        assertEquals("proc-1", approvals.get(0).get("processId").getAsString());
        String sign = approvals.get(0).get("sign").getAsString();
        assertTrue(sign, sign.startsWith(AppTestSupport.SERVER.baseUrl() + "files/upload-"));

        SignActivity again = openFromPage("task-2");
        // The stored signature arrives asynchronously, so the test waits for usePreContainer.
        // signPath must then equal the URL that was submitted for task-1.
        assertTrue(AppTestSupport.idleUntil(() -> again.usePreContainer.getVisibility() == View.VISIBLE));
        assertTrue(again.agreeCheckBox.isChecked());
        assertEquals(sign, again.signPath);
    }
}
