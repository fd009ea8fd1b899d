package gallery;

import android.app.Activity;
import android.graphics.Bitmap;

import app.file.Downloader;
import toast.ToastUtil;

/**
 * Saves a picture to the phone's gallery (Pictures) and says whether it worked.
 */
public class ImageSaver {

    public static void saveToGallery(Activity activity, Bitmap bitmap) {
        // A null bitmap reports failure without trying to save.
        if (bitmap == null) {
            ToastUtil.show("保存失败");
            return;
        }
        // A name from the current millisecond, e.g. IMG_<millis>.jpg. Two saves in the same
        // millisecond get the same name.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // A non-null result from saveBitmap counts as saved.
        if (Downloader.saveBitmap(activity, bitmap, name, Bitmap.CompressFormat.JPEG) != null) {
            ToastUtil.show("已保存到相册");
        } else {
            ToastUtil.show("保存失败");
        }
    }
}
