/*
 * Static helpers that read and write values in a named SharedPreferences file in private mode,
 * always opened through the application context. putBoolean, remove and putMap write with commit,
 * which blocks until the data is stored, while put uses apply. Lists are stored as a Gson JSON
 * string under one key and read back with a TypeToken.
 */
package com.selveno.bdconnector.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SharedPrefs {

    public static void putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(name,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String name, String key) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        // Missing keys read as false.
        return sp.getBoolean(key,false);
    }

    public static String getString(Context context, String name, String key){
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return sp.getString(key,null);
    }

    public static void remove(Context context, String name, String key){
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void putMap(Context context, String name, Map<String,String> settings) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(name,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // All entries go through one editor, so a single commit writes them together; existing
        // keys that are not in the map are kept.
        Set<String> keys = settings.keySet();
        for(String s : keys){
            editor.putString(s, settings.get(s));
        }
        editor.commit();
    }
    public static void put(Context context, String name, List<?> list, String key){
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(name,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty list writes nothing and leaves any earlier value under the key; apply
        // stores the value asynchronously.
        if (list != null && list.size()>0){
            editor.putString(key,new Gson().toJson(list));
            editor.apply();
        }
    }
    public static List getObject(Context context, String name, String key, TypeToken typeToken){
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        String json = sp.getString(key,null);
        // null when nothing was stored, for example when the key was never written or put was
        // given an empty list.
        if (json == null) return null;
        return (List) new Gson().fromJson(json, typeToken);
    }
}
