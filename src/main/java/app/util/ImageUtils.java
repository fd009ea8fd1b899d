/*
 * Bitmap helpers: center cropping, loading a photo from a Uri with its EXIF rotation applied and
 * shrunk to a kilobyte budget, rotation, RenderScript blur, saving as PNG to external storage, and
 * scaling by target size. loadCompressedBitmap chains UriPathResolver.resolveUriPath,
 * readExifRotation, rotateBitmap and scaleBitmap in that order. The other methods stand alone and
 * keep no shared state.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.storage.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 *
 * 
 */
public abstract class ImageUtils {


    /**
     * 图片截取，居中截取
     *
     * @param source    原图
     * @param maxWidth  新图的长
     * @param maxHeight 新图的宽
     *
     * @return Bitmap
     */
    public static Bitmap centerCrop(Bitmap source, int maxWidth, int maxHeight) {
        int sWidth = source.getWidth();
        int sHeight = source.getHeight();
        if (sWidth < 0 || sHeight < 0) {
            return source;
        }
        //原始图片的宽、高中的较小者,必须小于或等于图片的最大宽高
        int width = Math.min(sWidth, maxWidth);
        // For example, a 400x300 source with a 200x200 target gives width 200 and height 200 at
        // this point.
        int height = Math.min(sHeight, maxHeight);

        //大于预览图片的宽高比（整数比较）
        if ((long) width * maxHeight > (long) maxWidth * height) {
            //以图片高度为基准
            width = maxWidth * height / maxHeight;
        } else {
            //图片宽度为基准
            height = maxHeight * width / maxWidth;
        }
        //图片截取的位置
        int x = (sWidth - width) / 2;
        // Continuing the 400x300 example, the crop starts at (100, 50).
        int y = (sHeight - height ) / 2;

        // When an offset is non-negative, the crop size replaces the full source size for that
        // axis in createBitmap.
        if (x < 0) {
            x = 0;
        } else {
            sWidth = width;
        }
        if (y < 0) {
            y = 0;
        } else {
            sHeight = height;
        }
        return Bitmap.createBitmap(source, x, y, sWidth, sHeight, null, false);
    }

    /**
     * 获取带有旋转角度的bitmap
     *
     * @param context    上下文
     * @param uri        uri
     * @param maxBitSize 图片大小
     * @return Bitmap
     * @throws IOException IO异常
     */
    public static Bitmap loadCompressedBitmap(Context context, Uri uri, final double maxBitSize) throws IOException {
        // The resolved path is used only to read EXIF orientation; the pixels are loaded from the
        // Uri through the content resolver.
        final String path = UriPathResolver.resolveUriPath(context, uri, "temp.jpg");
        int degree = readExifRotation(path);
        Bitmap bitmap;
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            
        // Only 90, 180 or 270 from readExifRotation trigger a rotation.
        if (degree > 0) {
            bitmap = rotateBitmap(bitmap, degree);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 is encoded here only to measure the size in kilobytes; the bitmap
        // itself is returned, not these bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        double bitSize = bytes.length / 1024.0;
        if (bitSize > maxBitSize) {
            // Treats byte size as proportional to pixel count and divides each side by the square
            // root of the ratio. For example, 800 KB against 200 gives ratio 4, so 4000x3000
            // becomes 2000x1500.
            final double scale = bitSize / maxBitSize;
            final double sx = bitmap.getWidth() / Math.sqrt(scale);
            final double sy = bitmap.getHeight() / Math.sqrt(scale);
            bitmap = scaleBitmap(bitmap, sx, sy);
        }
        return bitmap;
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readExifRotation(final String path) {
        // A null path yields no rotation.
        if (path == null) {
            return 0;
        }
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to angles; normal, mirrored or missing
            // orientations leave 0.
            switch (tag) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 旋转bitmap
     *
     * @param bitmap bitmap
     * @param angle  角度
     * @return Bitmap 旋转后的Bitmap
     */
    public static Bitmap rotateBitmap(final Bitmap bitmap, final int angle) {
        if (bitmap == null) {
            return null;
        }
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The rotation is applied by createBitmap, which returns a new bitmap; for 90 or 270,
        // width and height are swapped. The source bitmap is left as is.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bmpW, bmpH, matrix, true);
    }

    /**
     * 对图片进行模糊处理
     *
     * @param context   上下文
     * @param sentBitmap 原bitmap
     * @param radius     模糊程度
     * @return Bitmap 模糊后的bitmap
     */
    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap, int radius) {
        // The RenderScript context is destroyed at the end of this call, so a new one is created
        // on every blur.
        final RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        // ScriptIntrinsicBlur accepts radii only in (0, 25]; values outside that range make
        // setRadius throw.
        script.setRadius(radius);
        script.forEach(output);
        // The result is copied back into sentBitmap, so the input is overwritten and the same
        // object is returned.
        output.copyTo(sentBitmap);
        rs.destroy();
        return sentBitmap;
    }


    /**
     * 将Bitmap 保存为 PNG 文件
     *
     * @param bitmap 要保存的图片
     * @param path   保存路径
     * @param name   名称
     * @return 图片的路径，若为null则说明保存失败
     */
    public static String saveBitmapAsPng(Bitmap bitmap, String path, String name) {
        // Returns null straight away when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.mkdirs();
            }
            File f = new File(path, name + ".png");
            FileOutputStream fos = null;
            String filePath = null;
            try {
                fos = new FileOutputStream(f);
                // filePath is set only when a bitmap is present and compress reports success;
                // otherwise the method returns null.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    filePath = f.getPath();
                    fos.flush();
                }
            } catch (IOException e) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream on both the success and the failure path.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return filePath;
        }
        return null;
    }


    /**
     * Scale a bitmap to the given size.
     *
     * @param bitmap The bitmap to scale.
     * @param width  The target width.
     * @param height The target height.
     * @return Scales bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        float scaleWidth = bitmap.getWidth();
        float scaleHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // The factors are target over current size; scaling 4000 wide to 2000 gives 0.5. Because
        // the crop covers the whole source, the output size comes out at the target.
        matrix.postScale((float) width / scaleWidth, (float) height / scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) scaleWidth, (int) scaleHeight, matrix, true);
    }
    
}
