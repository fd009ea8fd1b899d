package deeplink;

import android.app.Activity;
import android.text.TextUtils;

import app.hooks.RouteDispatcher;

/**
 * A deep link's type and id (e.g. type=article&id=1001) opened as the app's own bdy://type?id=
 * route; a link without a type only picks the tab.
 */
public abstract class DeepLinkHandler {

    public static void handleRoute(Activity activity, String type, String id) {
        // A null or empty type opens nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        RouteDispatcher.openDeepLink("bdy://" + type + "?id=" + (id == null ? "" : id), activity);
    }
}
