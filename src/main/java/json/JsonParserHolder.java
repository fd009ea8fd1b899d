package json;

import com.google.gson.Gson;

/**
 * Holds the one Gson instance the app parses and writes JSON with.
 */
public class JsonParserHolder {
    /**
     * Built when the class loads. Gson instances are thread-safe, so every thread shares this one.
     */
    public static final JsonParserHolder instance = new JsonParserHolder();
    public final Gson parser = new Gson();

    public static JsonParserHolder getInstance() {
        return instance;
    }

    public Gson getParser() {
        return parser;
    }
}
