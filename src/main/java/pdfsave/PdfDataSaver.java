package pdfsave;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdpdf.entity.PdfData;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import presenter.SignApi;

/**
 * Saves a document record whose value now points at the stamped PDF.
 */
public class PdfDataSaver {
    public final Context context;
    public final SaveCallback callback;

    public PdfDataSaver(Context context, SaveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void save(PdfData data) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(SignApi.class)
                .saveDocument(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object result) {
                        Result r = (Result) result;
                        if (r.getCode() == 200) {
                            callback.onSaved();
                        } else {
                            callback.error(r.getCode(), r.getMsg());
                        }
                    }
                });
    }

    public interface SaveCallback {
        void onSaved();

        void error(int code, String message);
    }
}
