/*
 * Walks one session through an in-app login, an outside write to the token store, and sign-out.
 * After each step it checks that ConnectorDataManager, UserSave, SessionHelper and AppConfig
 * agree. A second test covers SharedPrefs: absent entries read as null or false, a string list
 * round-trips through a Gson TypeToken, and putting an empty list keeps the stored one. Both tests
 * share the Robolectric application as context.
 */
package com.selveno.bdconnector.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdconnector.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.AppConfig;
import app.session.SessionHelper;

/**
 * The session state the screens read: the connector's token store, the user UserSave keeps,
 * AppConfig's signed-in flag and the prefs files.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginByTokensThenByAWebPageThenSignOut() {
        // Clearing first gives a known start, so the logged-out state and the empty-string user id
        // don't depend on earlier tests.
        ConnectorDataManager.clear(context);
        assertFalse(ConnectorDataManager.isLoggedIn(context));
        assertEquals("", ConnectorDataManager.getUserId(context));

        // a login in the app stores the tokens and the user; the id comes from the user
        ConnectorDataManager.saveTokens("t1", "r1", context);
        User user = new User();
        user.setId("10002");
        UserSave.save(context, user);
        assertTrue(ConnectorDataManager.isLoggedIn(context));
        assertEquals("r1", ConnectorDataManager.getRefreshToken(context));
        assertEquals("10002", ConnectorDataManager.getUserId(context));
        // init re-reads the stored session, and that is what sets AppConfig's connected flag here;
        // it runs again after sign-out to clear it.
        SessionHelper.getInstance().init(context);
        assertTrue(AppConfig.getInstance(context).isConnected());

        // a web page writes the store itself: seen after refresh
        ConnectorDataManager.prefs(context).edit().putString("token", "t2").putString("userId", "10003").commit();
        ConnectorDataManager.refresh(context);
        assertEquals("t2", ConnectorDataManager.getToken(context));
        assertEquals("10003", ConnectorDataManager.getUserId(context));

        ConnectorDataManager.clear(context);
        // Sign-out clears both stores; after that the refresh token reads as an empty string and
        // the saved user as null.
        UserSave.clear(context);
        assertFalse(ConnectorDataManager.isLoggedIn(context));
        assertEquals("", ConnectorDataManager.getRefreshToken(context));
        assertNull(UserSave.getUser(context));
        SessionHelper.getInstance().init(context);
        assertFalse(AppConfig.getInstance(context).isConnected());
    }

    @Test
    public void prefsFilesReadNullOrFalseWhenMissingAndKeepLists() {
        assertNull(SharedPrefs.getString(context, "notice", "time"));
        assertFalse(SharedPrefs.getBoolean(context, "upush", "open"));
        // The anonymous TypeToken subclass keeps List<String> at run time, which Gson needs to
        // rebuild a typed list.
        assertNull(SharedPrefs.getObject(context, "history", "words", new com.google.gson.reflect.TypeToken<java.util.List<String>>() { }));
        SharedPrefs.put(context, "history", java.util.Arrays.asList("地铁", "供暖"), "words");
        assertEquals(java.util.Arrays.asList("地铁", "供暖"),
                SharedPrefs.getObject(context, "history", "words", new com.google.gson.reflect.TypeToken<java.util.List<String>>() { }));
        // an empty list leaves the stored one
        SharedPrefs.put(context, "history", java.util.Collections.emptyList(), "words");
        assertEquals(2, SharedPrefs.getObject(context, "history", "words", new com.google.gson.reflect.TypeToken<java.util.List<String>>() { }).size());
    }
}
