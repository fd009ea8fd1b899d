/*
 * Persists one LoginType as Gson JSON under the key "data" in a private SharedPreferences file
 * named "loginType", and reads it back. A save replaces the previous value, and a read before any
 * save returns null.
 */
package com.selveno.bdprofile.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdprofile.entity.LoginType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class LoginTypeData {

    public static void saveLoginType(Context context, LoginType loginType) {
        context = context.getApplicationContext();
        String sName = "loginType";

        SharedPreferences sharedPreferences = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String sData = new Gson().toJson(loginType);

        String sKey = "data";
        editor.putString(sKey, sData);
        // commit writes to disk before returning, so it blocks the calling thread; its boolean
        // result is not checked.
        editor.commit();
    }

    public static LoginType getLoginType(Context context) {
        context = context.getApplicationContext();
        String sName = "loginType";

        SharedPreferences sharedPreferences = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        String sData = sharedPreferences.getString("data", null);
        if (sData == null) return null;
        Type type = new TypeToken<LoginType>() {
        }.getType();
        return new Gson().fromJson(sData, type);
    }
}
