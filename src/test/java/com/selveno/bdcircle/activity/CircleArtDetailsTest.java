/*
 * Drives CircleArtDetailsActivity for circle post 7001 against the records in
 * AppTestSupport.SERVER's store, with a user signed in and privacy agreed in setUp. AppConfig's
 * connected flag, set by each test, decides whether the comment button routes to the password
 * login screen or opens a CommentReplyView dialog. Posting, paging, like, collect and follow are
 * checked by reading the store afterwards, and tearDown puts back the relations and comments the
 * tests change, so later tests see the same seed.
 */
package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.views.CommentReplyView;
import com.selveno.bdprofile.activity.LoginPwdActivity;
import com.selveno.bdviews.dialog.InputTextMsgDialog;

import net.pelrovia.app.AppTestSupport;

import app.net.RetrofitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.hooks.RouteDispatcher;
import app.session.AppConfig;
import app.startup.PrivacyPrefs;
import stubs.api.Store;

/** A circle post's detail reached by its link: comments need a session, then load and post to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleArtDetailsTest {
    /**
     * Content of every comment these tests add; tearDown removes added comments by matching this
     * text, so a seeded comment with the same text would be removed too.
     */
    private static final String TEXT = "我也想去";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
        PrivacyPrefs.agreePrivacy(context);
    }

    @After
    public void tearDown() {
        // Reset so that a later test which does not set the flag itself starts with no live
        // session.
        AppConfig.getInstance(context).setConnected(false);
        Store store = AppTestSupport.SERVER.store;
        // Restores the seed relations for user 10001: post 7001 neither liked nor collected, and
        // user 10002 followed, which is the state the like, collect and follow test flips.
        store.set("likeTheme", "10001", "7001", false);
        store.set("collectTheme", "10001", "7001", false);
        store.set("followUser", "10001", "10002", true);
        // Clears both the comment posted through the dialog and the older comment the paging test
        // adds straight into the store, since both carry TEXT.
        for (JsonObject c : store.where("themeComments", c -> TEXT.equals(Store.s(c, "content")))) {
            store.remove("themeComments", c);
        }
    }

    @Test
    public void commentsAskForLoginThenListAndPostToThePost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteDispatcher.openCircleArt(from, "7001", "theme2026", "1", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CircleArtDetailsActivity.class.getName(), intent.getComponent().getClassName());
        CircleArtDetailsActivity activity = Robolectric.buildActivity(CircleArtDetailsActivity.class, intent).setup().get();

        // no live session: the comment button goes to the login route
        AppConfig.getInstance(context).setConnected(false);
        activity.findViewById(R.id.btComment).performClick();
        // With connected false the click starts LoginPwdActivity instead of showing the comments
        // dialog.
        assertEquals(LoginPwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppConfig.getInstance(context).setConnected(true);
        activity.findViewById(R.id.btComment).performClick();
        // The comments sheet is a dialog, so it is fetched as the latest dialog shown rather than
        // looked up among the activity's views.
        CommentReplyView comments = (CommentReplyView) ShadowDialog.getLatestDialog();
        assertNotNull(comments);
        // one top-level comment (its reply is loaded with it as a child)
        assertTrue(AppTestSupport.idleUntil(() -> comments.adapter.getItemCount() == 1));

        comments.findViewById(R.id.rl_comment).performClick();
        InputTextMsgDialog input = comments.inputDialog;
        // The result is not asserted: if the confirm listener never appears, the click below does
        // nothing and the toast wait fails instead.
        AppTestSupport.idleUntil(() -> input.confirmView.hasOnClickListeners());
        input.editText.setText(TEXT);
        input.confirmView.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // Finding the comment in the store by its text shows the post reached the server and was
        // filed under themeId 7001.
        JsonObject added = AppTestSupport.SERVER.store.find("themeComments", "content", TEXT);
        assertEquals("7001", Store.s(added, "themeId"));
    }

    @Test
    public void nextPageOfCommentsIsInsertedBelowTheFirst() {
        // an older top-level comment under post 7001: the second of its two
        JsonObject older = new JsonObject();
        older.addProperty("id", "7509");
        older.addProperty("divcol", "tc2026");
        older.addProperty("themeId", "7001");
        older.addProperty("userId", "10003");
        older.addProperty("content", TEXT);
        older.addProperty("createTime", 1796850000000L);
        // Added before the activity is built, so the first comments load already returns two
        // top-level comments.
        AppTestSupport.SERVER.store.add("themeComments", older);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteDispatcher.openCircleArt(from, "7001", "theme2026", "1", null);
        CircleArtDetailsActivity activity = Robolectric.buildActivity(CircleArtDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        AppConfig.getInstance(context).setConnected(true);
        activity.findViewById(R.id.btComment).performClick();
        CommentReplyView comments = (CommentReplyView) ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.idleUntil(() -> comments.adapter.getItemCount() == 2));

        // pages of one: the button again shows the first page, load-more brings the second
        comments.pageSize = 1;
        // pageSize is changed on the live dialog, so this second button click reloads from the
        // first page with one comment per page.
        activity.findViewById(R.id.btComment).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> comments.adapter.getItemCount() == 1));
        // Only inserts reported from here on are recorded; a list of exactly [1] means load-more
        // announced the second comment as one item inserted at position 1.
        List<Integer> inserted = AppTestSupport.insertions(comments.adapter);
        comments.refreshLayout.autoLoadMore();
        assertTrue(AppTestSupport.idleUntil(() -> comments.adapter.getItemCount() == 2));
        assertEquals(List.of(1), inserted);
    }

    @Test
    public void shareOnAPostThatDidNotLoadLeavesTheScreenUp() {
        // Post id 7999 has no record in the store, so its load fails with a toast and the share
        // tap then runs with no post data.
        Intent intent = new Intent(context, CircleArtDetailsActivity.class)
                .putExtra("INTENT_REQUEST_ID", "7999").putExtra("INTENT_REQUEST_DIVCOL", "theme2026");
        CircleArtDetailsActivity activity = Robolectric.buildActivity(CircleArtDetailsActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        activity.findViewById(R.id.btShare).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void likeCollectAndFollowOnTheDetailReachTheServer() {
        AppConfig.getInstance(context).setConnected(true);
        Intent intent = new Intent(context, CircleArtDetailsActivity.class)
                .putExtra("INTENT_REQUEST_ID", "7001").putExtra("INTENT_REQUEST_DIVCOL", "theme2026");
        CircleArtDetailsActivity activity = Robolectric.buildActivity(CircleArtDetailsActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tvContent);
        TextView praise = activity.findViewById(R.id.tvPraiseNum);
        Button focus = activity.findViewById(R.id.btFocus);
        assertTrue(AppTestSupport.idleUntil(() -> content.getText().toString().startsWith("今天的湖边空气很好")));
        // another user's post, whose author I follow: follow shown, delete hidden
        assertEquals(View.GONE, activity.findViewById(R.id.btDelete).getVisibility());
        assertEquals("已关注", focus.getText().toString());
        // Seed state that tearDown restores: no like yet, so the count reads 0, and the author
        // 10002 is already followed.
        assertEquals("0", praise.getText().toString());

        activity.findViewById(R.id.btLikeLayout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "1".equals(praise.getText().toString())));
        activity.findViewById(R.id.btCollect).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.imgCollection).isSelected()));
        focus.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "关注".equals(focus.getText().toString())));

        Store store = AppTestSupport.SERVER.store;
        // Each toggle is checked in the store as well as on screen: like and collect now exist for
        // user 10001 on 7001, and the follow of 10002 is gone.
        assertTrue(store.has("likeTheme", "10001", "7001"));
        assertTrue(store.has("collectTheme", "10001", "7001"));
        assertFalse(store.has("followUser", "10001", "10002"));
    }
}
