/*
 * Fetches a channel's timeline and the articles inside one timeline entry, and delivers both to a
 * TimeLimitView. loadTimeLimit builds a TimeLimeParam from channel, page and size and hands it to
 * loadTimeLimitPage, which shows the timeline list. loadArticles requests articles for a date and
 * divcol and returns them with the caller's scrollNext value. Both requests run on the IO
 * scheduler, deliver on the main thread and are disposed with the lifecycle owner.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.TimeLimeParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import autodispose2.AutoDispose;
import io.reactivex.rxjava3.schedulers.Schedulers;
import data.remote.ArticleApi;

public class TimeLimitPresenter {
    public final Context context;
    public final TimeLimitView view;
    public final LifecycleOwner lifecycleOwner;


    public TimeLimitPresenter(Context context, LifecycleOwner lifecycleOwner, TimeLimitView view) {
        this.context = context;
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void loadTimeLimit(int channel, int page, int size) {
        TimeLimeParam timeLimeParam = new TimeLimeParam();
        timeLimeParam.setChannel(channel);
        timeLimeParam.setPage(page);
        timeLimeParam.setSize(size);
        // artSize is always 3 for calls made through loadTimeLimit; a caller that needs another
        // value must build the param itself and call loadTimeLimitPage.
        timeLimeParam.setArtSize(3);
        loadTimeLimitPage(timeLimeParam);
    }


    /**
     * Sends the given param unchanged; this path's onFinish calls view.finish, unlike the one in
     * loadArticles.
     */
    public void loadTimeLimitPage(TimeLimeParam timeLimeParam) {
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getTimeline(timeLimeParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    /**
                     * 处理接口返回的文章
                     * @param result 结果
                     */
                    public void handleResult(Result result) {
                        // A 200 passes the raw list through, null included; other codes go to
                        // error.
                        if (result.getCode() == 200) {
                            if (view != null)
                                view.showTimeLimit((List) result.getData());
                        } else {
                            if (view != null)
                                view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }


    /**
     * 获取某一时间范围的文章
     *
     * @param channel    频道id
     * @param date       时间日期
     * @param page       页码
     * @param size       大小
     * @param divcol     分区id
     * @param scrollNext 是否滚动到下一个
     */
    public void loadArticles(int channel, String date, int page, int size, String divcol, int scrollNext) {
        // Calls getTimelineArticles with the parameters in the order channel, date, page, size,
        // divcol; scrollNext is not sent and is only carried through to the view.
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getTimelineArticles(channel, date, page, size, divcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    // Empty, so loading articles never triggers view.finish; only the timeline
                    // request does.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    /**
                     * 处理接口返回的文章
                     * @param result 结果
                     */
                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            // scrollNext is echoed unchanged: a call with scrollNext 1 yields
                            // showArticles(list, 1).
                            if (view != null)
                                view.showArticles((List) result.getData(), scrollNext);
                        } else {
                            if (view != null)
                                view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }


    /**
     * showTimeLimit receives timeline results and showArticles receives loadArticles results.
     * error serves both requests, while finish is called only for the timeline request.
     */
    public interface TimeLimitView {

        void showTimeLimit(List data);

        void showArticles(List data, int scrollNext);

        void error(int code, String msg);

        void finish();
    }
}
