/*
 * Calls checkLogin through RetrofitProvider's clients and checks the user the server reports for
 * the stored session. After signIn, both createRetrofitWithAuth(false) and (true) return user
 * 10001; with a cleared session the server answers 401. The second test stores a token the server
 * never issued and waits for a BaseObserver to finish, then checks the session was cleared.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import java.util.concurrent.atomic.AtomicBoolean;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.login.ApiService;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RetrofitProvider's clients carry the stored session: AuthInterceptor adds the token header, so
 * the server knows the user; a token the server no longer knows comes back 401 and the app signs
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitProviderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
    }

    /**
     * blockingFirst blocks the test thread until the answer arrives, so no looper idling is
     * needed; auth selects which client variant is built.
     */
    private Result<User> whoAmI(boolean auth) {
        return RetrofitProvider.getInstance(context).createRetrofitWithAuth(auth)
                .create(ApiService.class).checkLogin().blockingFirst();
    }

    @Test
    public void storedTokenGoesWithEveryRequest() {
        // Cleared first so that a session saved by an earlier test cannot turn this first answer
        // into 200.
        ConnectorDataManager.clear(context);
        assertEquals(Integer.valueOf(401), whoAmI(false).getCode());

        AppTestSupport.signIn(context);
        Result<User> plain = whoAmI(false);
        assertEquals(Integer.valueOf(200), plain.getCode());
        assertEquals("10001", plain.getData().getId());
        assertEquals("10001", whoAmI(true).getData().getId());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsOut() {
        // The token is written straight into storage and was never issued by the server, but it
        // comes with a real user id.
        ConnectorDataManager.saveLoginInfo("token-from-an-old-session", "10001", context);
        AtomicBoolean done = new AtomicBoolean();
        // Work runs on io and is delivered on the main thread, so the callbacks fire only while
        // idleUntil runs the main looper.
        RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class).checkLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<User>>(context) {
                    @Override
                    public void onData(Result<User> data) {
                        done.set(true);
                    }

                    @Override
                    public void onFinish() {
                        done.set(true);
                    }
                });
        assertTrue(AppTestSupport.idleUntil(done::get));
        assertFalse(ConnectorDataManager.isLoggedIn(context));
        assertEquals("", ConnectorDataManager.getUserId(context));
    }
}
