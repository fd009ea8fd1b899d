/*
 * Checks two profile screens against AppTestSupport.SERVER's store. The login test presses
 * loginBtn after each change to the phone, password and agreement inputs and reads the resulting
 * toast. It thereby pins the order of checks: empty phone, empty password, malformed phone, then
 * unchecked agreement. The signature tests start UserSignEditActivity, change signatureInput and
 * compare the users record 10001 in the store. tearDown puts that record's autograph back, so each
 * test starts from the same value.
 */
package com.selveno.bdprofile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selveno.bdconnector.data.UserSave;

import net.pelrovia.app.AppTestSupport;

import app.net.RetrofitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen up to RSAUtil (its input checks) and the signature edit saving to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        AppTestSupport.useStandIn();
    }

    @After
    public void tearDown() {
        // Restores the autograph that the save test overwrites; the special-character test relies
        // on this value being in place.
        AppTestSupport.SERVER.store.get("users", "10001").addProperty("autograph", "热爱生活");
    }

    @Test
    public void passwordLoginChecksItsInputBeforeEncrypting() {
        LoginPwdActivity activity = Robolectric.buildActivity(LoginPwdActivity.class,
                new Intent(context, LoginPwdActivity.class)).setup().get();
        // Each click stops at the first failing check, so the inputs are filled in one at a time
        // and each toast shows the next rule.
        activity.loginBtn.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        activity.phoneInput.setText("13800000001");
        activity.loginBtn.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // A seven-digit number passes the non-empty checks but fails the phone format check.
        activity.phoneInput.setText("1380000");
        activity.pwdInput.setText("pass123");
        activity.loginBtn.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        activity.phoneInput.setText("13800000001");
        // A valid phone and password leave only the agreement check, which is reached here with
        // the box unchecked.
        activity.agreeCheck.setChecked(false);
        activity.loginBtn.performClick();
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signatureEditSavesToTheServerAndReturnsOk() {
        AppTestSupport.signIn(context);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // launch receives the current signature. Building the activity from the intent that launch
        // started keeps the test on the same extras the app uses.
        UserSignEditActivity.launch(from, "热爱生活");
        Intent intent = shadowOf(from).getNextStartedActivity();
        UserSignEditActivity activity = Robolectric.buildActivity(UserSignEditActivity.class, intent).setup().get();

        activity.signatureInput.setText("爱跑步");
        activity.submitBtn.performClick();

        // The save is asynchronous, and the activity finishes with RESULT_OK only after the
        // request completes.
        assertTrue(AppTestSupport.idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("爱跑步", AppTestSupport.SERVER.store.get("users", "10001").get("autograph").getAsString());
    }

    @Test
    public void signatureWithSpecialCharactersIsRefusedWithoutARequest() {
        AppTestSupport.signIn(context);
        UserSignEditActivity activity = Robolectric.buildActivity(UserSignEditActivity.class,
                new Intent(context, UserSignEditActivity.class)).setup().get();
        activity.signatureInput.setText("爱跑步<script>");
        activity.submitBtn.performClick();
        assertEquals("请不要使用特殊字符", ShadowToast.getTextOfLatestToast());
        // One idle pass lets any posted request run, so the unchanged store afterwards shows that
        // none was sent.
        AppTestSupport.idleUntil(() -> true);
        assertFalse(activity.isFinishing());
        assertEquals("热爱生活", AppTestSupport.SERVER.store.get("users", "10001").get("autograph").getAsString());
    }
}
