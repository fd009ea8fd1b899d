/*
 * Presenter that sends a PdfData to SignApi.saveDocument through BasePresenter.request and reports
 * the outcome to a SaveCallback. BasePresenter delivers the server's Result to onResult, which
 * maps it to either onSaved or error.
 */
package pdfsave;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdpdf.entity.PdfData;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;
import presenter.SignApi;

/**
 * Saves a document record whose value now points at the stamped PDF.
 */
public class PdfDataSaver extends BasePresenter {
    public final SaveCallback callback;

    public PdfDataSaver(Context context, SaveCallback callback) {
        super(context, null);
        this.callback = callback;
    }

    public void save(PdfData data) {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(SignApi.class)
                .saveDocument(data));
    }

    @Override
    public void onResult(Result result) {
        // Only code 200 counts as saved, and any data in the result is ignored. For example, code
        // 500 calls error(500, msg).
        if (result.getCode() == 200) {
            callback.onSaved();
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * Implemented by the caller to learn whether the save succeeded, with the server's code and
     * message on failure.
     */
    public interface SaveCallback {
        void onSaved();

        void error(int code, String message);
    }
}
