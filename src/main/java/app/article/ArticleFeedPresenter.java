/*
 * Loads one page of a channel feed, turns each raw item into an Article or an element wrapper, and
 * shows the page only after the banner requests for those elements have returned. loadArticles
 * fetches the page. For each element whose id is 1, it raises pendingCount and calls loadBanners,
 * which fetches banners and stores them on that element before lowering the count. Whichever
 * callback brings pendingCount to zero calls showArticles with the shared articles list and the
 * refresh flag. Both network calls run on the IO scheduler, deliver on the main thread and are
 * disposed with the lifecycle owner.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ElementWithView;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import autodispose2.AutoDispose;
import io.reactivex.rxjava3.schedulers.Schedulers;
import data.remote.ArticleApi;
import data.remote.ElementApi;

/**
 * 文章流展示
 * 使用AutoDispose进行绑定
 */
public class ArticleFeedPresenter {

    public final Context context;
    public final FeedView view;
    public final LifecycleOwner lifecycleOwner;

    public ArticleFeedPresenter(Context context, LifecycleOwner lifecycleOwner, FeedView view) {
        this.context = context;
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
    }

    // 尚未返回的横幅请求数，归零后才展示文章
    public int pendingCount = 0;
    public boolean refresh;
    /**
     * Holds the page being converted. Items are replaced in place, so the list given to
     * showArticles mixes Article and ElementWithView objects, and banner callbacks change elements
     * that are already inside it.
     */
    public List articles;

    /**
     * Reads banner_ids and an optional region from the element's JSON config and requests those
     * banners. Each call must follow a pendingCount increment, because the early exits and each
     * handled response lower the count once.
     */
    public final void loadBanners(Element element) {
        String bannerIds;
        String region;
        try {
            JSONObject config = new JSONObject(element.getConfig());
            // getString throws JSONException when banner_ids is absent, which sends control to the
            // catch branch below; region stays null when its key is missing.
            bannerIds = config.getString("banner_ids");
            region = config.has("region") ? config.getString("region") : null;
            // Whitespace-only ids count as no banners: no request is sent, but the count still
            // drops so the page is not held back waiting for it.
            if ("".equals(bannerIds.trim())) {
                pendingCount--;
                // When this is reached from the conversion loop in loadArticles, that call's own
                // hold keeps the count above zero here, so the list is shown by the later
                // decrement instead.
                if (pendingCount == 0) {
                    if (view != null) {
                        view.showArticles(articles, refresh);
                        view.finish();
                    }
                }
                return;
            }
        } catch (JSONException e) {
            pendingCount--;
            if (pendingCount == 0) {
                if (view != null) {
                    view.showArticles(articles, refresh);
                    view.finish();
                }
            }
            return;
        }

        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ElementApi.class)
                .getBanners(bannerIds, region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // Only the callback that sees the count at zero finishes the view, so
                        // finish is held back while other banner or page work is still pending.
                        if (pendingCount == 0) {
                            if (view != null) {
                                view.finish();
                            }
                        }
                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {
                        // Banners replace the element's data only when the response is 200 and
                        // non-empty; otherwise the element keeps its previous data, but the count
                        // is still lowered.
                        if (result.getCode() == 200) {
                            List data = (List) result.getData();
                            if (data != null && !data.isEmpty()) {
                                // element is the ElementWithView that loadArticles put into
                                // articles, so setting data here changes the very item the view
                                // will receive.
                                element.setData(data);
                            }
                        }
                        pendingCount--;
                        // The response that brings the count to zero shows the whole page; the
                        // showing happens here and the finishing comes from onFinish.
                        if (pendingCount == 0) {
                            if (view != null) {
                                view.showArticles(articles, refresh);
                            }
                        }
                    }
                });

    }

    /**
     * The isFirst flag is stored in refresh, and later banner callbacks pass it to
     * showArticles.
     */
    public void loadArticles(long orderTime, int channelId, boolean isFirst, int pageId) {
        refresh = isFirst;
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getChannelArticlesPage(orderTime, channelId, isFirst, pageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // While banner requests are still outstanding, the page response does not
                        // finish the view; the last banner callback's onFinish does.
                        if (pendingCount == 0) {
                            if (view != null) {
                                view.finish();
                            }
                        }
                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {
                        // A non-200 code reports an error and shows nothing; a 200 with null data
                        // neither shows nor reports anything.
                        if (result.getCode() == 200) {
                            if (result.getData() != null) {
                                articles = (List) result.getData();

                                if (articles == null) {
                                    articles = new ArrayList();
                                }
                                // Holds the count above zero for the whole conversion loop, so no
                                // banner path can show a half-converted list. Example with two
                                // banner elements: 0 becomes 1, then 2 and 3 as each banner
                                // starts, 2 after the loop, and the second banner response takes
                                // it to 0 and shows the page.
                                pendingCount++;
                                if (!articles.isEmpty()) {
                                    for (int i = 0; i < articles.size(); i++) {
                                        Object o = articles.get(i);
                                        // Each raw item is round-tripped through JSON so it can be
                                        // rebuilt as a typed object; serializeNulls keeps null
                                        // fields in the text.
                                        Gson gson = new GsonBuilder()
                                                .serializeNulls()
                                                .create();
                                        String json = gson.toJson(o);
                                        Object converted;
                                        // The choice is a substring test on the serialized text:
                                        // any item whose JSON contains elementid becomes an
                                        // element, and all others become articles.
                                        if (json.contains("elementid")) {
                                            Element element = gson.fromJson(
                                                    json,
                                                    Element.class);
                                            ElementWithView elementWithView = new ElementWithView(element);

                                            converted = elementWithView;

                                            // Only elements with id 1 load banners. The wrapper,
                                            // not a bare Element, is passed so that the fetched
                                            // data lands on the object stored in the list.
                                            if (element.getElementid() == 1) {
                                                pendingCount++;
                                                loadBanners(elementWithView);
                                            }
                                        } else {
                                            Article article = gson.fromJson(
                                                    json,
                                                    Article.class);
                                            converted = article;
                                        }
                                        // Replacing by index keeps the server's order of articles
                                        // and elements.
                                        articles.set(i, converted);
                                    }
                                }
                                // Releases the hold taken before the loop; if no banner requests
                                // are outstanding, this reaches zero and shows the page at once.
                                pendingCount--;
                                if (pendingCount == 0) {
                                    if (view != null) {
                                        view.showArticles(articles, refresh);
                                    }
                                }
                            }
                        } else {
                            if (view != null) {
                                view.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface FeedView {
        void showArticles(List articles, boolean isFirst);

        void error(int code, String msg);

        void finish();
    }

}
