/*
 * Exposes article-page actions to a WebView's JavaScript: refresh, comment reporting, channel
 * subscription, commenting, approval reporting, sharing and navigation. Methods annotated for
 * JavaScript run on the WebView's bridge thread, so the ones that touch UI post their work to the
 * main looper before calling the activity or report controller. The constructor starts an
 * asynchronous config load whose result later drives approve.
 */
package webbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.selveno.bdarticles.activity.ArticleBaseActivity;
import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdreport.views.ReportController;

import integral.IntegralReporter;

import java.util.List;

public class ArticleJsBridge {

    public final ArticleBaseActivity activity;
    public final ReportController reportView;
    /**
     * Raw list of IntegralConfig entries; stays null until the loader succeeds, and stays null for
     * good if it fails.
     */
    public List configs;

    public ArticleJsBridge(ArticleBaseActivity activity) {
        this.activity = activity;
        reportView = new ReportController(activity, 2, "1663225440690");
        // The load is asynchronous, so approve calls arriving before onLoaded find configs null
        // and report nothing.
        new ListLoader(activity).loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                configs = list;
            }

            @Override
            public void onError() {
                // do nothing
            }
        });
    }

    @JavascriptInterface
    public void dataRefresh(String id, String type) {
        // Posted to the main thread because the bridge thread must not drive activity UI;
        // refreshData then runs there.
        new Handler(Looper.getMainLooper()).post(() -> refreshData(id, type));
    }

    public final void refreshData(String id, String type) {
        activity.switchArticle(id, type);
    }

    @JavascriptInterface
    public void remarkReport(String remarkId, String remarkText) {
        // Report dialog must be shown from the main thread, hence the post.
        new Handler(Looper.getMainLooper()).post(() -> reportRemark(remarkId, remarkText));
    }

    public final void reportRemark(String remarkId, String remarkText) {
        reportView.showReportDialog(remarkId, remarkText);
    }

    @JavascriptInterface
    public void subscribe(int id, boolean isSubscribed) {
        // Copies into finals so the anonymous Runnable can capture them.
        final int fId = id;
        final boolean fIsSubscribed = isSubscribed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.updateChannelOrder(fId, fIsSubscribed);
            }
        });
    }

    /**
     * Runs directly on the bridge thread; it builds a Comment from the page's user fields and
     * hands it with the article id to the activity.
     */
    @JavascriptInterface
    public void comment(String articleId, String userId, String userName, String content) {
        Comment comment = new Comment();
        comment.setUname(userName);
        comment.setUserid(userId);
        comment.setContent(content);
        activity.openRemarkPage(comment, articleId);
    }

    /**
     * Sends one report per loaded config, passing each config's id with the member and item ids
     * and a trailing 0; with no configs loaded nothing is sent.
     */
    @JavascriptInterface
    public void approve(String memberid, String id) {
        if (configs != null) {
            for (IntegralConfig config : (List<IntegralConfig>) configs) {
                IntegralReporter.report(activity, config.getId(), memberid, id, 0);
            }
        }
    }

    /**
     * These three calls go straight to the activity without posting to the main looper.
     */
    @JavascriptInterface
    public void shareWX(int mediumid) {
        activity.shareTo(mediumid);
    }

    @JavascriptInterface
    public void openHash() {
        activity.openBlockchain();
    }

    @JavascriptInterface
    public void goChannel(int channelid, int nodeid) {
        ChannelActivity.start(activity, channelid, nodeid);
    }


}
