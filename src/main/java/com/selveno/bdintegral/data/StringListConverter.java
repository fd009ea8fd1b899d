/*
 * Room type converters that store a List<String> as JSON text and parse it back with the shared
 * JsonParserHolder parser.
 */
package com.selveno.bdintegral.data;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import json.JsonParserHolder;

import java.lang.reflect.Type;
import java.util.List;

public class StringListConverter {
    @TypeConverter
    public String toJson(List<String> list) {
        return JsonParserHolder.getInstance().getParser().toJson(list);
    }

    @TypeConverter
    public List<String> fromJson(String value) {
        // The anonymous TypeToken subclass keeps the String element type that erasure would
        // otherwise drop.
        Type type = new TypeToken<List<String>>() {}.getType();
        return (List<String>) JsonParserHolder.getInstance().getParser().fromJson(value, type);
    }
}
