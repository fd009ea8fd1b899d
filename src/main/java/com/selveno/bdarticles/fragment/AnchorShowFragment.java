/*
 * Shows a looping horizontal bar of channel tabs above a two-column staggered list of short-video
 * articles, which refreshes and pages for the selected channel. readArguments parses the channels
 * from pageParams, initView works out the tab sizes, and onViewReady wires up both lists and loads
 * the first channel, so these steps must run in that order. Choosing a tab, by tapping it or by
 * letting the snapping bar settle, updates currentId and currentPosition and then calls
 * rebuildAdapter, which swaps in a fresh adapter and reloads. A single-thread scheduler compares
 * lastScrollTime, which article scrolling stamps, against a two-second idle window and reports the
 * scrolling state to resultLauncher.
 */
package com.selveno.bdarticles.fragment;




import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import image.ImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.view.HorizontalRecyclerView;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import toast.ToastUtil;

import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;

/**
 * Implements the refresh and load-more listeners so that refreshLayout calls onRefresh and
 * onLoadMore on this fragment directly.
 */
public class AnchorShowFragment extends AutoRefreshFragment implements OnRefreshListener, OnLoadMoreListener {

    private HorizontalRecyclerView tabRecyclerView;
    private RecyclerView articleRecyclerView;
    /**
     * Parsed Channel entries; the tab bar reads from this list using the adapter position modulo
     * its size.
     */
    private List channels;
    private CustomSmartRefreshLayout refreshLayout;
    private FontTextView noDataView;
    private TabAdapter tabAdapter;
    private ShortVideoAdapter videoAdapter;
    private ArticleListPresenter2 dataLoader;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Next page number to request; it is reset to 1 on refresh and moves forward only when a
     * response has items.
     */
    private int page = 1;
    private int itemWidth;
    private int iconSize;
    /**
     * Heights for a tab's bottom container: collapsedHeight away from the selection slot and
     * expandedHeight inside it, with onScrolled blending the two.
     */
    private int collapsedHeight;
    private int expandedHeight;
    private int itemSpacing;
    /**
     * Selected column id, or -1 before one is chosen; loadArticles does nothing while it is not
     * positive.
     */
    private int currentId = -1;
    /**
     * Adapter position of the selected tab in the virtual, near-endless tab list, which is not an
     * index into channels.
     */
    private int currentPosition = 0;
    /**
     * Time of the last article-list scroll; autoRefreshIfIdle reads it on the scheduler's thread.
     */
    private long lastScrollTime;
    private ScheduledExecutorService scheduler;

    /**
     * 每隔一秒检查距离上次滚动是否已超过两秒，如果是，则调用 resultLauncher.setScrolling(false, this)
     */
    private void autoRefreshIfIdle() {
        // The check repeats every second, so once two seconds have passed setScrolling(false,
        // this) is sent on each tick, not just the first.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScrollTime > 2000) {
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false,this);
            }
        }
    }


    public static AnchorShowFragment newInstance(Bundle args) {
        AnchorShowFragment fragment = new AnchorShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests page number page of column currentId and builds the presenter on first use; the
     * callbacks read the fields at call time, so results go into whichever videoAdapter is current
     * when they arrive.
     */
    private void loadArticles() {
        if (baseActivity != null && currentId > 0) {
            if (dataLoader == null) {
                dataLoader = new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {
                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void showArticles(List items, boolean isRefresh) {
                        // A null result counts as an empty page.
                        if (items == null) {
                            items = new ArrayList();
                        }
                        if (videoAdapter != null) {
                            // Page bookkeeping: a refresh that returns items leaves page at 2, and
                            // each non-empty load-more adds one; an empty response leaves page
                            // unchanged, so the next load asks for the same page again.
                            if (isRefresh) {
                                videoAdapter.replaceItems(items);
                                page = 1;
                            } else {
                                videoAdapter.appendItems(items);
                            }
                            if (!items.isEmpty()) {
                                page++;
                            }
                            if (noDataView != null) {
                                // The empty view depends on the adapter's total count, so it shows
                                // only when nothing at all has been loaded.
                                noDataView.setVisibility(videoAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    @Override
                    public void finish() {
                        // finish() has no flag saying which kind of load ended, so both indicators
                        // are stopped.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
            }
            dataLoader.loadArticleList(page, 3, currentId);
        }
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        if (refreshLayout != null) {
            // Depending on refreshLayout.isRefreshing(), this either calls finishRefresh() and rebuilds the list, or
            // calls autoRefresh().
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                rebuildAdapter();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Must run after onViewReady, because it reuses staggeredLayoutManager and dereferences
     * refreshLayout and articleRecyclerView.
     */
    private void rebuildAdapter() {
        videoAdapter = new ShortVideoAdapter(baseActivity);
        articleRecyclerView.setAdapter(videoAdapter);
        articleRecyclerView.setLayoutManager(staggeredLayoutManager);
        // Creating a new adapter drops the previous column's items. Only when refreshLayout.autoRefresh()
        // returns false is the list restarted from page 1.
        if (!refreshLayout.autoRefresh()) {
            page = 1;
            loadArticles();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anchor_show;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadArticles();
    }

    @Override
    public void readArguments(@Nullable Bundle args) {
        super.readArguments(args);
        if (args != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without currentId sets
            // the field to 0 instead of leaving it at -1.
            currentId = args.getInt("currentId");
        }
        // The isRegistered check stops a repeated readArguments call from registering twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after currentId is read, so the first-channel fallback inside parseChannels applies
        // only when no id was stored.
        parseChannels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApproveEvent event) {
        if (videoAdapter != null) {
            videoAdapter.onApproveEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CollectEvent event) {
        if (videoAdapter != null) {
            videoAdapter.onCollectEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(CommentSuccessEvent event){
        if (videoAdapter != null) {
            videoAdapter.onCommentEvent(event);
        }
    }

    private void parseChannels() {
        channels = new ArrayList<>();
        try {
            // pageParams must be a JSON object whose list array holds an id, icon and name for
            // each channel.
            JSONObject pageConfig = new JSONObject(pageParams);
            JSONArray items = pageConfig.getJSONArray("list");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Channel channel = new Channel();
                channel.setColumnId(item.getInt("id"));
                channel.setIcon(item.getString("icon"));
                channel.setName(item.getString("name"));
                channels.add(channel);
            }
        } catch (Exception e) {
            // On any parse error the channels added so far are kept, so the tab bar can show a
            // partial list.
            Log.e(tag, "parseConfig: ", e);
        }
        // Only a negative id triggers the fallback; the 0 that a missing argument produces does
        // not.
        if (currentId < 0) {
            if (!channels.isEmpty()) {
                currentId = ((Channel) channels.get(0)).getColumnId();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh restarts from page 1; showArticles then replaces the adapter's items
        // because the presenter reports it as a refresh.
        page = 1;
        loadArticles();
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        page = 1;
        tabAdapter = new TabAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false);
        tabLayoutManager.setInitialPrefetchItemCount(0);
        // The paging touch slop and the PagerSnapHelper make the bar come to rest on whole tabs,
        // and onScrollStateChanged then reads the resting position as the selection.
        tabRecyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        new PagerSnapHelper().attachToRecyclerView(tabRecyclerView);
        tabRecyclerView.setLayoutManager(tabLayoutManager);
        tabRecyclerView.addItemDecoration(new HoriSpaceItemDecoration(12));
        if (!channels.isEmpty()) {
            // 从中间位置开始，形成可左右无限循环的标签栏
            currentPosition = Integer.MAX_VALUE / 2 / channels.size() * channels.size();
            // Places the start tab one tab width plus 24dp in from the left edge, in the slot that
            // onScrolled treats as the selection.
            tabLayoutManager.scrollToPositionWithOffset(currentPosition, DisplayUtils.dpToPx(baseActivity, 24) + itemWidth);
        }
        tabRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    // diffX is the left edge of the selection slot, and scale is a child's
                    // distance from it divided by itemWidth + itemSpacing, capped at 1; for
                    // example, half a slot away with collapsed 288 px and expanded 450 px gives
                    // 162 × 0.5 + 288 = 369 px.
                    int startX = child.getLeft();
                    int endX = DisplayUtils.dpToPx(baseActivity, 18);
                    int diffX = endX + itemWidth + itemSpacing;
                    float scale = Math.abs(startX - diffX) * 1.0f / Math.abs(endX - diffX);
                    if (scale > 1) {
                        scale = 1;
                    }
                    // Setting the height alone does not resize the view; requestLayout makes the
                    // new height take effect during the scroll.
                    child.findViewById(R.id.bottom_container).getLayoutParams().height = (int) ((expandedHeight - collapsedHeight) * (1 - scale) + collapsedHeight);
                    child.findViewById(R.id.bottom_container).requestLayout();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getChildCount() > 0) {
                        try {
                            // Takes the midpoint of the first and last attached children's adapter
                            // positions, summed as a long so that two positions near 1.07 billion
                            // cannot overflow int; for example, 1073741819 and 1073741821 give
                            // 1073741820.
                            int position = (int) (((long) ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getAbsoluteAdapterPosition()
                                    + ((RecyclerView.LayoutParams) recyclerView.getChildAt(recyclerView.getChildCount() - 1).getLayoutParams()).getAbsoluteAdapterPosition()
                            ) / 2L);
                            if (currentPosition != position) {
                                currentPosition = position;
                                // The virtual position modulo the channel count maps back to a
                                // channel, and the reload happens only when the settled midpoint
                                // differs from the current selection.
                                currentId = ((Channel) channels.get(currentPosition % channels.size())).getColumnId();
                                tabAdapter.notifyDataSetChanged();
                                rebuildAdapter();
                            }
                        } catch (Exception e) {
                            // Any failure while reading positions or channels is logged, and the
                            // selection stays as it was.
                            Log.e(tag, "onScrollStateChanged: ", e);
                        }
                    }
                }
            }
        });
        // Creates the first article adapter and the two-column layout manager that rebuildAdapter
        // later reuses.
        videoAdapter = new ShortVideoAdapter(baseActivity);
        articleRecyclerView.setAdapter(videoAdapter);
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        articleRecyclerView.setLayoutManager(staggeredLayoutManager);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        lastScrollTime = System.currentTimeMillis();
        if (!channels.isEmpty()) {
            // Replaces any id taken from the arguments with the first channel, which matches the
            // tab placed at the start position.
            currentId = ((Channel) channels.get(0)).getColumnId();
            loadArticles();
        }
        // Shutting down an earlier scheduler keeps a repeated onViewReady from leaving several
        // idle checks running.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);

        scheduler.scheduleWithFixedDelay(this::autoRefreshIfIdle, 1, 1, TimeUnit.SECONDS);
        articleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.
             * <p>
             * This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 更新上次滚动时间
                lastScrollTime = System.currentTimeMillis();
                // Every scroll callback reports scrolling again, and the idle check sends false
                // only after two quiet seconds.
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true,AnchorShowFragment.this);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the idle check so that autoRefreshIfIdle no longer runs after the fragment is
        // destroyed.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataLoader != null) {
            dataLoader.setLoading(false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that readArguments reads.
        outState.putInt("currentId", currentId);
    }

    @Override
    public void initView(View rootView) {
        tabRecyclerView = rootView.findViewById(R.id.anchor_tab);
        articleRecyclerView = rootView.findViewById(R.id.anchor_art_list);
        refreshLayout = rootView.findViewById(R.id.anchor_art_refresh);
        noDataView = rootView.findViewById(R.id.no_data);
        // Three tabs share the screen after 60dp of margins: on a 1080 px screen at density 3 that
        // is (1080 − 180) / 3 = 300 px per tab, and iconSize is 300 − 42 = 258 px.
        itemWidth = (DisplayUtils.getScreenWidth(baseActivity) - DisplayUtils.dpToPx(baseActivity, 60)) / 3;
        iconSize = itemWidth - DisplayUtils.dpToPx(baseActivity, 14);
        int scale = DisplayUtils.getScreenWidth(baseActivity);
        // scale holds the screen width in pixels; at 1080 or wider the tab heights are 96dp and
        // 150dp, and otherwise 32dp and 50dp.
        collapsedHeight = DisplayUtils.dpToPx(baseActivity, scale >= 1080 ? 96 : 32);
        expandedHeight = DisplayUtils.dpToPx(baseActivity, scale >= 1080 ? 150 : 50);
        itemSpacing = DisplayUtils.dpToPx(baseActivity, 12);
        // pageFlag 为 false 时使用透明背景
        if (pageFlag) {
            tabRecyclerView.setBackgroundResource(R.drawable.anchor_tab_bg);
        } else {
            tabRecyclerView.setBackgroundResource(com.selveno.tools.R.color.trans_0);
        }
    }

    /**
     * Presents the channels as an endless strip: getItemCount reports Integer.MAX_VALUE and
     * bindTab wraps each position with modulo, so channel k appears at every position whose
     * remainder is k.
     */
    private class TabAdapter extends RecyclerView.Adapter {

        public void bindTab(TabViewHolder holder, int position) {
            Channel channel = (Channel) channels.get(position % channels.size());
            holder.containerView.getLayoutParams().width = itemWidth;
            holder.iconContainer.getLayoutParams().width = iconSize;
            holder.iconContainer.getLayoutParams().height = iconSize;
            holder.nameView.setText(channel.getColumnName());
            ImageLoader.load(baseActivity, channel.getIcon(), holder.iconView);
            // Selection compares adapter positions, not ids, so only the copy at currentPosition
            // is expanded and marked selected.
            boolean isSelected = currentPosition == position;
            if (isSelected) {
                holder.bottomContainer.getLayoutParams().height = expandedHeight;
            } else {
                holder.bottomContainer.getLayoutParams().height = collapsedHeight;
            }
            holder.itemView.setSelected(isSelected);
            holder.itemView.setOnClickListener(v -> {
                onTabClick(channel, holder, v);
            });
        }

        private void onTabClick(Channel channel, TabViewHolder holder, View v) {
            // currentId is set before the equality check, and tapping the already selected tab
            // returns without reloading.
            currentId = channel.getColumnId();
            int lastPosition = currentPosition;
            currentPosition = holder.getAbsoluteAdapterPosition();
            if (lastPosition == currentPosition) {
                return;
            }
            notifyDataSetChanged();
            // Scrolls the tapped tab into the selection slot; for example, a tab two places to the
            // right with itemWidth 300 and itemSpacing 36 px moves 2 × 336 = 672 px, and if the
            // midpoint then equals currentPosition, onScrollStateChanged does not reload again.
            tabRecyclerView.smoothScrollBy((currentPosition - lastPosition) * (itemWidth + itemSpacing), 0);
            rebuildAdapter();
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_tab_item, parent, false);
            return new TabViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // With no channels the count is 0, which also keeps bindTab from taking a modulo by
            // zero.
            if (channels != null && !channels.isEmpty()) {
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTab((TabViewHolder) holder, position);
        }
    }

    /**
     * Holds the views of one channel_tab_item that bindTab resizes and fills.
     */
    private static class TabViewHolder extends RecyclerView.ViewHolder {

        private BaseImageView iconView;
        private LinearLayout containerView;
        private RelativeLayout iconContainer;
        private LinearLayout bottomContainer;
        private BaseImageView fireView;
        private FontTextView nameView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.channel_tab_icon);
            fireView = itemView.findViewById(R.id.channel_tab_fire);
            nameView = itemView.findViewById(R.id.channel_tab_name);
            containerView = itemView.findViewById(R.id.channel_tab_container);
            iconContainer = itemView.findViewById(R.id.channel_tab_icon_container);
            bottomContainer = itemView.findViewById(R.id.bottom_container);
        }

    }
}
