/*
 * Keeps one lazily created, process-wide settings object whose connection flag starts from
 * ConnectorDataManager.isLoggedIn for the context passed on the first getInstance call. Callers
 * read and write the user, key, token and prefix fields through plain accessors. setConnected also
 * stamps the change time and notifies every listener added through addListener, in the order they
 * were added.
 */
package app.session;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds key settings, the current user, and the connection state.
 * Listeners are notified whenever the connection flag is set.
 */
public class AppConfig {

    public interface ConnectionListener {
        void onConnectionChanged(boolean connected);
    }

    public static AppConfig instance;

    public final List listeners = new ArrayList();
    public boolean connected;
    public long lastChangeTime;

    public String prefix = "";
    public String token;
    public boolean enabled = true;
    public String detailText = "点击查看详情";
    public String userName;
    public String userPhone;
    public String key;
    public String secret;

    public AppConfig(Context context) {
        this.connected = ConnectorDataManager.isLoggedIn(context);
        this.lastChangeTime = 0;
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public String getPrefix() { return prefix; }
    public String getToken() { return token; }
    public String getDetailText() { return detailText; }
    public String getUserName() { return userName; }
    public String getUserPhone() { return userPhone; }
    public String getKey() { return key; }
    public String getSecret() { return secret; }

    public boolean isEnabled() { return enabled; }
    public boolean isConnected() { return connected; }
    /**
     * Compares the last setConnected time, in epoch milliseconds, with the argument; for example,
     * with lastChangeTime 1000 and argument 500 the result is true. It stays false for any
     * positive argument until setConnected has run, because lastChangeTime starts at 0.
     */
    public boolean isChangedSince(long interval) { return lastChangeTime > interval; }

    public void setPrefix(String s) { this.prefix = s; }
    public void setToken(String s) { this.token = s; }

    /** Update the connection flag and fan out to all registered listeners. */
    public void setConnected(boolean flag) {
        this.connected = flag;
        // The timestamp is set before listeners run, so a listener that calls isChangedSince
        // already sees the new time.
        this.lastChangeTime = System.currentTimeMillis();
        for (Object o : listeners) {
            ((ConnectionListener) o).onConnectionChanged(flag);
        }
    }

    public void setUser(String name, String phone) {
        this.userName = name;
        this.userPhone = phone;
    }

    public void setKeys(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
