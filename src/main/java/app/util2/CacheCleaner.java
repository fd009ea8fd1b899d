/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * getFolderSize over both directories, counting the external one only while storage is mounted,
 * and formats the total with formatSize. clearCache runs deleteRecursive on the same directories
 * and then calls image.ImageLoader.clearCache.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public abstract class CacheCleaner
{
    /**
     * Deletes every file in a tree but never a directory, so the root and its subdirectories
     * remain, emptied. Returns false at the first file that fails to delete, leaving later entries
     * untouched. A null argument or an unlistable directory counts as success.
     */
    public static boolean deleteRecursive(File file)
    {
        if (file != null && file.isDirectory())
        {
            String[] fileList = file.list();
            // list returns null when the directory can't be read, and that is treated as nothing
            // to delete.
            if (fileList == null) return true;
            for (String s : fileList)
            {
                boolean success = deleteRecursive(new File(file, s));
                if (!success)
                {
                    return false;
                }
            }
        }
        else if (file != null)
        {
            return file.delete();
        }
        return true;
    }

    /**
     * A null folder or unreadable directory makes listFiles return null; the exception is caught and
     * the size so far is returned.
     */
    public static long getFolderSize(File folder)
    {
        long size = 0;
        try
        {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    size = size + getFolderSize(files[i]);
                }
                else
                {
                    size = size + files[i].length();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Uses the largest unit whose value is at least 1 and rounds half-up to two decimals. For
     * example, 1536 bytes gives 1.5 KB, which is "1.50K". Anything under 1024 bytes reads "0K".
     */
    public static String formatSize(double size)
    {
        double kiloByte = size / 1024d;
        if (kiloByte < 1)
        {
            return "0K";
        }
        double megaByte = kiloByte / 1024d;
        if (megaByte < 1)
        {
            // Going through Double.toString makes BigDecimal take the short decimal form of the
            // double rather than its exact binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024d;
        if (gigaByte < 1)
        {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024d;
        if (teraBytes < 1)
        {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * Returns an empty string if anything in the measurement throws.
     */
    public static String getTotalCacheSize(Context mcontext)
    {
        String cacheSize = "";
        try
        {
            long fileSize = getFolderSize(mcontext.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                // getExternalCacheDir can return null; getFolderSize then catches the resulting
                // exception and adds 0.
                fileSize += getFolderSize(mcontext.getExternalCacheDir());
            }
            cacheSize = formatSize(fileSize);
        }
        catch (Exception e)
        {
        }
        return cacheSize;
    }

    public static void clearCache(Context mcontext)
    {
        deleteRecursive(mcontext.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            deleteRecursive(mcontext.getExternalCacheDir());
        }
        image.ImageLoader.clearCache(mcontext);
    }

    public static void clearGeolocationCache(Context mcontext)
    {
        // getDir creates the private "geolocation" directory if it is absent. Only the files
        // inside it are removed.
        File file = mcontext.getApplicationContext().getDir("geolocation", 0);
        deleteRecursive(file);
    }
}
