/*
 * Starts a WeChat OAuth login. The constructor takes the shared API handle from WXApiFactory.
 * show() either shows a toast saying the WeChat client is not installed, or sends a SendAuth
 * request with the user-info scope.
 */
package app.share2;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import toast.ToastUtil;

public class AgreementDialog2 {
    public final IWXAPI api;


    public AgreementDialog2(Context context) {
        IWXAPI api = WXApiFactory.getInstance(context).getApi();
        this.api = api;
    }

    public void show() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信客户端");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "action_wx_login_response";
        api.sendReq(req);
    }
}
