/*
 * Shows a page made of server-configured elements, stacked in a scrolling LinearLayout, together
 * with a paged feed in a RecyclerView, all under a pull-to-refresh layout. The channel type read
 * from the page parameters picks the feed. Type 3 gives a two-column staggered grid of short
 * videos paged by page number, and any other value gives a linear article list paged by the order
 * time of the last article received. Pull-to-refresh resets paging and reloads both the elements
 * and the feed, while load-more and list scroll-state changes fetch the next feed page. The
 * loading and elementRequesting flags keep one request of each kind in flight; the loader
 * callbacks clear them, and onResume resends a request whose flag was still set. A one-thread
 * scheduler compares the last scroll time against a two-second idle window and reports the
 * scrolling state to resultLauncher.
 */
package com.selveno.bdarticles.fragment;

import app.article.ArticleFeedPresenter;
import app.article.ArticleListPresenter2;
import app.article.ElementLoader;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleElementAdapter;
import com.selveno.bdarticles.adapter.BaseArticleAdapter;
import com.selveno.bdarticles.adapter.ShortVideoAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.list.OptimizedLinearLayoutManager;
import com.selveno.bdviews.list.OptimizedStaggeredGridLayoutManager;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.util.DisplayUtils;

import ui.builder.ElementRenderer;

import event.ContentSelectedEvent;
import event.FollowEvent;
import event.ReadSuccessEvent;
import event.RegionFollowEvent;
import event.SubscribeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DIYSingleFragment extends ElementBaseFragment implements OnRefreshListener, OnLoadMoreListener, NestedScrollView.OnScrollChangeListener {

    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout container;
    public NestedScrollView scrollView;
    public LoadingView loadingView;
    public RecyclerView recyclerView;
    /**
     * Selects the feed kind: 3 means the short-video grid with videoLoader, and any other value
     * means the article list with articleLoader. It is set from channel_type in readArguments.
     */
    public int channelType = 1;
    /**
     * True while a feed page request is in flight. loadArticles returns early while it is set, and
     * the feed callbacks' finish clears it.
     */
    public boolean loading = false;
    public BaseArticleAdapter adapter;
    public ArticleFeedPresenter articleLoader;
    public ScheduledExecutorService scheduler;
    public ElementLoader elementLoader;
    public List elements;
    /**
     * True while an element request is in flight. loadElements sets it, and it is cleared in the
     * element loader's finish and at the end of renderElements.
     */
    public boolean elementRequesting;
    /**
     * Time of the last scroll in milliseconds. The scroll listeners write it, and checkIdleScroll
     * reads it on the scheduler thread.
     */
    public long lastScrollTime;
    /**
     * Cursor for the article feed: the order time of the last Article received, or -1 to ask for
     * the first page.
     */
    public long lastOrderTime = -1;
    /**
     * Passed to articleLoader. It stays true until a non-empty article page arrives and is set
     * back to true on refresh.
     */
    public boolean firstPage = true;
    public ArticleListPresenter2 videoLoader;
    /**
     * One-based page index for the video feed. It advances only after a non-empty page, so an
     * empty page is requested again on the next load.
     */
    public int pageNumber = 1;
    public int pageSize = 3;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diy_single;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Only the first object of the pageParams JSON array is read. An absent key keeps the
        // current subPageId or channelType, and a parse failure is only logged, keeping any value
        // already set before it.
        if (pageParams != null) {
            try {
                JSONArray array = new JSONArray(pageParams);
                JSONObject config = array.getJSONObject(0);
                if (config.has("channelid")) {
                    subPageId = config.getInt("channelid");
                }
                if (config.has("channel_type")){
                    channelType = config.getInt("channel_type");
                }
            } catch (JSONException e) {
                Log.e(tag, "config parse error: ", e);
            }
        }
    }

    @Override
    public void initView(View root) {
        container = root.findViewById(R.id.container);
        refreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        loadingView = root.findViewById(R.id.loading);
        recyclerView = root.findViewById(R.id.artlist);
        scrollView = root.findViewById(R.id.scroll);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        scrollView.setOnScrollChangeListener(this);
        // Paging starts over each time the view is ready, before the adapter and loaders are
        // built.
        lastOrderTime = -1;
        firstPage = true;
        initRecyclerView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flag still set here would make loadElements or loadArticles return early, so it is
        // cleared and the request is sent again. A pending element request also resends the feed
        // request.
        if (elementRequesting) {
            elementRequesting = false;
            loading = false;
            refreshLayout.finishRefresh();
            loadElements();
            loadArticles();
        } else if (loading) {
            loading = false;
            loadArticles();
        }
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The channel type decides both the layout and the adapter. The adapter type chosen here
        // also decides whether follow and subscribe events reach dismissElement.
        if (channelType == 3) {
            OptimizedStaggeredGridLayoutManager manager = new OptimizedStaggeredGridLayoutManager(baseActivity, 2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // Adds 7 dp of padding on every side of the grid, converted to pixels for the current
            // display.
            int space = DisplayUtils.dpToPx(baseActivity, 7f);
            recyclerView.setPadding(space, space, space, space);
            adapter = new ShortVideoAdapter(baseActivity);
        } else {
            LinearLayoutManager manager = new OptimizedLinearLayoutManager(baseActivity);
            manager.setInitialPrefetchItemCount(0);
            recyclerView.setLayoutManager(manager);
            adapter = new ArticleElementAdapter(baseActivity);
        }
        recyclerView.setAdapter(adapter);
        // The loaders must exist before startIdleTimer adds the scroll listener, because that
        // listener calls loadArticles.
        initElementLoader();
        initLoaders();
        startIdleTimer();
    }

    private void initLoaders() {
        articleLoader = new ArticleFeedPresenter(baseActivity, this, new ArticleFeedPresenter.FeedView() {
            @Override
            public void showArticles(List data, boolean refresh) {
                // The loop leaves lastOrderTime at the order time of the last Article in the page.
                // For order times 500, 480 and 470, the next request is sent with 470. Non-Article
                // items do not move the cursor.
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        Object item = data.get(i);
                        if (item instanceof Article) {
                            lastOrderTime = ((Article) item).getOrdertime();
                        }
                    }
                    // A refresh replaces the list; any later page is appended.
                    if (refresh) {
                        adapter.replaceItems(data);
                    } else {
                        adapter.appendItems(data);
                    }
                    if (!data.isEmpty()) {
                        firstPage = false;
                    }
                }
            }

            @Override
            public void error(int code, String message) {
                adapter.appendItems(null);
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Releases the feed guard so the next load-more or scroll can request a page.
                loading = false;
                refreshLayout.finishLoadMore();
            }
        });
        videoLoader = new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void showArticles(List data, boolean refresh) {
                // A null page is treated as empty, so a refresh with no data clears the grid.
                if (data == null) {
                    data = new ArrayList();
                }
                if (refresh) {
                    adapter.replaceItems(data);
                } else {
                    adapter.appendItems(data);
                }
                // Example: with pageNumber 1 and pageSize 3, a page of three videos moves
                // pageNumber to 2, while an empty page leaves it at 1.
                if (!data.isEmpty()) {
                    pageNumber += 1;
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                loading = false;
                refreshLayout.finishLoadMore();
            }
        });
    }

    public final void initElementLoader() {
        elementLoader = new ElementLoader(0, baseActivity, new ElementLoader.ElementCallback() {

            @Override
            public void onLoading() {
                // Ends the refresh header as soon as the element request starts, passing false.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(List data) {
                // Kept for renderElements, which iterates this list and so needs it to be
                // non-null.
                elements = data;
                container.removeAllViews();
                renderElements();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                loadingView.fadeOut();
                // Clears the guard whether or not onSuccess ran, so a failed request does not
                // block the next refresh.
                elementRequesting = false;
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        loadArticles();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Resets all paging state before reloading, so both feeds start again from their first
        // page.
        lastOrderTime = -1;
        pageNumber = 1;
        firstPage = true;
        loadElements();
        loadArticles();
    }

    public final void loadArticles() {
        // Guards against overlapping feed requests; load-more, scroll-state changes and onResume
        // all come through here.
        if (loading) {
            return;
        }
        loading = true;
        if (channelType == 3) {
            // The video feed pages by page number and size, while the article feed pages by the
            // order-time cursor and firstPage.
            videoLoader.loadArticleList(pageNumber, pageSize, subPageId);
        } else {
            articleLoader.loadArticles(lastOrderTime, subPageId, firstPage, pageId);
        }
    }

    public final void loadElements() {
        if (elementRequesting) {
            return;
        }
        elementRequesting = true;
        elementLoader.loadElements(pageId);
    }

    public final void renderElements() {
        container.removeAllViews();
        // Each element contributes optional top and bottom views around its body. Null entries are
        // skipped, and an element whose body renders as null is dropped along with its top and
        // bottom views.
        for (Object obj : elements) {
            Element element = (Element) obj;
            if (element == null) {
                continue;
            }
            View topView = ElementRenderer.createTopView(element, baseActivity);
            View body = presenter.renderElement(element, baseActivity, container);
            View bottomView = ElementRenderer.createBottomView(element, baseActivity);
            if (body == null) {
                continue;
            }
            if (topView != null) {
                container.addView(topView);
            }
            container.addView(body);
            if (bottomView != null) {
                container.addView(bottomView);
            }
        }
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        // Clears the element guard and ends the refresh as successful once the views are in place.
        elementRequesting = false;
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event) {
        super.doFollowSuccess(event);
        // Only the article adapter removes the followed item; in the video grid, the event reaches
        // only the base class.
        if (adapter instanceof ArticleElementAdapter) {
            ((ArticleElementAdapter) adapter).dismissElement(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent event) {
        if (adapter != null) {
            adapter.updateSelectedId(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent event) {
        if (adapter != null) {
            adapter.incrementReadCount(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doRegionFollowSuccess(RegionFollowEvent event) {
        super.doRegionFollowSuccess(event);
        if (adapter instanceof ArticleElementAdapter) {
            ((ArticleElementAdapter) adapter).dismissElement(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doScribeSuccess(SubscribeEvent event) {
        super.doScribeSuccess(event);
        if (adapter instanceof ArticleElementAdapter) {
            ((ArticleElementAdapter) adapter).dismissElement(event);
        }
    }

    private void startIdleTimer() {
        lastScrollTime = System.currentTimeMillis();
        // A single background thread checks for idle scrolling every second. Any earlier one is
        // shut down first, and this one is shut down in onDestroy.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(() -> checkIdleScroll(), 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll-state change while no page is loading and the list can
                // still scroll toward its top, that is, while it is not at the top.
                if (!loading) {
                    if (recyclerView.canScrollVertically(-1)) {
                        loadArticles();
                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll resets the idle window that checkIdleScroll measures.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, DIYSingleFragment.this);
                }
            }

        });
    }

    private void checkIdleScroll() {
        // Runs on the scheduler thread once a second. With lastScrollTime 10000 and now 12500,
        // idleTime is 2500 and the page is reported idle.
        long idleTime = System.currentTimeMillis() - lastScrollTime;
        if (idleTime > 2000) {
            // No scrolling for two seconds: report the page as idle.
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false, DIYSingleFragment.this);
            }
        }
    }

    @Override
    public void onUnfolded() {
        // Both fold callbacks set the adapter's content width: the full screen width when
        // unfolded, the folded width when folded.
        if (adapter != null && baseActivity != null) {
            int width = DisplayUtils.getScreenWidth(baseActivity);
            adapter.setContentWidth(width);
        }
    }

    @Override
    public void onFolded() {
        if (adapter != null && baseActivity != null) {
            int width = DisplayUtils.getFoldedWidth(baseActivity);
            adapter.setContentWidth(width);
        }
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        if (refreshLayout != null) {
            // Starts a refresh through the refresh layout after the base class marks the page
            // refreshed.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling the outer NestedScrollView also notifies the presenter and counts as activity
        // for the idle check.
        if (presenter != null) {
            presenter.getEventNotifier().notifyScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (resultLauncher != null) {
            resultLauncher.setScrolling(true, DIYSingleFragment.this);
        }
    }
}
