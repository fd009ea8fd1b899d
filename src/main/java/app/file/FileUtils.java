/*
 * Resolves a content Uri to its file path and display name through the content resolver, and finds
 * or creates shared public storage directories. Both are reached through one lazily created
 * instance that holds no other state.
 */
package app.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {
    public static FileUtils instance;

    public static FileUtils getInstance() {
        // Double-checked creation: only the first call that finds no instance builds one under the
        // class lock.
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    instance = new FileUtils();
                }
            }
        }
        return instance;
    }

    // 返回 {路径, 文件名}
    public String[] getFileNameAndPath(Uri uri, Context mContext) {
        // A null Uri returns null. A query that returns no cursor returns a two-element array of
        // nulls, so callers must handle both shapes.
        if (uri == null)
            return null;

        String path = null;
        String[] projection = {MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(uri, projection,
                null, null, null);
        if (cursor == null)
            return new String[]{null, null};
        // An empty cursor, or a missing column with index -1, leaves that entry null instead of
        // throwing.
        boolean found = cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        if (found && columnIndex >= 0)
            path = cursor.getString(columnIndex);
        int nameIx = cursor.getColumnIndex(projection[1]);
        String name = null;
        if (found && nameIx >= 0)
            name = cursor.getString(nameIx);
        // The cursor is closed before returning. Values read from it are already copied into
        // Strings.
        cursor.close();
        return new String[]{path, name};
    }


    /**
     * Returns the absolute path of the shared public directory of the given type, creating it if
     * it does not exist, or null when removable external storage is not mounted.
     */
    public String getPublicDirectory(String type) {
        // A path is resolved when storage is mounted, or in any state when primary storage is not
        // removable. For example, non-removable storage that reports unmounted still yields a
        // path.
        String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable() ?
                Environment.getExternalStoragePublicDirectory(type).getPath() : null;
        if (path == null)
            return null;

        File file = new File(path);

        // The result of mkdirs is not checked. The absolute path is returned either way.
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

}
