/*
 * Sends page action logs for articles, channels and pages. Each public view or click method first
 * checks ActionLogConfig.enabled. A builder then fills an ActionLogParam with the page type, the
 * id and a call type of 0 for views or 1 for clicks. sendLog adds device and user fields and posts
 * the param through LogApi.savePageLog.
 */
package app.stats;

import android.content.Context;

import com.selveno.bdbase.entity.ActionLogParam;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.util2.DeviceInfo2;
import io.reactivex.rxjava3.schedulers.Schedulers;
import config.ActionLogConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class ActionLogs {

    public static void logArticleView(Context context, String articleId) {

        if (!ActionLogConfig.enabled) return;
        logArticle(context, articleId, 0);
    }

    public static void logChannelView(Context context, int channelId) {

        if (!ActionLogConfig.enabled) return;
        logChannel(context, channelId, 0);
    }

    public static void logPageView(Context context, int pageId) {

        if (!ActionLogConfig.enabled) return;
        logPage(context, pageId, 0);
    }

    public static void logArticleClick(Context context, String articleId) {

        if (!ActionLogConfig.enabled) return;
        logArticle(context, articleId, 1);
    }

    public static void logChannelClick(Context context, int channelId) {

        if (!ActionLogConfig.enabled) return;
        logChannel(context, channelId, 1);
    }

    public static void logPageClick(Context context, int pageId) {

        if (!ActionLogConfig.enabled) return;
        logPage(context, pageId, 1);
    }

    public static void sendLog(Context context, ActionLogParam param) {

        // Device id, OS and, when a user is saved, the user id are written onto the caller's param
        // object itself.
        param.setDeviceId(DeviceInfo2.getDeviceUniqueId(context, false));
        param.setOs("Android");
        User user = UserSave.getUser(context);
        if (user != null) {
            param.setUid(user.getId());
        }

        // The request is subscribed on the io scheduler and delivered on the main thread.
        // handleResult leaves the returned Result unused.
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(LogApi.class)
                .savePageLog(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object o) {

                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {

                    }
                });
    }

    /**
     * When called directly, the three builders skip the enabled check that the public methods
     * perform.
     */
    public static void logArticle(Context context, String articleId, int callType) {

        ActionLogParam param = new ActionLogParam();
        param.setPageType(ActionLogParam.PAGE_TYPE_ARTICLE);
        param.setArticleId(articleId);
        param.setCallType(callType);
        sendLog(context, param);
    }

    public static void logChannel(Context context, int channelId, int callType) {

        ActionLogParam param = new ActionLogParam();
        param.setPageType(ActionLogParam.PAGE_TYPE_CHANNEL);
        // The int channel id is sent as a string in the feed id field.
        param.setFeedId(channelId + "");
        param.setCallType(callType);
        sendLog(context, param);
    }

    public static void logPage(Context context, int pageId, int callType) {

        ActionLogParam param = new ActionLogParam();
        param.setPageType(ActionLogParam.PAGE_TYPE_PAGE);
        // The int page id is sent as a string in the channel id field.
        param.setChannelId(pageId + "");
        param.setCallType(callType);
        sendLog(context, param);
    }
}
