/*
 * Sets up the application in one fixed order inside onCreate. The toast helper and ApiConfig come
 * first, then registerHubs installs the sinks and listener. SDK configs follow, sharing one
 * decoded logo bitmap, then keys and live modes read from system properties. User, API and
 * settings singletons come after that, and the push service class is set last. registerHubs fills
 * LiveHub, NoticeHub and the AppConfig listener with anonymous implementations and calls
 * CircleRoutes.register. The LiveHub sink reads ActivityStack, so tab switches reuse an open
 * MainActivity instead of stacking a new one.
 */
package net.pelrovia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdpdf.activity.PdfActivity;
import com.selveno.bdpdf.activity.SignActivity;
import com.umeng.message.PushAgent;

import net.pelrovia.app.activity.AdActivity;
import net.pelrovia.app.activity.BeforeAgreeActivity;
import net.pelrovia.app.activity.InitActivity;
import net.pelrovia.app.activity.MySettingActivity;
import net.pelrovia.app.activity.UserMainPageActivity;
import net.pelrovia.app.service.UmengNotificationService;

import api.ApiProvider;
import app.circle.CircleRoutes;
import app.hooks.AppConfig;
import app.hooks.LiveHub;
import app.hooks.NoticeHub;
import app.net.ApiConfig;
import app.settings.AppSettings;
import app.session.ActivityStack;
import app.share.ShareManager;
import app.user.UserManager;
import speech.asr.AsrCredentials;
import toast.ToastUtil;
import window.LiveModule;

/**
 * 应用入口: 在任何页面 (及 RouteDispatcher 首次加载, 它在类初始化时取走各 hub 的 sink) 之前,
 * 填好各注册表与 hook, 并设置接口地址。
 */
public class App extends Application {

    @Override
    public void onCreate() {
        // The framework's onCreate must run before any of the app's own setup.
        super.onCreate();
        ToastUtil.init(this);
        // 接口地址取自设置项 (系统属性 api.host / api.scheme), 在此首次建立 ApiConfig
        ApiConfig.getInstance();
        registerHubs();

        // The logo is decoded once here and the same Bitmap is handed to ArticleSdkConfig,
        // ElementConfig and ShareManager below.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // 文章与组件页面的 fragment / view 工厂, Stats/Session/Page/Web 的 sink
        ArticleSdkConfig.getInstance().init(logo, this);
        ElementConfig.getInstance().setHeaderBitmap(logo);
        // 任务与邀请 (MissionHub)
        ShareManager.getInstance().setShareData(true, logo);
        // 直播相关的设置页、节目组件、LiveStudioHub、LaunchHandler
        LiveModule.getInstance().initialize(false);
        // 设置项 (系统属性, 同 api.host): 微信 app id / secret, 百度语音凭证, 直播列表与广播的打开方式; 未给出时为默认
        app.session.AppConfig.getInstance(this).setKeys(System.getProperty("wechat.appId"), System.getProperty("wechat.appSecret"));
        AsrCredentials.getInstance().setCredentials(System.getProperty("asr.appId"), System.getProperty("asr.key"), System.getProperty("asr.secret"));
        // Integer.getInteger falls back to 0 when the property is unset or not a valid integer,
        // for example a missing live.lineMode gives lineMode 0.
        LiveModule.getInstance().lineMode = Integer.getInteger("live.lineMode", 0);
        LiveModule.getInstance().setLiveType(Integer.getInteger("live.liveType", 0));
        // 登录跳转 (NavHub) 与用户推荐组件
        UserManager.getInstance().reset();
        // 圈子页面读取的登录状态、FileProvider 前缀与分享图标
        ApiProvider.getInstance().init(this);
        // 举报入口与 ReportPresenter 的发送
        AppSettings.getInstance().setEnabled(true);

        // Push message intents are routed to UmengNotificationService.
        PushAgent.getInstance(this).setPushIntentServiceClass(UmengNotificationService.class);
    }

    /**
     * 没有其他代码设置的 hub: 主页 tab 切换与用户主页 (LiveHub), 圈子与区域主页 (CircleRoutes),
     * 公告文件与签署 (NoticeHub), 隐私协议结果 (AppConfig)。
     */
    public final void registerHubs() {
        LiveHub.getInstance().setSink(new LiveHub.LiveSink() {
            @Override
            public void openLiveFeedById(Context ctx, int id) {
                // Opens the main screen on tab 6 without a restart and uses the given id as the
                // selected position, so openLiveFeedById(ctx, 42) becomes openLiveMain(ctx, 6,
                // false, 42).
                openLiveMain(ctx, 6, false, id);
            }

            @Override
            public void openLiveRoomById(Context ctx, String id) {
                UserMainPageActivity.start(ctx, id);
            }

            @Override
            public void openLiveHomePage(Context ctx) {
                MySettingActivity.start(ctx);
            }

            @Override
            public void openLiveMain(Context ctx, int tab, boolean refresh, int pos) {
                // The first MainActivity on the stack that is not finishing is reused; finishing
                // ones are skipped so a tab is never switched on a screen that is closing.
                for (Object activity : ActivityStack.getInstance().getActivities()) {
                    if (activity instanceof MainActivity && !((Activity) activity).isFinishing()) {
                        ((MainActivity) activity).switchTab(tab, pos);
                        // When the caller is not that MainActivity itself, it is brought forward
                        // with REORDER_TO_FRONT rather than recreated. NEW_TASK lets a
                        // non-activity context start it.
                        if (ctx != activity) ctx.startActivity(new Intent(ctx, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
                        // Returning here keeps the fallback below from starting a second
                        // MainActivity.
                        return;
                    }
                }
                // No live MainActivity was found, so a new one is started and reads tab, sel and
                // restart from its extras.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.putExtra("tab", tab);
                intent.putExtra("sel", pos);
                intent.putExtra("restart", refresh);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK on Android.
                if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        });
        // 圈子路由 (CycleHub) 与区域主页 (ContextHandler)
        CircleRoutes.register();
        NoticeHub.getInstance().setSink(new NoticeHub.NoticeSink() {
            @Override
            public void openNoticeDetail(Context ctx, String homeKey) {
                // The notice detail opens the PDF screen keyed by homeKey. The notice list below
                // opens the signing screen with the same arguments it was given.
                PdfActivity.launch(ctx, homeKey);
            }

            @Override
            public void openNoticeList(Context ctx, String id, String name, int type, boolean flag) {
                SignActivity.launch(ctx, id, name, type, flag);
            }
        });
        // 隐私协议: 启动页、引导页、未同意浏览页同意后进入首页并关闭自己;
        // 启动页 (agreed 标记为 true) 上暂不同意时进入未同意浏览页 (仅部分内容浏览)
        AppConfig.getInstance().setListener(new AppConfig.ConfigListener() {
            @Override
            public boolean isAllowed(Context ctx) {
                // Only the three entry screens open MainActivity and report true. Any other
                // context gets false and nothing is started.
                if (ctx instanceof AdActivity || ctx instanceof InitActivity || ctx instanceof BeforeAgreeActivity) {
                    MainActivity.start(ctx, 1, null);
                    return true;
                }
                return false;
            }

            @Override
            public boolean isAllowedFor(Context ctx, boolean allow) {
                // The browse-without-agreeing screen is opened only when allow is true, and the
                // result simply echoes allow.
                if (allow) ctx.startActivity(new Intent(ctx, BeforeAgreeActivity.class));
                return allow;
            }
        });
    }
}
