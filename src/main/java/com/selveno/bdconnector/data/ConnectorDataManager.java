package com.selveno.bdconnector.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.ApiConfig;

import com.selveno.bdconnector.entity.User;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The login token store: access token, refresh token and user id, kept in the "connector"
 * preferences file and held in memory once loaded. Getters answer "" when nothing is stored.
 */
public abstract class ConnectorDataManager {
    public static SharedPreferences source;
    public static String token = "";
    public static String refreshToken = "";
    public static String userId = "";

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("connector", Context.MODE_PRIVATE);
    }

    /**
     * Loads the stored login state once per preferences file; later calls keep what is in memory.
     */
    public static void init(Context context) {
        if (source != prefs(context)) {
            refresh(context);
        }
    }

    /**
     * Reloads the stored login state, so a login saved elsewhere (a web page, another screen) is
     * seen.
     */
    public static void refresh(Context context) {
        SharedPreferences sp = prefs(context);
        token = sp.getString("token", "");
        refreshToken = sp.getString("refreshToken", "");
        userId = sp.getString("userId", "");
        source = sp;
    }

    public static String getToken(Context context) {
        init(context);
        return token;
    }

    public static String getRefreshToken(Context context) {
        init(context);
        return refreshToken;
    }

    /**
     * The id saved with the login info; after a login in the app, which saves only the tokens,
     * the id of the user UserSave holds. "" when no one is signed in.
     */
    public static String getUserId(Context context) {
        init(context);
        if ("".equals(userId) && !"".equals(token)) {
            User user = UserSave.getUser(context);
            if (user != null && user.getId() != null) {
                return user.getId();
            }
        }
        return userId;
    }

    public static boolean isLoggedIn(Context context) {
        return !"".equals(getToken(context));
    }

    public static void saveTokens(String accessToken, String refresh, Context context) {
        prefs(context).edit()
                .putString("token", accessToken == null ? "" : accessToken)
                .putString("refreshToken", refresh == null ? "" : refresh)
                .commit();
        refresh(context);
    }

    /**
     * Saves the token and user id a web login hands back.
     */
    public static void saveLoginInfo(String accessToken, String id, Context context) {
        prefs(context).edit()
                .putString("token", accessToken == null ? "" : accessToken)
                .putString("userId", id == null ? "" : id)
                .commit();
        refresh(context);
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
        refresh(context);
    }

    /**
     * Debug logging is on when ApiConfig's log level is set above NONE.
     */
    public static boolean isDebugMode(Context context) {
        return ApiConfig.getInstance().getLogLevel() != HttpLoggingInterceptor.Level.NONE;
    }
}
