/*
 * Persists the signed-in User as JSON under the key "data" in the "user" preferences file, and
 * keeps ApiConfig's public key in step with it. save sets the key to the user's id and clear
 * resets it to null. getUser reads the JSON back and gives null when nothing is saved.
 */
package com.selveno.bdconnector.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.ApiConfig;

import com.selveno.bdconnector.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class UserSave {
    public static void save(Context context, User user){
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data",new Gson().toJson(user));
        editor.commit();
        // Set only after the data is committed; the saved user's id becomes the ApiConfig public
        // key.
        ApiConfig.getInstance().setPublicKey(user.getId());
    }

    public static User getUser(Context context){
        SharedPreferences sp= context.getApplicationContext()
                .getSharedPreferences("user",Context.MODE_PRIVATE);
        String json = sp.getString("data",null);
        if (json == null){
            return null;
        }
        // The anonymous TypeToken subclass captures User as the target type for Gson.
        Type type = new TypeToken<User>(){}.getType();
        return new Gson().fromJson(json,type);
    }

    public static void clear(Context context){
        SharedPreferences sp= context.getApplicationContext()
                .getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("data");
        // clear empties the whole "user" file, not only the "data" key.
        editor.clear();
        editor.commit();
        // Resets the public key to match the removed user.
        ApiConfig.getInstance().setPublicKey(null);
    }
}
