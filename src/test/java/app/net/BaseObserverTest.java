/*
 * Feeds BaseObserver single-item and failing Observables and records which of its hooks fire, in
 * order. The run helper clears the shared calls list, subscribes a fresh observer with showErrors
 * true and returns a copy. The results are asserted right after subscribe, with no waiting. The
 * second test also swaps ApiConfig's AuthListener to capture the sign-out message and restores the
 * previous listener afterwards.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * How BaseObserver, under every loader and presenter, turns answers and failures into the
 * callbacks the screens show: data, network error, timeout, too many requests, an error message,
 * and a 401/413 answer that signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {
    private Context context;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
    }

    /**
     * Each hook appends a tag. onErrorMessage prefixes "msg:" so that either the text from the
     * server or the built-in fallback can be compared exactly.
     */
    private BaseObserver<Object> observer(boolean showErrors) {
        return new BaseObserver<Object>(context, showErrors) {
            @Override
            public void onData(Object data) {
                calls.add("data");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onNetworkError() {
                calls.add("network");
            }

            @Override
            public void onTimeout() {
                calls.add("timeout");
            }

            @Override
            public void onTooManyRequests() {
                calls.add("busy");
            }

            @Override
            public void onErrorMessage(String message) {
                calls.add("msg:" + message);
            }

            @Override
            public void onUnknownError() {
                calls.add("unknown");
            }
        };
    }

    private List<String> run(Observable<?> source) {
        calls.clear();
        ((Observable<Object>) source).subscribe(observer(true));
        return new ArrayList<>(calls);
    }

    /**
     * Only code and msg are set and data stays null, so these checks look at which hook fires, not
     * at the payload.
     */
    private static Result<Object> result(int code) {
        Result<Object> r = new Result<>();
        r.code = code;
        r.msg = "m";
        return r;
    }

    /**
     * Wraps a Retrofit error Response carrying a JSON body. An empty body and a body with a
     * "message" field take different paths.
     */
    private static HttpException http(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void failuresMapToNetworkTimeoutBusyAndMessage() {
        assertEquals(List.of("network", "finish"), run(Observable.error(new ConnectException("refused"))));
        // A SocketTimeoutException reports both network and then timeout, while a plain
        // ConnectException reports only network.
        assertEquals(List.of("network", "timeout", "finish"), run(Observable.error(new SocketTimeoutException())));
        // An HTTP 429 shows the busy text through onErrorMessage first and only then calls
        // onTooManyRequests.
        assertEquals(List.of("msg:当前访问人数过多，请稍后重试", "busy", "finish"), run(Observable.error(http(429, ""))));
        assertEquals(List.of("msg:服务维护中", "finish"), run(Observable.error(http(500, "{\"message\":\"服务维护中\"}"))));
        // A 502 with an empty body has no message to read, so the built-in unknown-error text is
        // shown instead.
        assertEquals(List.of("msg:未知错误", "finish"), run(Observable.error(http(502, ""))));
        // An exception of no recognised kind goes to onUnknownError, still followed by finish.
        assertEquals(List.of("unknown", "finish"), run(Observable.error(new IllegalStateException())));
    }

    @Test
    public void resultCodesGiveDataBusyOrSignOut() {
        assertEquals(List.of("data", "finish"), run(Observable.just(result(200))));
        // a refusal code is the presenter's to show: it still reaches onData
        assertEquals(List.of("data", "finish"), run(Observable.just(result(404))));
        assertEquals(List.of("busy", "finish"), run(Observable.just(result(429))));

        // Signing in first makes the 413 sign-out observable as isLoggedIn turning false.
        AppTestSupport.signIn(context);
        List<String> told = new ArrayList<>();
        ApiConfig.AuthListener before = ApiConfig.getInstance().getListener();
        ApiConfig.getInstance().setListener(new ApiConfig.AuthListener() {
            @Override
            public void onAuthExpired(Context ctx, String msg) {
                told.add(msg);
            }

            @Override
            public void onAuthFailed(Context ctx) {
            }
        });
        try {
            // A 413 result never reaches onData: only finish is recorded, while the listener gets
            // the expiry text and the session is cleared.
            assertEquals(List.of("finish"), run(Observable.just(result(413))));
            assertFalse(ConnectorDataManager.isLoggedIn(context));
            assertEquals(List.of("登陆过期，请重新登录"), told);
        } finally {
            ApiConfig.getInstance().setListener(before);
        }

        // without showErrors the codes are not checked
        calls.clear();
        // Signed in again because the 413 above cleared the session. With showErrors false a 401
        // result passes straight to onData and the session is kept.
        AppTestSupport.signIn(context);
        Observable.just((Object) result(401)).subscribe(observer(false));
        assertEquals(List.of("data", "finish"), calls);
        assertTrue(ConnectorDataManager.isLoggedIn(context));
    }
}
