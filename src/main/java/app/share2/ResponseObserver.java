/*
 * Base RxJava observer that turns each failure into a toast and leaves success handling to
 * subclasses. onNext passes the value to onSuccess and then calls onFinished. onError sorts the
 * throwable into a server message or an error type, shows it through showMessage or showError, and
 * then also calls onFinished. So onFinished runs after every emitted item and after an error.
 * onSubscribe and onComplete are empty.
 */
package app.share2;

import android.content.Context;

import app.net.BaseObserver;

import com.selveno.bdbase.entity.WXResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

import toast.ToastUtil;

public abstract class ResponseObserver implements Observer<Object> {

    public final Context context;


    public ResponseObserver(Context context) {
        ToastUtil.init(context);
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object o) {
        onSuccess(o);
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {

            Gson gson = new Gson();

            // For an HttpException the error body is read and parsed as a WXResult, so the toast
            // shows its errmsg rather than the HTTP status.
            ResponseBody errorBody = ((HttpException) e).response().errorBody();

            if (errorBody != null) {

                String json = "";
                // If reading the body fails, the exception text is shown and json stays empty, so
                // the parse step below still runs.
                try {
                    json = errorBody.string();
                } catch (IOException ex) {
                    showMessage(ex.toString());
                }
                try {
                    WXResult error = gson.fromJson(json, WXResult.class);
                    if (error == null) {
                        showMessage("null");
                    } else {
                        showMessage(error.getErrmsg());
                    }
                } catch (Exception ex) {//Json parse error
                    // Any exception from the parse is reported as PARSE_ERROR, not only JSON
                    // syntax errors, and the raw body is appended for inspection.
                    showError(BaseObserver.ErrorType.PARSE_ERROR, ex.toString() + "\n" + json);
                }
            } else {
                showMessage("error Body is null");
            }


        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof UnknownServiceException) {        //  连接错误
            showError(BaseObserver.ErrorType.CONNECT_ERROR, e.getMessage());
        } else if (e instanceof InterruptedIOException) {               //  连接超时
            // SocketTimeoutException is a subclass of InterruptedIOException, so socket timeouts
            // land in this branch.
            showError(BaseObserver.ErrorType.CONNECT_TIMEOUT, e.getMessage());
        } else if (e instanceof JsonParseException                 //  解析错误
                || e instanceof JSONException
                || e instanceof ParseException) {
            showError(BaseObserver.ErrorType.PARSE_ERROR, e.toString());
        } else {                                                              //  未知错误
            showError(BaseObserver.ErrorType.UNKNOWN_ERROR, e.getMessage());
        }
        onFinished();
    }

    @Override
    public void onComplete() {

    }


    public abstract void onFinished();

    public abstract void onSuccess(Object o);

    /**
     * Adds a prefix to the message by type: connection error, connection timeout, network not
     * found or data conversion error. UNKNOWN_ERROR and any other value fall through to a generic
     * "something went wrong" prefix.
     */
    public void showError(BaseObserver.ErrorType type, String errMsg) {
        switch (type) {
            case CONNECT_ERROR:
                ToastUtil.show("连接错误：" + errMsg);
                break;
            case CONNECT_TIMEOUT:
                ToastUtil.show("连接超时：" + errMsg);
                break;
            case BAD_NETWORK:
                ToastUtil.show("找不到网络：" + errMsg);
                break;
            case PARSE_ERROR:
                ToastUtil.show("数据转换错误：" + errMsg);
                break;
            case UNKNOWN_ERROR:
            default:
                ToastUtil.show("出错了：" + errMsg);
                break;
        }
    }

    public void showMessage(String message) {
        ToastUtil.show(message);
    }

}
