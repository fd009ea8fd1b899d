/*
 * Shows page elements in a LinearLayout and below them a paged list of articles in a RecyclerView,
 * all inside a NestedScrollLayout. Page elements come from ElementLoader, and only a few element
 * ids are rendered, in dark mode. Articles come from ArticleListPresenter2 in pages of ten for a
 * channel id read from the JSON config. A pull-to-refresh reloads the elements and the first
 * article page. Load-more, or reaching the bottom of the list, requests the next page. The flags
 * isLoading and elementLoading keep a new request from starting while one is already running. A
 * one-second scheduler reports idle scrolling to resultLauncher.
 */
package com.selveno.bdarticles.fragment;

import app.article.ArticleListPresenter2;
import app.article.ElementLoader;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.DigitalElementAdapter;
import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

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

import ui.builder.ElementRenderer;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DigitalDIYFragment extends ElementBaseFragment
        implements
        OnRefreshListener,
        OnLoadMoreListener,
        NestedScrollLayout.ScrollListener {
    /**
     * initView binds these views; the setup and callback code then uses them without null checks.
     */
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout container;
    public NestedScrollLayout scrollLayout;
    public RecyclerView recyclerView;
    public LoadingView loadingView;

    public DigitalElementAdapter elementAdapter;

    /**
     * Set only by parseConfig from the config JSON; it stays 0 until then.
     */
    public int channelId;

    public int page = 1;
    public String title;

    public boolean canLoadMore = true;
    /**
     * Set by loadElements and cleared by the loader's finish callback and by renderElements.
     */
    public boolean elementLoading;
    /**
     * Set before an article request and cleared only in the presenter's finish callback. While it
     * is true, both loadArticles and the bottom-of-list trigger do nothing.
     */
    public boolean isLoading=false;

    public List elements;
    public String config;

    /**
     * Holds the order time of the last non-null article in the latest batch, and is reset to -1 by
     * onViewReady and onRefresh.
     */
    public long lastOrderTime = -1;
    public long lastScrollTime;
    /**
     * Read from the "id" argument and sent with every article request and element load.
     */
    public int pageId;

    public ScheduledExecutorService scheduler;
    public ArticleListPresenter2 articleLoader;

    public ElementLoader elementLoader;

    public LinearLayoutManager layoutManager;
    @Override
    public void onPageResumed() {
    }
    /**
     * Registers for events and builds the list, which also starts the first article load. Page
     * elements are loaded in onRefresh.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Scrolling the outer layout goes to onScrollChanged.
        scrollLayout.setListener(this);
        lastOrderTime = -1;
        canLoadMore = true;
        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(scheduler != null) {
            scheduler.shutdown();
        }
    }
    /**
     * autoRefresh shows the refresh header and leads to onRefresh. The view check covers calls
     * made before initView has bound the views.
     */
    @Override
    public void markRefreshed() {
        super.markRefreshed();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("config",config);
        // Saved under "id", the same key readArguments reads.
        outState.putInt("id",pageId);
    }

    @Override
    public void readArguments(Bundle params) {
        super.readArguments(params);
        if (params != null) {
            config = params.getString("config");
            pageId = params.getInt("id");
            title = params.getString("title");
        }
    }

    /**
     * The order matters. parseConfig must set channelId before initArticleLoader, because that
     * method calls loadArticles at once and the request carries channelId.
     */
    private void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

         layoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                baseActivity, layoutManager.getOrientation());
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.digitalLine));
        dividerItemDecoration.setDrawable(divider);

        elementAdapter = new DigitalElementAdapter(baseActivity, title);
        recyclerView.setAdapter(elementAdapter);

        // Adds a 12 dp divider between rows.
        recyclerView.addItemDecoration(new DividerLine(baseActivity,
                getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));



        initElementLoader();
        parseConfig();
        initArticleLoader();

        setupScrollListeners();
    }
    private void initArticleLoader() {
        articleLoader = new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {

            @Override
            public void error(int code, String message) {
                // A failed request also calls appendItems(null) on the adapter before the message
                // is shown.
                elementAdapter.appendItems(null);
                ToastUtil.show(message);
            }

            @Override
            public void showArticles(List data, boolean refresh) {
                // The loop keeps the order time of the last non-null item. Example: a batch
                // A(100), null, C(80) leaves lastOrderTime at 80. The refresh flag chooses between
                // replacing and appending, and an empty batch leaves the adapter unchanged.
                if(!data.isEmpty()) {
                    for(int i = 0; i < data.size(); i++) {
                        Article item = (Article) data.get(i);
                        if(item != null) {
                            lastOrderTime = item.getOrdertime();
                        }
                    }
                    canLoadMore = false;
                    if(refresh) {
                        elementAdapter.setItems(data);
                    } else {
                        elementAdapter.appendItems(data);
                    }
                }
            }

            @Override
            public void finish() {

                // Clearing the flag allows the next page request. Only the load-more footer is
                // finished here; the element loader finishes the refresh header.
                isLoading = false;
                refreshLayout.finishLoadMore();
            }
        });
        loadArticles();
    }


    private void initElementLoader() {
        elementLoader = new ElementLoader(0, baseActivity, new ElementLoader.ElementCallback() {
            @Override
            public void onSuccess(List data) {
                // Keeps the new element list and redraws the container from scratch.
                elements = data;
                container.removeAllViews();
                renderElements();
            }

            @Override
            public void onLoading() {
                // Ends the refresh header with success set to false as soon as loading starts.
                refreshLayout.finishRefresh(false);
            }
          @Override
            public void finish() {
                // Fades out the loading view, clears the element guard and finishes the refresh
                // header.
                loadingView.fadeOut();
                elementLoading = false;
                // 处理完成状态的逻辑
                refreshLayout.finishRefresh();
            }

            @Override
            public void error(int code, String message) {
                // 处理错误状态的逻辑
                ToastUtil.show(message);
            }
        });
    }
    private void setupScrollListeners() {


        lastScrollTime = System.currentTimeMillis();
        // Stops any earlier scheduler so that repeated setup does not leave two threads polling.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {


                // Runs on the scheduler thread and reports "not scrolling" on every check once
                // more than 2000 ms have passed since the last scroll.
                if(System.currentTimeMillis() - lastScrollTime >2000 ) {
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, DigitalDIYFragment.this);
                    }

                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page when the scroll state changes, if no load is running and
                // the list has reached its bottom.
                if (!isLoading) {
                    // canScrollVertically(1) returns false when the list cannot move any further
                    // down, so the list is at its bottom. The flag is set before the request so
                    // that later state changes do not send duplicates.
                    if (!recyclerView.canScrollVertically(1)) {
                        isLoading = true;
                        loadNextPage();
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll time is shared with the scheduler thread and with onScrollChanged.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, DigitalDIYFragment.this);
                }

            }
        });
    }

    /**
     * Always requests page 1 with a size of 10 and resets the page counter. It returns early while
     * any article load is running, so a refresh made during a load-more does not refetch the
     * articles.
     */
    private void loadArticles() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        page = 1;
        ArtListParam artListParam = new ArtListParam();
        artListParam.setPage(page);
        artListParam.setSize(10);
        artListParam.setChannelid(channelId);
        artListParam.setPageid(pageId);
        articleLoader.loadFirstPage(artListParam);
    }
    /**
     * Skips the call when an element load is already running.
     */
    private void loadElements() {
        if (elementLoading) {
            return;
        }
        elementLoading = true;
        elementLoader.loadElements(pageId);
    }
    /**
     * Clears the container and adds each kept element in turn: its top view, then its main view,
     * then its bottom view. The top and bottom views are added only when the main view is not
     * null. The guard flag is cleared and the refresh header is finished as successful at the end.
     */
    private void renderElements() {
        container.removeAllViews();
        for (Object item : elements) {
            Element element = (Element) item;
            if (element == null)
                continue;
            // Only elements with ids 1, 8, 34, 35 or 36 are rendered; all others are skipped.
            if(element.getElementid() != 1  && element.getElementid() != 8  && element.getElementid() != 34  &&element.getElementid() != 35  && element.getElementid() != 36)
                continue;
            element.setDark(true);
            View tv = ElementRenderer.createTopView(element, baseActivity);
            View v = presenter.renderElement(element, baseActivity, container);
            View bv = ElementRenderer.createBottomView(element, baseActivity);
            if (v != null) {
                if(tv != null) {
                    container.addView(tv);
                }
                container.addView(v);
                if(bv != null) {
                    container.addView(bv);
                }

            }
        }
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        elementLoading = false;
        refreshLayout.finishRefresh(true);
    }
    /**
     * An object config reads "ids", and an array config reads "channelid" from its first object
     * when that key is present. Example: {"ids":5} gives 5, [{"channelid":7}] gives 7, and [{}]
     * leaves channelId unchanged. A null config leaves channelId unchanged. An empty array or bad
     * JSON is caught and also leaves it unchanged.
     */
    public final void parseConfig(){
        if(config!=null){
            try {
                if(!config.startsWith("[")) {
                    JSONObject json = new JSONObject(config);
                    channelId = json.getInt("ids");
                }else{
                    JSONArray array=new JSONArray(config);
                    JSONObject json =array.getJSONObject(0);
                    if(json.has("channelid"))
                        channelId = json.getInt("channelid");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Increments page before the request, so the first call after loadArticles asks for page 2.
     * Only loadArticles sets it back to 1.
     */
    public final void loadNextPage(){
        page = page + 1;
        ArtListParam artListParam = new ArtListParam();
        artListParam.setPage(page);
        artListParam.setSize(10);
        artListParam.setChannelid(channelId);
        artListParam.setPageid(pageId);
        articleLoader.loadFirstPage(artListParam);
    }


    @Override
    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (presenter != null) {
            presenter.getEventNotifier().notifyScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (resultLauncher != null) {

            resultLauncher.setScrolling(true, DigitalDIYFragment.this);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doFollowSuccess(FollowEvent e) {
        super.doFollowSuccess(e);
        if (elementAdapter!= null) {
            elementAdapter.refreshElement(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent e) {
        if (elementAdapter != null) {
            List<Object> items = elementAdapter.getItems();
            for (Object item : items) {
                if (item instanceof  Article) {
                    Article article = (Article) item;
                    if (article.getClientContentId().equals(e.getContentId())) {
                        article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum()+1);
                        elementAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doRegionFollowSuccess(RegionFollowEvent e) {
        super.doRegionFollowSuccess(e);
        if (elementAdapter!= null) {
            elementAdapter.refreshElement(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doScribeSuccess(SubscribeEvent e) {
        super.doScribeSuccess(e);
        if (elementAdapter != null) {
            elementAdapter.refreshElement(e);
        }
    }

    @Override
    public void initView(View view) {
        container = view.findViewById(R.id.container);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.artlist);
        scrollLayout = view.findViewById(R.id.scroll);
        // The loading view is given a color from the library resource trans_0.
        loadingView.setLoadingColor(com.selveno.bdviews.R.color.trans_0);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the elements, parses the config again and then requests article page 1. That
        // request is skipped if an article load is still running.
        canLoadMore = true;
        lastOrderTime = -1;

        loadElements();
        parseConfig();
        loadArticles();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_digital_diy;
    }
}
