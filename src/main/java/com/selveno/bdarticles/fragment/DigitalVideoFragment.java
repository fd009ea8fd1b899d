/*
 * Shows a page of rendered elements above a two-column article grid, with pull-to-refresh and
 * paging. Arguments supply a JSON config, a page id and a title. When the view is ready, the
 * fragment registers with EventBus and wires the adapter, an element loader, the channel id taken
 * from the config and an article loader. A refresh reloads the elements and the first article
 * page, and reaching the bottom or pulling for more requests the next page. A one-thread scheduler
 * and the scroll callbacks share lastScrollTime to tell resultLauncher when scrolling starts and
 * when it has stopped for two seconds.
 */
package com.selveno.bdarticles.fragment;

import app.article.ArticleListPresenter2;
import app.article.ElementLoader;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.RecommedAdapter;
import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import ui.builder.ElementRenderer;

import event.FollowEvent;
import event.ReadSuccessEvent;
import event.RegionFollowEvent;
import event.SubscribeEvent;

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

public class DigitalVideoFragment extends ElementBaseFragment implements OnRefreshListener, OnLoadMoreListener, NestedScrollLayout.ScrollListener {

    public LinearLayout container;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public RecommedAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * JSON array string from the arguments; only the "channelid" of its first object is read.
     */
    public String config;
    public int pageId;
    /**
     * Set to -1 on view ready and on refresh, then overwritten with the order time of the last
     * Article in each non-empty batch.
     */
    public long lastOrderTime = -1;
    public boolean hasMore = true;
    public LinearLayoutManager layoutManager;
    public NestedScrollLayout scrollLayout;
    public int channelId;
    public ElementLoader elementLoader;
    /**
     * Guard so only one element request runs at a time; cleared by the loader's finish callback
     * and by showElements.
     */
    public boolean loadingElements;
    public List elements;
    public ArticleListPresenter2 articleLoader;
    public ScheduledExecutorService scheduler;
    /**
     * Written by scroll callbacks on the main thread and read by the scheduler thread to measure
     * idle time.
     */
    public long lastScrollTime;
    /**
     * Guards refreshArticles and bottom-of-list paging; cleared when the article loader calls
     * finish.
     */
    public boolean loading = false;
    /**
     * One-based page number: refresh sets it to 1 and each next-page request increments it before
     * sending.
     */
    public int page = 1;
    public String title;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_digital_video;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // With null arguments, config stays null and pageId stays 0, so parseChannelId leaves
        // channelId at 0.
        if (arguments != null) {
            this.config = arguments.getString("config");
            this.pageId = arguments.getInt("id");
            this.title = arguments.getString("title");
        }
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // in case the view becomes ready again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        scrollLayout.setListener(this);
        // Paging state is reset before setupViews builds a new adapter and new loaders.
        lastOrderTime = -1;
        hasMore = true;
        setupViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the periodic idle check so it no longer calls resultLauncher after the fragment is
        // gone.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys that readArguments reads; the title is not saved.
        outState.putString("config", config);
        outState.putInt("id", pageId);
    }

    @Override
    public void initView(View rootView) {
        container = rootView.findViewById(R.id.container);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        loadingView = rootView.findViewById(R.id.loading);
        recyclerView = rootView.findViewById(R.id.recommend_list);
        scrollLayout = rootView.findViewById(R.id.scroll);
    }

    @Override
    public void markRefreshed() {
        if (refreshLayout != null) {
            // autoRefresh shows the refresh header and leads into onRefresh, which reloads
            // elements and articles.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (presenter != null) {
            presenter.getEventNotifier().notifyScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (resultLauncher != null) {
            resultLauncher.setScrolling(true, this);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadNextPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doFollowSuccess(FollowEvent followEvent) {
        super.doFollowSuccess(followEvent);
        if (adapter != null) {
            adapter.postEvent(followEvent);
        }
    }

    /**
     * 阅读成功后，对应文章的阅读量加一
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(final ReadSuccessEvent event) {
        // Every article whose client content id matches gets one more read: a null count becomes
        // 1, and 4 becomes 5. The adapter is redrawn once per match.
        if (adapter != null) {
            List<Article> items = adapter.getArticles();
            for (Article item : items) {
                if (item == null) {
                    continue;
                }
                if (item.getClientContentId().equals(event.getContentId())) {
                    item.setReadedNum(item.getReadedNum() == null ? 1 : item.getReadedNum() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doRegionFollowSuccess(RegionFollowEvent event) {
        super.doRegionFollowSuccess(event);
        if (adapter != null) {
            adapter.postEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doScribeSuccess(SubscribeEvent event) {
        super.doScribeSuccess(event);
        if (adapter != null) {
            adapter.postEvent(event);
        }
    }

    private void setupViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // GridLayoutManager is a LinearLayoutManager, so the field can hold it; two spans make a
        // two-column grid.
        layoutManager = new GridLayoutManager(baseActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommedAdapter(baseActivity, title);
        recyclerView.setAdapter(adapter);

        // Loaders are built before setupScrollTracking, whose bottom-of-list listener calls
        // loadNextPage and uses articleLoader.
        initElementLoader();
        // 解析channelId
        parseChannelId();
        // 初始化Presenter
        initArticleLoader();
        setupScrollTracking();
    }

    /**
     * For example, a config of [{"channelid":7}] sets channelId to 7. A missing key keeps the
     * previous value. Malformed JSON or an empty array throws a JSONException, which is caught and
     * printed, and channelId is left unchanged.
     */
    private void parseChannelId() {
        if (config != null) {
            try {
                JSONArray configArray = new JSONArray(config);
                JSONObject config0 = configArray.getJSONObject(0);
                if (config0.has("channelid")) {
                    this.channelId = config0.getInt("channelid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Elements and the first article page load independently, each behind its own in-flight
        // guard.
        hasMore = true;
        lastOrderTime = -1;
        loadElements();
        refreshArticles();
    }

    private void initArticleLoader() {
        articleLoader = new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void error(int code, String message) {
                // The adapter is called with null before the message toast is shown.
                adapter.appendArticles(null);
                ToastUtil.show(message);
            }

            @Override
            public void showArticles(List list, boolean remove) {
                // An empty list leaves the adapter and the paging fields untouched. Otherwise
                // remove replaces the adapter's articles (first page) and false appends them.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Object obj = list.get(i);
                        if (obj instanceof Article) {
                            lastOrderTime = ((Article) obj).getOrdertime();
                        }
                    }
                    hasMore = false;
                    if (remove) {
                        adapter.setArticles(list);
                    } else {
                        adapter.appendArticles(list);
                    }
                }
            }

            @Override
            public void finish() {
                // Both refresh and paging end here, so this is the only place loading is cleared,
                // and it also stops the load-more footer.
                loading = false;
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void initElementLoader() {
        elementLoader = new ElementLoader(0, baseActivity, new ElementLoader.ElementCallback() {

            @Override
            public void onSuccess(List data) {
                // Stores the new element list and rebuilds the container from it.
                elements = data;
                container.removeAllViews();
                showElements();
            }

            @Override
            public void onLoading() {
                // Ends the pull-to-refresh animation with a failure flag when the loader reports
                // it is loading.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Runs whatever the outcome: it hides the loading view, clears the element guard
                // and ends the refresh header.
                loadingView.fadeOut();
                loadingElements = false;
                refreshLayout.finishRefresh();
            }
        });
    }


    private void loadNextPage() {
        // For example, page 1 becomes 2, and a request for 10 items is sent through the same
        // loadFirstPage call that refresh uses. This method does not check loading itself; the
        // scroll listener sets it first.
        page++;
        ArtListParam param = new ArtListParam();
        param.setPage(page);
        param.setSize(10);
        param.setChannelid(channelId);
        param.setPageid(pageId);
        articleLoader.loadFirstPage(param);
    }

    private void setupScrollTracking() {
        lastScrollTime = System.currentTimeMillis();
        // Shuts down any earlier scheduler so a repeated onViewReady leaves only one idle-check
        // task.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // After one second and then every second, the task checks whether more than 2000 ms have
        // passed since the last scroll. If the last scroll was at 10.0 s, the checks at 11 s and
        // 12 s see 1000 and 2000 ms and do nothing; at 13 s it sees 3000 ms and reports not
        // scrolling, and it repeats this each second while idle.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, DigitalVideoFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when the list has come to rest, no load is in flight and it cannot
                // scroll further down (direction 1).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, DigitalVideoFragment.this);
                }
            }
        });
    }

    private void refreshArticles() {
        // A refresh during paging skips the article reload, while the elements are still reloaded.
        if (loading) {
            return;
        }
        loading = true;
        page = 1;
        ArtListParam param = new ArtListParam();
        param.setPage(page);
        param.setSize(10);
        param.setChannelid(channelId);
        param.setPageid(pageId);
        articleLoader.loadFirstPage(param);
    }

    private void loadElements() {
        if (loadingElements) {
            return;
        }
        loadingElements = true;
        elementLoader.loadElements(pageId);
    }

    private void showElements() {
        // Cleared again here because showElements rebuilds the whole container.
        container.removeAllViews();
        for (Object object : elements) {
            Element ele = (Element) object;
            if (ele == null) {
                continue;
            }
            // Only element ids 1, 34 and 35 are rendered; all others are skipped.
            if (!(ele.getElementid() == 1 || ele.getElementid() == 34 || ele.getElementid() == 35)) {
                continue;
            }
            View topView = ElementRenderer.createTopView(ele, baseActivity);
            View contentView = presenter.renderElement(ele, baseActivity, container);
            View bottomView = ElementRenderer.createBottomView(ele, baseActivity);
            // With no content view, the whole element is dropped, including its top and bottom
            // views.
            if (contentView == null) {
                continue;
            }
            if (topView != null) {
                container.addView(topView);
            }
            container.addView(contentView);
            if (bottomView != null) {
                container.addView(bottomView);
            }
        }
        // Focus is moved onto the container after it is rebuilt.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        // Ends the refresh as successful and clears the guard, as finish also does.
        loadingElements = false;
        refreshLayout.finishRefresh(true);
    }

}
