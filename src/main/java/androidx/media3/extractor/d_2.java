/*
 * Defaults for an Extractor: b hands back the same extractor it gets, and a returns an empty
 * immutable list.
 */
package androidx.media3.extractor;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class d_2 {
    public static Extractor b(Extractor extractor) {
        return extractor;
    }

    public static List a(Extractor extractor) {
        return ImmutableList.of();
    }
}
