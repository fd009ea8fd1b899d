/*
 * JavaScript bridge for the digital-article page, offering refresh, comment reporting and approval
 * reporting. The constructor sets up a report controller and starts an asynchronous config load;
 * approve uses whatever configs that load has delivered. Only remarkReport is posted to the main
 * looper; the other two methods run on the WebView's bridge thread.
 */
package webbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdreport.views.ReportController;

import integral.IntegralReporter;

import java.util.List;

public class DigitalArticleJsBridge {

    public final DigitalArticleActivity activity;
    public final ReportController reportView;
    /**
     * Raw list of IntegralConfig entries; null until the loader calls onLoaded, and left null on
     * error.
     */
    public List configs;

    public DigitalArticleJsBridge(DigitalArticleActivity activity) {
        this.activity = activity;
        reportView = new ReportController(activity, 2, "1663225440690");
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
        // Calls the activity directly from the bridge thread, without a main-looper post.
        activity.reloadArticle(id, type);
    }

    @JavascriptInterface
    public void remarkReport(String remarkId, String remarkText) {
        // Final copies let the anonymous Runnable capture the arguments for the main-thread post.
        final String fRemarkId = remarkId;
        final String fRemarkText = remarkText;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reportView.showReportDialog(fRemarkId, fRemarkText);
            }
        });

    }

    @JavascriptInterface
    public void approve(String memberid, String id) {
        if (configs != null) {
            for (IntegralConfig config : (List<IntegralConfig>) configs) {
                // This reporter call has four arguments, unlike the five-argument call in
                // ArticleJsBridge.
                IntegralReporter.report(activity, config.getId(), memberid, id);
            }
        }
    }
}
