package anchor;

import android.content.Context;

import com.google.gson.Gson;
import com.selveno.bdregion.entity.Anchor;

/**
 * Keeps the signed-in user's anchor record (is anchor, anchor type, region) in preferences:
 * AnchorLoader and MyPageFragment2 store it, the circle tab reads it.
 */
public class AnchorHelper {

    public static void apply(Context context, Anchor anchor) {
        context.getSharedPreferences("anchor", Context.MODE_PRIVATE)
                .edit()
                .putString("anchor", new Gson().toJson(anchor))
                .apply();
    }

    /**
     * Null until a record was stored.
     */
    public static Anchor fetchAnchor(Context context) {
        String json = context.getSharedPreferences("anchor", Context.MODE_PRIVATE).getString("anchor", null);
        return json == null ? null : new Gson().fromJson(json, Anchor.class);
    }
}
