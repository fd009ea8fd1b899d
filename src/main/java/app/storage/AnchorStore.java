package app.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.selveno.bdregion.entity.Anchor;

/**
 * Keeps the signed-in user's anchor record (is anchor, region) in preferences.
 */
public class AnchorStore {

    public static void save(Context context, Anchor anchor) {
        context.getSharedPreferences("anchor", Context.MODE_PRIVATE)
                .edit()
                .putString("anchor", new Gson().toJson(anchor))
                .apply();
    }
}
