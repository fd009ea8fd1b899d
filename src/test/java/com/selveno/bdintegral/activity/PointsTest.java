/*
 * Drives the points screens while signed in as user 10001 against the test server, comparing what
 * they show with that server's store ("integralLogs", "integralConfigs", "invites"). Each test
 * opens a screen through RouteDispatcher.openLink from a themed host, or builds it with an
 * explicit intent. It then waits with idleUntil for the asynchronous loads and clicks or reads
 * views. Expected values are recomputed from the store at assertion time, so records a test adds
 * are counted too. List rows are checked by laying out a RecyclerView and flattening each row's
 * text views into a "|"-separated string.
 */
package com.selveno.bdintegral.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selveno.bdintegral.R;
import com.selveno.tools.activity.CustomCaptureActivity;

import java.util.Comparator;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.hooks.RouteDispatcher;

/**
 * The points centre as a signed-in user reaches it (bdy://mission, bdy://invite, and the screens
 * these open): sign-in days, totals and tasks, signing today, the points log, the own invite code,
 * binding a scanned code (the own one is refused) and the invited users.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private Application app;
    /**
     * Themed activity used as the routing context, so each screen the router starts is read back
     * from this activity's shadow.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(app);
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied to the not-yet-created activity because setup() runs onCreate, and
        // the theme has to be in place by then.
        c.get().setTheme(net.pelrovia.app.R.style.AppTheme);
        host = c.setup().get();
    }

    /** A banner or menu in a screen opening the link. */
    private Intent open(String link) {
        // Returns null when the link starts no activity, and the callers then fail on
        // getComponent().
        RouteDispatcher.openLink(link, host);
        return shadowOf(host).getNextStartedActivity();
    }

    private static int number(TextView v) {
        // Throws NumberFormatException for empty or non-numeric text, so a total that has not
        // loaded fails here rather than in the assertion.
        return Integer.parseInt(v.getText().toString());
    }

    private List<JsonObject> logsOf(String uid) {
        // Every log in the store needs a "userId" member: Gson's get returns null for an absent
        // one, and getAsString on it would throw.
        return AppTestSupport.SERVER.store.where("integralLogs", l -> uid.equals(l.get("userId").getAsString()));
    }

    @Test
    public void missionSignsToday() {
        Intent intent = open("bdy://mission");
        assertEquals(MissionActivity.class.getName(), intent.getComponent().getClassName());
        MissionActivity a = Robolectric.buildActivity(MissionActivity.class, intent).setup().get();
        // Waits for 7 children in the pack row, the loaded total, and one task row per config in
        // the store.
        assertTrue(AppTestSupport.idleUntil(() -> a.packContainer.getChildCount() == 7 && a.integralCount != null
                && a.missionAdapter.getItemCount() == AppTestSupport.SERVER.store.all("integralConfigs").size()));
        assertEquals("签到", a.signBtn.getText().toString());
        int usable = number(a.currScoresView);
        // The shown total must equal the sum of every log count for the user, negative exchange
        // entries included.
        assertEquals(logsOf("10001").stream().mapToInt(l -> l.get("count").getAsInt()).sum(), usable);
        // The award is read before signing so the next asserts can check that signing adds exactly
        // this amount, e.g. 120 usable plus 5 gives 125.
        int award = a.redPackView.getIntegral();
        int logs = logsOf("10001").size();

        a.signBtn.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "已签到".equals(a.signBtn.getText().toString())));
        assertEquals(usable + award, number(a.currScoresView));
        // After the first sign-in the day counter shows "1".
        assertEquals("1", a.signDayNumView.getText().toString());
        assertEquals(logs + 1, logsOf("10001").size());
        a.scoreRecordView.performClick();
        assertEquals(IntegralRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missionExchangesPointsUnderTheChosenRule() {
        // 600 points cover at least one 500-point unit of the rule chosen below.
        JsonObject earned = new JsonObject(); // enough for 兑换视频会员周卡 (500 points : 1)
        earned.addProperty("id", "il-test-600");
        earned.addProperty("userId", "10001");
        earned.addProperty("count", 600);
        earned.addProperty("source", "活动奖励");
        earned.addProperty("createtime", 1700000000000L);
        AppTestSupport.SERVER.store.add("integralLogs", earned);
        MissionActivity a = Robolectric.buildActivity(MissionActivity.class, open("bdy://mission")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.integralCount != null));
        int usable = number(a.currScoresView);

        a.scoreExchangeView.performClick(); // two rules: pick the second
        assertTrue(AppTestSupport.idleUntil(() -> a.rulePicker != null && a.rulePicker.isShowing()));
        ListView rules = a.rulePicker.getContentView().findViewById(com.selveno.bdviews.R.id.list);
        // Clicks the row view that the picker's adapter builds for index 1, which relies on that
        // view carrying the click handling.
        rules.getAdapter().getView(1, null, rules).performClick();
        View popup = a.exchangeRulePopup.getContentView();
        popup.findViewById(R.id.exchange_all).performClick();
        // "Exchange all" rounds down to whole units of 500: with 730 usable points it shows 730 /
        // 500 * 500 = 500.
        assertEquals(String.valueOf(usable / 500 * 500), ((TextView) popup.findViewById(R.id.exchange_value)).getText().toString());
        popup.findViewById(R.id.confirm).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        // The remainder stays usable: 730 % 500 = 230.
        assertTrue(AppTestSupport.idleUntil(() -> number(a.currScoresView) == usable % 500));
        assertTrue(logsOf("10001").stream().anyMatch(l -> "兑换：兑换视频会员周卡".equals(l.get("source").getAsString())));
    }

    @Test
    public void missionListsATaskWithARewardTableAndNoLimit() {
        // The row's reward text comes from the table's first entry, so the row reads "观看直播|+4|"
        // and not a value built from "award".
        JsonObject task = new JsonObject(); // toplimit 0 = no limit; the reward comes from the table
        task.addProperty("id", "ic-test-9");
        task.addProperty("title", "观看直播");
        task.addProperty("type", 8);
        task.addProperty("period", 0);
        task.addProperty("toplimit", 0);
        task.addProperty("award", 4);
        JsonArray table = new JsonArray();
        table.add("+4");
        table.add("+6");
        task.add("integralList", table);
        AppTestSupport.SERVER.store.add("integralConfigs", task);
        MissionActivity a = Robolectric.buildActivity(MissionActivity.class, open("bdy://mission")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.missionAdapter.getItemCount() == AppTestSupport.SERVER.store.all("integralConfigs").size()));
        String rows = texts(laidOut(a.missionList));
        assertTrue(rows, rows.contains("观看直播|+4|"));
    }

    @Test
    public void pointsLogListsTwentyNewestFirst() {
        // Built directly with an explicit intent rather than through a route.
        IntegralRecordActivity log = Robolectric.buildActivity(IntegralRecordActivity.class, new Intent(host, IntegralRecordActivity.class)).setup().get();
        RecyclerView list = log.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        List<JsonObject> logs = logsOf("10001");
        // At most 20 rows are shown, and fewer when the user has fewer logs.
        assertEquals(Math.min(20, logs.size()), list.getAdapter().getItemCount());
        JsonObject newest = logs.stream().max(Comparator.comparingLong(l -> l.get("createtime").getAsLong())).get();
        // The first laid-out row must start with the newest log's source and hold "+count", where
        // newest means the largest createtime.
        String first = texts(laidOut(list).getChildAt(0));
        assertTrue(first, first.startsWith(newest.get("source").getAsString() + "|") && first.contains("|+" + newest.get("count").getAsInt() + "|"));
    }

    @Test
    public void inviteShowsTheOwnCodeAndBindsAScannedOne() {
        Intent intent = open("bdy://invite");
        assertEquals(InviteActivity.class.getName(), intent.getComponent().getClassName());
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        TextView code = a.findViewById(R.id.invite_code);
        assertTrue(AppTestSupport.idleUntil(() -> "INV10001".equals(code.getText().toString())));
        EditText input = a.findViewById(R.id.invited_code);
        View submit = a.findViewById(R.id.invited_btn);
        // Submitting the user's own code is refused with a toast.
        input.setText("INV10001");
        submit.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast())));

        // scan the other user's code (CustomCaptureActivity) and submit it
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.scan).performClick();
        // The scanner is started for a result, and receiveResult passes the "SCAN_RESULT" extra
        // back into the input field.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "INV10002"));
        assertEquals("INV10002", input.getText().toString());
        int before = logsOf("10002").size();
        submit.performClick();
        // A successful bind hides the submit button and the code container.
        assertTrue(AppTestSupport.idleUntil(() -> submit.getVisibility() == View.GONE));
        assertEquals(View.GONE, a.findViewById(R.id.invite_code_container).getVisibility());
        // The inviter 10002 gets one new points log, and exactly one invite record links user
        // 10001 to inviter 10002.
        assertEquals(before + 1, logsOf("10002").size());
        assertEquals(1, AppTestSupport.SERVER.store.where("invites",
                i -> "10001".equals(i.get("userId").getAsString()) && "10002".equals(i.get("inviterId").getAsString())).size());
    }

    @Test
    public void inviteRecordsShowTheInvitedUsersAndPoints() {
        InviteRecordActivity r = Robolectric.buildActivity(InviteRecordActivity.class, new Intent(host, InviteRecordActivity.class)).setup().get();
        List<JsonObject> mine = AppTestSupport.SERVER.store.where("invites", i -> "10001".equals(i.get("inviterId").getAsString()));
        // One row per invite whose inviterId is 10001. The first row's username is matched against
        // the first matching store entry, so the screen is expected to keep the store's order.
        assertTrue(AppTestSupport.idleUntil(() -> r.adapter.getItemCount() == mine.size()));
        assertEquals(String.valueOf(mine.size()), r.inviteCountText.getText().toString());
        assertEquals(String.valueOf(mine.stream().mapToInt(i -> i.get("inviterIntegral").getAsInt()).sum()), r.inviteIntegralText.getText().toString());
        assertTrue(texts(laidOut(r.recordList).getChildAt(0)).startsWith(mine.get(0).get("username").getAsString() + "|"));
    }

    /**
     * The raw ints carry no mode bits, so they act as UNSPECIFIED measure specs. The layout pass
     * is what creates the child row views that getChildAt reads.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Walks depth first. Each TextView adds its text and a "|" (an empty one adds just "|"), and
     * each ViewGroup adds its children in order, e.g. a row with "观看直播" and "+4" gives "观看直播|+4|".
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
