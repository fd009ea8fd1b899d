/*
 * Drives SendActivity under Robolectric with a signed-in user. Started through SendActivity.start
 * from a plain Activity, it must reject an empty post with a toast. It must then publish the text,
 * finish with RESULT_OK and leave a stored post carrying circle c2 and the signed-in user's id.
 * Another test runs a picture/video start (startType 1) through a pause-stop-restart cycle and
 * expects the screen to stay open. A third signs out first and expects a toast and a jump to
 * LoginPwdActivity. tearDown deletes every stored post whose content equals TEXT, so later runs
 * never find an earlier post.
 */
package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selveno.bdprofile.activity.LoginPwdActivity;

import net.pelrovia.app.AppTestSupport;

import app.net.RetrofitProvider;
import app.session.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.user.UserManager;
import stubs.api.Store;

/** Publishing a text post to a circle, as the circle title's publish menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
    /**
     * The post is found by this exact text and tearDown deletes by it, so it must not match any
     * other stored post's content.
     */
    private static final String TEXT = "周末一起去湖边跑步";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        AppTestSupport.useStandIn();
        // signIn and the connected flag together make the screen treat the user as logged in;
        // notSignedInIsSentToLogin undoes them with logout.
        AppTestSupport.signIn(context);
        AppConfig.getInstance(context).setConnected(true); // the session flag a login sets
    }

    @After
    public void tearDown() {
        Store store = AppTestSupport.SERVER.store;
        // Runs after every test, including a failed one, so a post left by an assertion failure
        // doesn't satisfy the next run's find.
        for (JsonObject p : store.where("posts", p -> TEXT.equals(Store.s(p, "content")))) {
            store.remove("posts", p);
        }
    }

    @Test
    public void textPostIsPublishedToTheChosenCircle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start only fires an Intent from `from`; building the activity from that Intent keeps the
        // circle id c2 and type 0 that start put in.
        SendActivity.start(from, "c2", 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SendActivity activity = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        // The circle selector is filled asynchronously, and the title check below only holds once
        // it has a selection.
        assertTrue(AppTestSupport.idleUntil(() -> activity.topSelectView.getSelect() != null));
        assertEquals("社区生活", activity.titleText.getText().toString());

        // The first click comes before any text is set, checking the empty-content rule ahead of a
        // real publish.
        activity.titleRightText.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        activity.contentEdit.setText(TEXT);
        activity.titleRightText.performClick();
        // isFinishing turns true once the publish answer is handled and the screen closes itself.
        assertTrue(AppTestSupport.idleUntil(activity::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast()); // and no failure after it
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Read from the server's store, which shows the request reached it with the chosen circle
        // and the signed-in user.
        JsonObject post = AppTestSupport.SERVER.store.find("posts", "content", TEXT);
        assertEquals("c2", Store.s(post, "circleId"));
        assertEquals("10001", Store.s(post, "userId"));
    }

    @Test
    public void pictureVideoPostStaysOpenWhenTheUserComesBackFromThePicker() {
        ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class,
                new Intent(context, SendActivity.class).putExtra("circleId", "c2").putExtra("startType", 1)).setup();
        // Leaving and coming back (as a picker would cause) must not finish a picture/video post
        // started with startType 1.
        controller.pause().stop().restart().start().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void notSignedInIsSentToLogin() {
        // Undoes setUp's signIn, so the activity starts with no user.
        UserManager.getInstance().logout(context);
        SendActivity activity = Robolectric.buildActivity(SendActivity.class,
                new Intent(context, SendActivity.class).putExtra("circleId", "c2")).setup().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
