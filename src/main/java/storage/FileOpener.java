package storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import toast.ToastUtil;

/**
 * Opens a downloaded file in an app that can show it.
 */
public abstract class FileOpener {

    public static void openUri(Uri uri, Context context) {
        String type = context.getContentResolver().getType(uri);
        open(context, uri, type);
    }

    public static void openFile(Context context, File file) {
        // The file must lie under a path configured for the packageName + ".provider" FileProvider
        // authority, otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        String name = file.getName();
        // With no dot, lastIndexOf returns -1 and the whole name becomes the extension; "a.tar.gz"
        // gives "gz".
        String extension = name.substring(name.lastIndexOf('.') + 1);
        open(context, uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
    }

    private static void open(Context context, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开此文件的应用");
        }
    }
}
