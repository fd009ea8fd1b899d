package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * Puts emoji images over the emoji characters of a text, in the way of rockerhieu/emojicon:
 * each code point that EmojiData has an image for gets an ImageSpan of size x size pixels,
 * aligned to the baseline (alignment 1) or the bottom (0). Old emoji spans in the range are
 * removed first. With useSystemDefault nothing is changed and the system font draws the emoji.
 */
public final class EmojiSpanHelper {
    /**
     * Kept so toEmojiText can draw images without a context of its own. It holds the application
     * context when there is one.
     */
    static Context lastContext;

    private EmojiSpanHelper() {
    }

    /**
     * Covers length characters from start; a length of -1 (or past the end) runs to the end.
     */
    public static void addEmojiSpans(Context context, Spannable text, int emojiSize, int alignment, int textSize,
                                     int start, int length, boolean useSystemDefault) {
        // Recorded before the early returns, so even a system-font call supplies the context.
        lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (useSystemDefault || text == null) return;
        int textLength = text.length();
        // e.g. start 3 and length 5 on a text of 6 chars gives end 6.
        int end = length < 0 || start + length > textLength ? textLength : start + length;
        // Removes only EmojiSpans, so running again does not stack images. Other spans stay.
        for (EmojiSpan old : text.getSpans(start, end, EmojiSpan.class)) {
            text.removeSpan(old);
        }
        int i = start;
        while (i < end) {
            // Reads a whole surrogate pair, so an emoji above U+FFFF is matched once and skipped
            // as two chars.
            int codePoint = Character.codePointAt(text, i);
            int skip = Character.charCount(codePoint);
            int resId = EmojiData.getResId(codePoint);
            if (resId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                if (drawable != null) {
                    // An emojiSize of 0 or less falls back to the text size.
                    int height = emojiSize > 0 ? emojiSize : textSize;
                    drawable.setBounds(0, 0, height, height);
                    // Any alignment other than 0 gives the baseline.
                    text.setSpan(new EmojiSpan(drawable, alignment == 0 ? DynamicDrawableSpan.ALIGN_BOTTOM : DynamicDrawableSpan.ALIGN_BASELINE),
                            i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += skip;
        }
    }

    public static void addEditableEmojiSpans(Context context, Editable text, int emojiSize, int alignment, int textSize,
                                             boolean useSystemDefault) {
        addEmojiSpans(context, text, emojiSize, alignment, textSize, 0, -1, useSystemDefault);
    }

    /**
     * Its own type, so the removal above can tell emoji images from other ImageSpans.
     */
    static final class EmojiSpan extends ImageSpan {
        EmojiSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
        }
    }
}
