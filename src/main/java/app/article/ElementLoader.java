/*
 * Loads a page's element list and fills in each banner element by fetching its banners before
 * reporting the list. loadElements fetches elements by page id and by the loader's type, counts
 * every element whose element id is 1 into pendingCount, and then calls parseElementBanners for
 * each of them. Each banner completion decrements the counter, whether it loaded, came back empty,
 * failed, or had unparsable config. The full list goes to onSuccess once the counter reaches zero,
 * or at once when there are no banner elements. pendingCount and data are shared by all the
 * observers, and every observer observes on the main thread.
 */
package app.article;



import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.content.Context;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import data.remote.ElementApi;

public class ElementLoader {
    public final ElementCallback callback;
    /**
     * Holds the element list from the last 200 page response. Each such response replaces it
     * rather than merging, and it is the list passed to onSuccess.
     */
    public List data;
    public final Context context;
    /**
     * Sent as the second argument of getPageElements, alongside the page id.
     */
    public final int type;
    // banner elements whose banner data is still being loaded
    public int pendingCount = 0;

    public ElementLoader(int type, Context context, ElementCallback callback) {
        this.context = context;
        this.callback = callback;
        this.type = type;
    }

    /**
     * Reads the element's config as JSON, where banner_ids is required and region is optional. A
     * missing banner_ids or malformed config throws JSONException, which is handled like a blank
     * id string, so the element still counts as done. If that decrement is the last one, onSuccess
     * and finish are both called here, because no observer exists for this element to call finish.
     */
    public final void parseElementBanners(final Element element) {
        try {
            JSONObject jsonObject = new JSONObject(element.getConfig());
            final String banners = jsonObject.getString("banner_ids");
            final String region;
            if(jsonObject.has("region")) {
                region = jsonObject.getString("region");
            } else {
                region = null;
            }
            // Ids made only of spaces skip the request entirely, and the element keeps its
            // existing data.
            if (banners.trim().isEmpty()) {
                pendingCount--;
                if (pendingCount == 0 && callback != null) {
                    callback.onSuccess(data);
                    callback.finish();
                }
                return;
            } else {
                RetrofitProvider.getInstance(context).createRetrofit().create(ElementApi.class)
                        .getBanners(banners, region)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver(context) {
                            @Override
                            public void onFinish() {
                                // finish is called only if no banner load is still outstanding
                                // when this hook runs.
                                if (pendingCount == 0 && callback != null) {
                                    callback.finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request still counts as done for its element.
                                pendingCount--;
                                if (pendingCount == 0 && callback != null) {
                                    callback.onSuccess(ElementLoader.this.data);
                                }
                                super.onError(e);
                            }

                            @Override
                            public void onData(Object data) {
                                handleResult((Result) data);
                            }

                            public void handleResult(Result result) {
                                if (result.getCode() == 200) {
                                    List list = (List) result.getData();
                                    // A non-200 result or a null or empty list leaves the element's
                                    // existing data unchanged, but it still counts as done.
                                    if (list != null && !list.isEmpty()) {
                                        element.setData(list);
                                    }
                                }
                                // For example, a page with two banner elements starts at 2. The
                                // first response brings it to 1 and reports nothing; the second
                                // brings it to 0 and sends the whole list, with both elements
                                // updated, to onSuccess.
                                pendingCount--;
                                if (pendingCount == 0 && callback != null) {
                                    callback.onSuccess(ElementLoader.this.data);
                                }
                            }
                        });
            }
        } catch (JSONException ex) {
            pendingCount--;
            if (pendingCount == 0 && callback != null) {
                callback.onSuccess(data);
                callback.finish();
            }
        }
    }

    public void loadElements(int pageId) {
        // Reset so that counts left from an earlier page load do not carry into this one.
        pendingCount = 0;
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ElementApi.class).getPageElements(pageId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // While banner elements are pending, finish is left to the banner
                        // observers or to the direct path in parseElementBanners.
                        if (pendingCount == 0 && callback != null) {
                            callback.finish();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            // onLoading is called after BaseObserver's own network-error handling.
                            callback.onLoading();
                        }
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            ElementLoader.this.data = (List) result.getData();
                            //用来处理返回空数据，防止NPE
                            if (ElementLoader.this.data == null) {
                                ElementLoader.this.data = new ArrayList<>();
                            }
                            // All banner elements are counted before any parsing starts, because
                            // parseElementBanners can decrement synchronously on blank or bad
                            // config. In a single combined loop, the first such element would take
                            // the counter from 1 to 0 and report success before later banners were
                            // counted.
                            for (final Element element : (List<Element>) ElementLoader.this.data) {
                                if (element.getElementid() == 1) {//banner element
                                    pendingCount++;
                                }
                            }
                            if (pendingCount > 0) {
                                for (final Element element : (List<Element>) ElementLoader.this.data) {
                                    if (element.getElementid() == 1) {//banner
                                        parseElementBanners(element);
                                    }
                                }
                            } else {
                                // With no banner elements, the list is reported at once, even when
                                // it is empty.
                                if (callback != null) {
                                    callback.onSuccess(ElementLoader.this.data);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface ElementCallback {
        void onSuccess(List<Element> data);

        void onLoading();

        void error(int code, String msg);

        void finish();
    }
}
