package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uri helpers for picked media.
 */
public class UriUtil {

    /**
     * Grabs the first frame of a video into a JPEG in the cache folder; null when the video cannot
     * be read.
     */
    public static Uri getThumbnail(Context context, Uri videoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, videoUri);
            // Time is in microseconds; 0 asks for the frame at or near the start.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // The name carries the current millisecond, so every call writes a new file rather
            // than reusing one.
            File file = new File(context.getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 85 of 100 keeps the file small with little visible loss.
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return Uri.fromFile(file);
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            try {
                // Runs on every path. On newer API levels release can throw, and that is ignored
                // so it cannot replace the result.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
