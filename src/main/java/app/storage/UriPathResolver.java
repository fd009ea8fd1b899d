package app.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths for the app: a named folder under the app's own storage, and a readable file path
 * for a content or file Uri.
 */
public class UriPathResolver {

    /** The folder "name" under the app's external files (internal files when there is none), created if needed. */
    public static String getAppDirPath(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The file behind a file:// Uri; a content:// Uri is copied into the cache dir as cacheName
     * and that copy's path is returned. Null when it cannot be read.
     */
    public static String resolveUriPath(Context context, Uri uri, String cacheName) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(context.getCacheDir(), cacheName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
