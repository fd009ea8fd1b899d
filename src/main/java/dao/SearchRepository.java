/*
 * Keeps the words as one JSON array string under a single key in a private preferences file.
 * readWords parses it, and insert and clearAll rewrite it.
 */
package dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdelements.entity.search.Search;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Locally saved search words, newest first, at most 20, without repeats. Reads and writes run on
 * a background thread; callbacks come back on that thread.
 */
public class SearchRepository {
    private static final String PREFS = "search_history";
    private static final String KEY = "words";
    private static final int MAX = 20;
    /**
     * Static and single-threaded, so every instance queues onto the same thread and tasks run in
     * call order: an insert followed by queryAll sees the new word.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final SharedPreferences prefs;

    public interface Callback {
        void onLoaded(List<Search> results);

        void onFailed();
    }

    public SearchRepository(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void queryAll(Callback callback) {
        EXECUTOR.execute(() -> {
            try {
                List<Search> results = new ArrayList<>();
                for (String word : readWords()) {
                    Search search = new Search();
                    search.setText(word);
                    results.add(search);
                }
                callback.onLoaded(results);
            } catch (JSONException e) {
                // Only a parse failure reaches onFailed, and the callback then gets no list.
                callback.onFailed();
            }
        });
    }

    public void insert(String word) {
        EXECUTOR.execute(() -> {
            List<String> words;
            try {
                words = readWords();
            } catch (JSONException e) {
                // Stored data that can't be parsed is replaced by a fresh list holding only the
                // new word.
                words = new ArrayList<>();
            }
            // An existing equal word is dropped so it moves to the front instead of repeating:
            // inserting b into [a, b, c] gives [b, a, c].
            words.remove(word);
            words.add(0, word);
            // With 20 stored words plus a new one, the list holds 21 and the oldest (last) entry
            // is dropped.
            while (words.size() > MAX) {
                words.remove(words.size() - 1);
            }
            prefs.edit().putString(KEY, new JSONArray(words).toString()).apply();
        });
    }

    public void clearAll() {
        EXECUTOR.execute(() -> prefs.edit().remove(KEY).apply());
    }

    private List<String> readWords() throws JSONException {
        // A missing key reads as an empty array, so a fresh install yields an empty list.
        JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
        List<String> words = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            words.add(array.getString(i));
        }
        return words;
    }
}
