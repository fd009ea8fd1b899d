/*
 * Decodes Base64 text into a Bitmap, and encodes a Bitmap as PNG bytes.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public abstract class BitmapUtils {

    public static Bitmap decodeBase64(String base64){
        byte[] decodeData = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decodeData, 0, decodeData.length);
    }

    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle){
        byte[] data;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling is safe at this point because the pixels are already encoded into out.
        if (recycle) {
            bitmap.recycle();
        }
        data = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
