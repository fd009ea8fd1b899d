package net.pelrovia.app.activity;

import app.net.RetrofitProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A user's page, as "我的" opens it (UserMainPageActivity.start with no id for one's own):
 * the profile (background/api/feign/one), the counts (circle/api/theme/getNewNum) and the follow
 * toggle (circle/api/theme/follow).
 */
@RunWith(RobolectricTestRunner.class)
public class UserMainPageActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
    }

    @Test
    public void ownPageShowsTheCountsAndEditsInsteadOfFollowing() {
        // another user's page (and its follow toggle) loads the user through UserPresenter, which
        // stops at RSAUtil's hidden keys; "我的" opens the signed-in user's own page with no id
        AppTestSupport.signIn(context);
        android.app.Activity me = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A null id opens one's own page; signIn comes first so the page is built as the signed-in
        // user's (isSelf).
        UserMainPageActivity.start(me, null);
        UserMainPageActivity own = Robolectric.buildActivity(UserMainPageActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        assertTrue(own.isSelf);
        assertEquals("张三", own.nameView.getText().toString());
        assertEquals(View.VISIBLE, own.editButton.getVisibility());
        assertEquals(View.GONE, own.followButton.getVisibility());
        assertEquals("您还没有设置个性签名", own.autographView.getText().toString());
        // circle/api/theme/getNewNum for 10001: one post, fans 10003, follows 10002
        assertTrue(AppTestSupport.idleUntil(() -> "1".contentEquals(own.fansCountView.getText())));
        assertEquals("1", own.pubCountView.getText().toString());
        assertEquals("1", own.followNumView.getText().toString());
        assertEquals(2, own.viewPager.getAdapter().getCount()); // 文章, 视频
    }
}
