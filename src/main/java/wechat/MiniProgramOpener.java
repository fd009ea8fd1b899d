package wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import app.share2.WXApiFactory;

/**
 * Opens a WeChat mini program by its original id and page path, through the app's WeChat API.
 */
public class MiniProgramOpener {
    public final Context context;

    public MiniProgramOpener(Context context) {
        this.context = context;
    }

    public void openMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // userName takes the mini program's original id; path is the page inside it.
        req.userName = userName;
        req.path = path;
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // The result of sendReq is ignored.
        WXApiFactory.getInstance(context).getApi().sendReq(req);
    }
}
