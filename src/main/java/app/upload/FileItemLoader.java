/*
 * Looks up one file record by id and divcol through UploadApi. The request runs on the io
 * scheduler, and the outcome is delivered on the main thread to a FileItemCallback. Unlike the
 * upload path, it uses the default createRetrofit configuration rather than
 * createRetrofitWithOptions.
 */
package app.upload;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.FileItem;

public class FileItemLoader {
    public Context context;
    public FileItemCallback callback;

    public FileItemLoader(Context context, FileItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // 根据id查询文件信息
    public void loadFileItem(String id, String divcol) {
        RetrofitProvider.getInstance(context).createRetrofit()
                .create(UploadApi.class).getFileItem(id, divcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<FileItem>>(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Result<FileItem> data) {
                       handleResult(data);
                    }

                    public void handleResult(Result<FileItem> result) {
                        // Success needs both a 200 code and non-null data. A 200 with an empty
                        // payload is therefore reported through error with code 200 and the server
                        // message.
                        if (result.getCode().intValue() == 200 && result.getData() != null) {
                            if (callback != null) callback.onFileItem(result.getData());
                        } else {
                            if (callback != null) callback.error(result.getCode().intValue(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * error takes a primitive int, so the Integer code from Result is unboxed before the call.
     */
    public interface FileItemCallback {
        void onFileItem(FileItem fileItem);
        void error(int code, String message);
    }
}
