package app.session;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;

/**
 * Brings the session's connection state in line with the login stored by the connector, e.g.
 * after a login that happened in a web page.
 */
public class SessionHelper {
    public static final SessionHelper instance = new SessionHelper();

    public static SessionHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        AppConfig.getInstance(context).setConnected(ConnectorDataManager.isLoggedIn(context));
    }
}
