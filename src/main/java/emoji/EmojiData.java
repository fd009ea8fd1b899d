package emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selveno.emjio.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The emoji set of the emoji board: one entry per `u<hex code point>` image in
 * com.selveno.emjio.R.mipmap, in the order of their names. Index i pairs a code point with its
 * image.
 */
public final class EmojiData {
    private static int[] codePoints;
    private static int[] resIds;

    private EmojiData() {
    }

    /**
     * Scans the R fields once, lazily. It is synchronized so two first callers don't both build
     * the arrays.
     */
    private static synchronized void load() {
        if (codePoints != null) return;
        // A TreeMap orders by name text, not by number. "u1f600" comes before "u2600" although
        // 0x1f600 is larger.
        Map<String, int[]> byName = new TreeMap<>();
        for (Field field : R.mipmap.class.getFields()) {
            String name = field.getName();
            // Only lowercase hex names match; other mipmap images are left out.
            if (!name.matches("u[0-9a-f]+")) continue;
            try {
                // Static fields are read with a null target.
                byName.put(name, new int[]{Integer.parseInt(name.substring(1), 16), field.getInt(null)});
            } catch (IllegalAccessException ignored) {
            }
        }
        codePoints = new int[byName.size()];
        resIds = new int[byName.size()];
        int i = 0;
        for (int[] entry : byName.values()) {
            codePoints[i] = entry[0];
            resIds[i] = entry[1];
            i++;
        }
    }

    public static int getCount() {
        load();
        return codePoints.length;
    }

    /**
     * Image ids of the entries from start (inclusive) to end (exclusive).
     */
    public static List<Integer> getRange(int start, int end) {
        load();
        List<Integer> list = new ArrayList<>();
        // An end past the set is clipped, and a start at or past end gives an empty list. A
        // negative start throws.
        for (int i = start; i < end && i < resIds.length; i++) {
            list.add(resIds[i]);
        }
        return list;
    }

    /**
     * index must be from 0 to getCount() - 1.
     */
    public static int getCodePoint(int index) {
        load();
        return codePoints[index];
    }

    /**
     * Image id for a code point, or 0 when the set has no image for it.
     */
    public static int getResId(int codePoint) {
        load();
        // A linear scan over the whole set on every call.
        for (int i = 0; i < codePoints.length; i++) {
            if (codePoints[i] == codePoint) return resIds[i];
        }
        return 0;
    }

    /**
     * The text with each known emoji shown as its image, sized to the text size. Uses the context
     * the span helper last worked with; without one the text comes back unchanged.
     */
    public static CharSequence toEmojiText(String text, float textSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Context context = EmojiSpanHelper.lastContext;
        if (context != null) {
            // The image size is the text size cut to whole pixels. Alignment 1 is the baseline,
            // and -1 covers the whole text.
            EmojiSpanHelper.addEmojiSpans(context, builder, (int) textSize, 1, (int) textSize, 0, -1, false);
        }
        return builder;
    }
}
