package api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selveno.bdconnector.data.ConnectorDataManager;

/**
 * Host settings the circle screens read: sign-in state, the FileProvider authority prefix, the
 * share icon and the circle title style count. init(Context) runs at application start.
 */
public class ApiProvider {
    public static ApiProvider instance;
    public Context context;
    public Bitmap shareIcon;
    /**
     * 0 gives the circle home its white title style; nothing in this build sets another value.
     */
    public int count;

    public static ApiProvider getInstance() {
        if (instance == null) {
            instance = new ApiProvider();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.shareIcon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    public boolean isLoggedIn() {
        return context != null && ConnectorDataManager.isLoggedIn(context);
    }

    /**
     * The application id; FileProvider authorities are this plus ".provider".
     */
    public String getAuthority() {
        return context.getPackageName();
    }

    /**
     * The icon shared pages carry.
     */
    public Bitmap getConfig() {
        return shareIcon;
    }

    public int getCount() {
        return count;
    }
}
