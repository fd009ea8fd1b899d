package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.text.DecimalFormat;

/**
 * Small text helpers: copying to the clipboard, counts shown in units of 万/亿, display text for
 * sources and intros, and reading parts of a url.
 */
public class ClipboardUtil {

    /** Copies text to the clipboard; false when there is no clipboard service. */
    public static boolean copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Counts from 10000 up are shown in units of 万 with one decimal, e.g. 12345 gives "1.2万",
     * and from 100000000 up in units of 亿 ("1.5亿"); smaller counts as they are.
     */
    public static String formatCount(long count) {
        if (count >= 100000000) {
            return new DecimalFormat("#.0").format(count / 100000000.0) + "亿";
        }
        if (count >= 10000) {
            return new DecimalFormat("#.0").format(count / 10000.0) + "万";
        }
        return String.valueOf(count);
    }

    /** Source or label text for a one-line view: null gives "", line breaks become spaces. */
    public static String toDisplayText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
    }

    /**
     * Intro text for a view that clamps it to maxLines itself: the whole text is kept (the caller
     * measures its full line count), null gives "".
     */
    public static String ellipsize(String text, int maxLines) {
        return text == null ? "" : text.trim();
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static String getQueryParam(String url, String key) {
        return url == null ? null : Uri.parse(url).getQueryParameter(key);
    }
}
