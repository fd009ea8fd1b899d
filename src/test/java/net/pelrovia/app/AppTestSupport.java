package net.pelrovia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.yhao.floatwindow.FloatWindow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.net.ApiConfig;
import app.session.AppConfig;
import app.net.RetrofitProvider;
import playback.LivePlayerStore;
import playback.PlayerManager;
import ui.overlay.FloatPlayerManager;
import stubs.api.ApiServer;

/**
 * What the tests share: the API stand-in on 127.0.0.1 (one per test JVM), the app's API host
 * setting pointed at it, running the main looper until a result arrives, and a signed-in state
 * stored through the app's own session classes (the login screens stop at RSAUtil's hidden keys).
 */
public final class AppTestSupport {
    public static final ApiServer SERVER = ApiServer.start();

    static {
        System.setProperty("api.host", "127.0.0.1:" + SERVER.port());
        System.setProperty("api.scheme", "http");
    }

    private AppTestSupport() {
    }

    /** Points the app's API setting at the stand-in; call before a screen or loader makes a request. */
    public static void useStandIn() {
        // Retrofit providers are cached per base URL with the Application they were made for;
        // Robolectric makes a new Application for every test
        RetrofitProvider.instanceCache.clear();
        ApiConfig config = ApiConfig.getInstance();
        config.host = "127.0.0.1:" + SERVER.port();
        config.scheme = "http";
        // AppConfig reads the stored session once per JVM, maybe in an earlier test: give each test
        // the flag a fresh start reads
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(app).connected = ConnectorDataManager.isLoggedIn(app);
        // the players an earlier test's screens left (and the float player's window) run on threads
        // that test's end may have stopped: each test starts with none, as a fresh start does
        ReflectionHelpers.<Map<?, ?>>getStaticField(PlayerManager.class, "MANAGERS").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(LivePlayerStore.class, "STORES").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FloatWindow.class, "windows").clear();
        ReflectionHelpers.setStaticField(FloatPlayerManager.class, "instance", null);
        AudioLiveMediaHelper.instance = null;
    }

    /** The positions an adapter reports as inserted from now on, in the order it reports them. */
    public static List<Integer> insertions(RecyclerView.Adapter<?> adapter) {
        List<Integer> at = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                for (int i = 0; i < count; i++) at.add(start + i);
            }
        });
        return at;
    }

    /** Runs the main looper until done answers true or twenty seconds pass; answers done's last answer (done is asked once a round, so it may consume what it checks). */
    public static boolean idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        boolean result = done.getAsBoolean();
        while (!result && System.currentTimeMillis() < deadline) {
            idleBefore(deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // an interrupt left on the test thread by an earlier test's threads: keep waiting
            }
            result = done.getAsBoolean();
        }
        idleBefore(System.currentTimeMillis() + 20_000);
        return result;
    }

    /**
     * Runs the main looper's due tasks one at a time until none is due or the deadline passes, then its idle
     * handlers: a screen whose answers keep posting new work (the float player asks for a new address each
     * time its player is prepared) can't hold a wait past its deadline.
     */
    private static void idleBefore(long deadline) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle() && System.currentTimeMillis() < deadline) looper.runOneTask();
        if (looper.isIdle()) looper.idle();
    }

    /** Measures, lays out and draws a view (a screen's decor view) at 1080x1920 px, as a window does; lists bind their rows on the way. */
    public static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /** Signs in as the seed user 10001, whose token the stand-in knows. */
    public static void signIn(Context context) {
        ConnectorDataManager.saveLoginInfo("seed-token-10001", "10001", context);
        User user = new User();
        user.setId("10001");
        user.setName("张三");
        UserSave.save(context, user);
        // the flag AppConfig reads from a stored session (setConnected's login listeners reach RSAUtil)
        AppConfig.getInstance(context).connected = true;
    }

    /** A lifecycle owner that stays resumed, for presenters bound to one. */
    public static LifecycleOwner owner() {
        return new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            {
                registry.setCurrentState(Lifecycle.State.RESUMED);
            }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
    }
}
