/*
 * Checks which login screen RouteDispatcher starts from an Activity, given UserManager's login
 * type, loginAllowed and the privacy agreement. It also checks that logout clears the stored user,
 * the login state and ApiConfig's public key. UserManager is a singleton, so tearDown restores
 * login type 0 and loginAllowed true after each test. Each started Intent is taken from the
 * Activity's shadow in the order it was started.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdprofile.activity.LoginActivity2;
import com.selveno.bdprofile.activity.LoginPwdActivity;

import net.pelrovia.app.AppTestSupport;

import app.net.RetrofitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.startup.PrivacyPrefs;

/** The login state: the login route the Application start installs, and logout clearing the session. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        AppTestSupport.useStandIn();
    }

    @After
    public void tearDown() {
        // Type 0 is the value under which the first route opens password login, so every test
        // starts from it.
        UserManager.getInstance().setLoginType(0);
        UserManager.getInstance().loginAllowed = true;
    }

    @Test
    public void loginRouteOpensPasswordLoginOrSmsLoginByLoginType() {
        // The agreement comes first; without it the route starts nothing, as the next test shows.
        PrivacyPrefs.agreePrivacy(context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RouteDispatcher.openActivityPage(activity, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), next.getComponent().getClassName());

        UserManager.getInstance().setLoginType(1);
        RouteDispatcher.openActivityPage(activity, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), next.getComponent().getClassName());

        // the route from a plain context takes SMS login only while login is allowed
        RouteDispatcher.openHomePage(activity);
        assertEquals(LoginActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserManager.getInstance().loginAllowed = false;
        RouteDispatcher.openHomePage(activity);
        // With loginAllowed false the same call falls back to password login although the type is
        // still 1.
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRouteStaysShutUntilPrivacyIsAgreed() {
        // Revoked explicitly so the result does not depend on the agreement state left by other
        // tests.
        PrivacyPrefs.revokePrivacyAgreement(context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteDispatcher.openActivityPage(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheStoredSession() {
        AppTestSupport.signIn(context);
        assertTrue(ConnectorDataManager.isLoggedIn(context));

        UserManager.getInstance().logout(context);

        assertNull(UserSave.getUser(context));
        assertFalse(ConnectorDataManager.isLoggedIn(context));
        // After logout the public key reads as "-".
        assertEquals("-", ApiConfig.getInstance().getPublicKey());
    }
}
