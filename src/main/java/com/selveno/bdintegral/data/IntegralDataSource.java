package com.selveno.bdintegral.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.selveno.bdintegral.entity.IntegralConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.core.Maybe;
import json.JsonParserHolder;

/**
 * Local cache of the points task rules last loaded by the points centre, kept as JSON in the
 * "integral" preferences. getList(type) gives the rules of one task type (2 read, 3 collect,
 * 8 like, 9 follow...); a Maybe that completes empty when none is stored.
 */
public class IntegralDataSource {
    private static final String KEY = "configs";
    /**
     * Public, so code outside this class can reach the same "integral" file directly.
     */
    public final SharedPreferences prefs;

    public IntegralDataSource(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("integral", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new empty list when nothing is stored or the parser yields null, so callers never
     * get null.
     */
    private List<IntegralConfig> read() {
        String json = prefs.getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<IntegralConfig> configs = JsonParserHolder.getInstance().getParser()
                .fromJson(json, new TypeToken<List<IntegralConfig>>() {}.getType());
        return configs == null ? new ArrayList<>() : configs;
    }

    public Maybe<List<IntegralConfig>> getConfigs() {
        return Maybe.fromCallable(() -> {
            List<IntegralConfig> configs = read();
            // A null from fromCallable makes the Maybe complete without a value, so a stored empty
            // list counts as none.
            return configs.isEmpty() ? null : configs;
        });
    }

    /**
     * Appends to what is stored and never replaces or removes duplicates. Saving the same rule
     * twice keeps two copies; call clearConfigs first to replace the whole set.
     */
    public void saveConfigs(IntegralConfig... configs) {
        List<IntegralConfig> all = read();
        all.addAll(Arrays.asList(configs));
        prefs.edit().putString(KEY, JsonParserHolder.getInstance().getParser().toJson(all)).apply();
    }

    public void clearConfigs() {
        prefs.edit().remove(KEY).apply();
    }

    /**
     * Prefs are read and filtered when the Maybe is subscribed, not when getList is called, so
     * each subscription sees the current store.
     */
    public Maybe<List> getList(int type) {
        return Maybe.fromCallable(() -> {
            List<IntegralConfig> list = new ArrayList<>();
            for (IntegralConfig config : read()) {
                if (config.getType() == type) {
                    list.add(config);
                }
            }
            return list.isEmpty() ? null : (List) list;
        });
    }
}
