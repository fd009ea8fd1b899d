/*
 * Base RxJava observer that turns a stream's items and failures into callbacks. When showErrors is
 * set, onNext checks Result codes: 401 and 413 clear stored connector data, notify the configured
 * AuthListener and finish, and 429 reports too many requests. Any other item goes to onData and
 * then onFinish. onError sorts throwables into HTTP error bodies and connection, timeout, parse
 * and unknown cases, and routes them through onErrorMessage or handleErrorType before onFinish.
 */
package app.net;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.ErrResult;
import com.selveno.bdconnector.entity.Result;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    public final Context context;
    /**
     * When false, onNext skips the 401, 413 and 429 checks and hands every item to onData.
     */
    public final boolean showErrors;

    public BaseObserver(Context context) {
        this(context, true);
    }

    public BaseObserver(Context context, boolean showErrors) {
        this.context = context;
        this.showErrors = showErrors;
    }

    /**
     * Works without a listener too: stored data is still cleared and onFinish still runs.
     */
    public final void handleAuthError(String message) {
        ConnectorDataManager.clear(context);
        if (ApiConfig.getInstance().getListener() != null) {
            ApiConfig.getInstance().getListener().onAuthExpired(context, message);
        }
        onFinish();
    }

    public abstract void onData(T data);

    public void onTooManyRequests() {}

    public void onTimeout() {}

    public void onNetworkError() {}

    public void onErrorMessage(String message) {}

    public void onUnknownError() {}

    /**
     * CONNECT_TIMEOUT calls onNetworkError before onTimeout; BAD_NETWORK, which onError never
     * produces, falls to the default and counts as a network error.
     */
    public void handleErrorType(ErrorType errorType, String msg) {
        switch (errorType) {
            case UNKNOWN_ERROR:
                // 未知错误
                onUnknownError();
                break;
            case CONNECT_TIMEOUT:
                // 超时错误
                onNetworkError();
                onTimeout();
                break;
            case CONNECT_ERROR: // 连接错误
                onNetworkError();
                break;
            case PARSE_ERROR: // 解析数据失败
                onUnknownError();
                break;
            default:
                onNetworkError();
                break;
        }
    }

    public abstract void onFinish();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // If onData throws, onFinish is skipped and only onErrorMessage runs; if onFinish throws,
        // it is not run a second time.
        try {
            if (t instanceof Result && showErrors) {
                Result result = (Result) t;
                int code = result.getCode();
                // 认证过期
                if (code == 401) {
                    this.handleAuthError("请先登录");
                    return;
                }
                if(code == 413){

                    this.handleAuthError("登陆过期，请重新登录");
                    return;
                }
                // 请求过多
                if (code == 429) {
                    onTooManyRequests();
                    onFinish();
                    return;
                }
            }
            onData(t);
            onFinish();
        } catch (Exception e) {
            onErrorMessage("数据解析错误");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // This branch returns before the onFinish call at the end of the method.
            if (httpException.response() == null) {
                onErrorMessage("未知错误");
                return;
            }
            ResponseBody errorBody = httpException.response().errorBody();
            // A 429 gives both a message and onTooManyRequests and leaves the error body unread.
            if (httpException.code() == 429) {
                onErrorMessage("当前访问人数过多，请稍后重试");
                onTooManyRequests();
            } else if (errorBody != null) {
                String responseStr = "";

                // If reading fails, responseStr stays empty; Gson parses an empty string to null,
                // so the unknown-error message follows the IOException text.
                try {
                    responseStr = errorBody.string();
                } catch (IOException eBody) {
                    onErrorMessage(eBody.toString());
                }
                try {
                    Gson gson = new Gson();
                    ErrResult errResult = gson.fromJson(responseStr, ErrResult.class);
                    if(errResult==null){
                        onErrorMessage("未知错误");
                    }else {
                        onErrorMessage(errResult.getMessage());
                    }
                } catch (Exception eBody) {
                    // 处理解析错误
                    handleErrorType(ErrorType.PARSE_ERROR, eBody + "\n" + responseStr);
                }
            } else {
                // 响应体为null的情况
                onErrorMessage("error Body is null");
            }
        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof UnknownServiceException) {
            handleErrorType(ErrorType.CONNECT_ERROR, e.getMessage());
        } else if (e instanceof InterruptedIOException) {
            handleErrorType(ErrorType.CONNECT_TIMEOUT, e.getMessage());
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            handleErrorType(ErrorType.PARSE_ERROR, e.toString());
        } else {
            handleErrorType(ErrorType.UNKNOWN_ERROR, e.getMessage());
        }
        onFinish();
    }

    @Override
    public void onComplete() {
    }

    public enum ErrorType {
        PARSE_ERROR, // 数据解析失败
        BAD_NETWORK, // 网络问题
        CONNECT_ERROR, // 连接错误
        CONNECT_TIMEOUT, // 连接超时
        UNKNOWN_ERROR; // 未知错误

        /**
         * Same members in declaration order, as a new array on each call.
         */
        public static ErrorType[] allValues() {
            return new ErrorType[]{PARSE_ERROR, BAD_NETWORK, CONNECT_ERROR, CONNECT_TIMEOUT, UNKNOWN_ERROR};
        }
    }
}
