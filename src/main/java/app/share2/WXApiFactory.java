/*
 * Holds one WeChat SDK handle in a static field. The first getInstance call reads the app id from
 * AppConfig, creates the IWXAPI and registers the app with it. Later calls return that same handle
 * and ignore their context.
 */
package app.share2;

import android.content.Context;

import app.session.AppConfig;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiFactory {

    public final IWXAPI api;
    public static WXApiFactory instance;

    public WXApiFactory(Context context) {
        String appId = AppConfig.getInstance(context).getKey();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public static WXApiFactory getInstance(Context context) {
        if (instance == null) {
            instance = new WXApiFactory(context);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
