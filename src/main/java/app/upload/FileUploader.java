/*
 * Uploads a local file to the upload endpoint as a multipart part named "file", starting from a
 * content Uri, a File or a Bitmap. compressAndUpload turns an image Uri into a Bitmap, and
 * uploadBitmap writes it as a PNG under the app's external pictures directory. The File and Uri
 * routes each build a RequestBody. Every route ends in uploadFilePart, which subscribes on the io
 * scheduler and reports to the UploadCallback on the main thread.
 */
package app.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.storage.FileCopyUtils;
import app.util.ImageUtils;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class FileUploader {

    // 获取Uri文件
    public static RequestBody createUriBody(Context context, final MediaType mediaType, final Uri uri) {
        if (uri == null) {
            return null;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            // Asks the content resolver for SIZE and returns -1 if there is no row or the value is
            // null. The cursor is closed only when it has a first row.
            @Override
            public long contentLength() {
                long contentLength = -1;
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(sizeIndex)) {
                        contentLength = cursor.getLong(sizeIndex);
                    }
                    cursor.close();
                }
                return contentLength;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                Source source = null;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    // A null stream ends the write with an empty body rather than an exception.
                    try (InputStream is = resolver.openInputStream(uri)) {
                        if (is == null) {
                            return;
                        }
                        source = Okio.source(is);
                        bufferedSink.writeAll(source);
                    }
                } finally {
                    if (source != null) {
                        // The Okio source wraps the same stream that try-with-resources closes, so
                        // both are released on the way out, even when writeAll throws.
                        source.close();
                    }
                }
            }
        };
    }

    // 压缩文件
    public static void compressAndUpload(Uri localUri, Context context, UploadCallback callback) {
        if (localUri == null) {
            callback.error(-1, "获取文件失败");
            return;
        }
        try {
            Bitmap bitmap = ImageUtils.loadCompressedBitmap(context, localUri, 300d);
            uploadBitmap(bitmap, context, callback);
        } catch (IOException e) {
            // The error is reported first and the original Uri is then uploaded. As a result, one
            // call can end in error followed by callback, or in two error calls.
            callback.error(-1, "压缩文件失败");
            // 压缩失败，使用原始文件重传
            uploadUri(localUri, context, callback);
        }
    }

    // 传递非Uri文件
    public static void uploadFile(File file, Context context, UploadCallback callback) {
        // OkHttp reads the file when the request is written, so the file has to stay on disk until
        // the upload finishes.
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("application/otcet-stream"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        uploadFilePart(0, 0, part, context, callback);
    }

    // 转换文件为参数上传
    public static void uploadFileWithParams(int shows, int hits, File file, Context context, UploadCallback callback) {
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("application/otcet-stream"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        uploadFilePart(shows, hits, part, context, callback);
    }

    // 转换文件为参数上传
    public static void uploadUri(Uri uri, Context context, UploadCallback callback) {
        if (uri == null) {
            callback.error(-1, "获取文件失败");
            return;
        }
        // The Uri body reports the provider's SIZE as its length, or -1 when unknown. The part's
        // file name comes from FileCopyUtils.getDisplayName.
        RequestBody requestFile = FileUploader.createUriBody(context, MediaType.parse("multipart/form-data"), uri);
        String fileName = FileCopyUtils.getDisplayName(context, uri);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestFile);
        uploadFilePart(0, 0, part, context, callback);
    }

    // 传递文件参数上传
    public static void uploadBitmap(Bitmap bitmap, Context context, UploadCallback callback) {
        String dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "";
        // The current time in milliseconds serves as the base file name handed to saveBitmapAsPng.
        String fileName = System.currentTimeMillis() + "";
        String path = ImageUtils.saveBitmapAsPng(bitmap, dir, fileName);
        File file = new File(path);
        uploadFileWithParams(0, 0, file, context, callback);
    }

    // 通过MultipartBody.Part上传
    public static void uploadFilePart(int shows, int hits, MultipartBody.Part part, Context context, UploadCallback callback) {
        // Both options are true here, while the home requests pass false, false. The two ints fill
        // the endpoint's first two query parameters in order. Title and cover are null, and
        // Retrofit leaves null query values out of the URL.
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, true)
                .create(UploadApi.class).uploadFile(shows, hits, null, null, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Files>>(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Result<Files> data) {
                        handleResult(data);
                    }

                    // Failures reported by BaseObserver reach the callback with code -1, the same
                    // code used by the local checks above.
                    @Override
                    public void onUnknownError() {
                        callback.error(-1, "请求异常");
                    }

                    @Override
                    public void onNetworkError() {
                        callback.error(-1, "网络异常");
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                        callback.error(-1, errorMessage);
                    }

                    public void handleResult(Result<Files> result) {
                        // Any non-200 code goes to error with the server message. On 200 the data
                        // is passed on even when it is null.
                        if (result.getCode().intValue() != 200) {
                            callback.error(result.getCode(), result.getMsg());
                            return;
                        }
                        Files data = result.getData();
                        callback.callback(data);
                    }
                });
    }

    /**
     * error also receives local failures with code -1, while callback receives the Files record
     * from a 200 response.
     */
    public interface UploadCallback {
        void error(int code, String message);

        void callback(Files data);
    }
}
