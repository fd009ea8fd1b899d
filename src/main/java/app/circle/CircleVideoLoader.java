package app.circle;

import android.content.Context;

import app.callback.ListCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

/**
 * Pages through circle themes: the feed lists of CircleListFragment and their video-only
 * counterparts played by CircleVideoActivity (same list type, video = 1).
 */
public class CircleVideoLoader {
    private final Context context;
    private final ListCallback listener;

    public CircleVideoLoader(Context context, ListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadRecommend(int page, int size, String circleId) {
        load("recommend", circleId, null, 0, page, size);
    }

    public void loadFollow(int page, int size) {
        load("follow", null, null, 0, page, size);
    }

    public void loadNearby(int page, int size) {
        load("nearby", null, null, 0, page, size);
    }

    public void loadCircleThemes(String circleId, int page, int size) {
        load("circle", circleId, null, 0, page, size);
    }

    public void loadByStatus(int page, int size, String circleId, String status) {
        load("status", circleId, status, 0, page, size);
    }

    // Video lists, in the order of the feed list types 0, 1, 2, 4 and 6 they are opened from.
    public void loadHomeVideos(int page, int size, String circleId) {
        load("recommend", circleId, null, 1, page, size);
    }

    public void loadHotVideos(int page, int size) {
        load("follow", null, null, 1, page, size);
    }

    public void loadNearbyVideos(int page, int size) {
        load("nearby", null, null, 1, page, size);
    }

    public void loadSearchVideos(String circleId, int page, int size) {
        load("circle", circleId, null, 1, page, size);
    }

    public void loadUserVideos(int page, int size, String circleId, String status) {
        load("status", circleId, status, 1, page, size);
    }

    private void load(String scope, String circleId, String status, int video, int page, int size) {
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(CircleApi.class)
                .getThemes(scope, circleId, status, video, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<CircleTheme>>>(context) {
                    @Override
                    public void onData(Result<List<CircleTheme>> result) {
                        if (listener == null) {
                            return;
                        }
                        if (result.getCode() == 200) {
                            listener.onList(result.getData());
                        } else {
                            listener.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.finish();
                        }
                    }
                });
    }
}
