/*
 * Drives the profile module's screens under Robolectric against the server that AppTestSupport
 * sets up. Most tests start a screen the way the app does: they call its start helper from a host
 * activity, then replay the captured Intent into a freshly built activity. Changes made on the
 * server go into AppTestSupport.SERVER.store, and tearDown writes the user's name back afterwards.
 * The font test instead reads the SharedPreferences that the slider writes.
 */
package com.selveno.bdprofile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdelements.activity.FontSettingActivity;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.fragment.FollowFragment;

import net.pelrovia.app.AppTestSupport;

import app.net.RetrofitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The name edit saved on the stand-in, one user's follows/fans tabs, and the article text size setting. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * Application context, used to sign in and to read the saved user and the text style
     * preferences.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        // Selects the server whose store the assertions below read and write.
        AppTestSupport.useStandIn();
    }

    @After
    public void tearDown() {
        // The name-edit test renames user 10001 on the server, so the original name is restored to
        // keep later tests independent of run order.
        AppTestSupport.SERVER.store.get("users", "10001").addProperty("name", "张三");
    }

    /** A BaseActivity page to start the screens from, as UserMainPageActivity2 and MyPageFragment2 do. */
    private FontSettingActivity host() {
        // setup() takes the host through create, start and resume so it can start other screens;
        // the Intents it starts are captured by its shadow rather than launched.
        return Robolectric.buildActivity(FontSettingActivity.class).setup().get();
    }

    @Test
    public void nameEditSavesToTheServerAndReturnsOk() {
        AppTestSupport.signIn(context);
        FontSettingActivity from = host();
        // The empty callback ignores the result; only the Intent this helper starts is used.
        UserInfoEditActivity.start(from, 1, "张三", result -> { });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Building from the captured Intent gives the screen the extras that start() put in, which
        // is why the current name appears as the hint.
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
        assertEquals("张三", activity.editText.getHint().toString());
        assertFalse(activity.submitBtn.isEnabled()); // an empty name can't be submitted

        activity.editText.setText("小张");
        // The counter shows the characters typed over the limit: two characters against a maximum
        // of ten gives 2/10.
        assertEquals("2/10", activity.textCount.getText().toString());
        activity.submitBtn.performClick();

        // The save is asynchronous; idleUntil runs the loopers until the screen finishes, and
        // assertTrue fails the test if that never happens.
        assertTrue(AppTestSupport.idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new name must reach both the server record and the locally saved user.
        assertEquals("小张", AppTestSupport.SERVER.store.get("users", "10001").get("name").getAsString());
        assertEquals("小张", UserSave.getUser(context).getName());
    }

    @Test
    public void profileScreenWithNoStoredUserOpensWithoutCrashing() {
        // No sign-in happens in this test, so the screen starts without a stored user and still
        // has to reach resume without finishing.
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(context, UserProfileActivity.class)).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void followsAndFansTabsOfAUserFillFromTheServer() {
        // 10001 follows 10002 (李四) and is followed by 10003
        AppTestSupport.signIn(context);
        FontSettingActivity from = host();
        FFUserActivity.launch(from, "10001", "张三", 0, result -> { });
        Intent intent = shadowOf(from).getNextStartedActivity();
        FFUserActivity activity = Robolectric.buildActivity(FFUserActivity.class, intent).setup().get();
        assertEquals("张三", activity.usernameText.getText().toString());

        View decor = activity.getWindow().getDecorView();
        // Giving the window an exact 1080x1920 size and laying it out lets the pager's fragments
        // and the tab views get laid out before they are read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        FollowFragment follows = (FollowFragment) activity.fragments.get(0);
        // The adapter only exists once data has arrived, so null is checked before the count: one
        // followed user is expected.
        assertTrue(AppTestSupport.idleUntil(() -> follows.adapter != null && follows.adapter.getItemCount() == 1));
        assertEquals("李四", follows.adapter.users.get(0).getName());

        // The follows tab's custom view carries a count badge, which must show the single followed
        // user and be visible.
        TextView badge = activity.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.count_text);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void fontSizeSliderStoresTheStyleTheArticlesRead() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FontSettingActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        FontSettingActivity activity = Robolectric.buildActivity(FontSettingActivity.class, intent).setup().get();
        assertEquals(1, activity.slideBar.getProgress()); // "normal" when nothing is stored

        // One DPAD_RIGHT key press moves the slider from 1 to 2, and the screen stores that
        // position as the big style.
        activity.slideBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

        assertEquals("big", context.getSharedPreferences("textStyle", Context.MODE_PRIVATE).getString("type", null));
        // A second instance built from the same Intent reads the stored style back: progress 2 and
        // a sample text of 19sp, compared in pixels through scaledDensity within half a pixel.
        FontSettingActivity again = Robolectric.buildActivity(FontSettingActivity.class, intent).setup().get();
        assertEquals(2, again.slideBar.getProgress());
        assertEquals(19f * again.getResources().getDisplayMetrics().scaledDensity, again.sampleText.getTextSize(), 0.5f);
    }
}
