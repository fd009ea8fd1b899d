/*
 * Reads the art_read flag from the private "show" preferences of the application context, giving
 * false when it is unset.
 */
package app.reading;

import android.content.Context;

public abstract class ReadStatus {
    public static boolean isArticleRead(Context context) {
        return context.getApplicationContext().getSharedPreferences("show", Context.MODE_PRIVATE)
                .getBoolean("art_read", false);
    }
}
