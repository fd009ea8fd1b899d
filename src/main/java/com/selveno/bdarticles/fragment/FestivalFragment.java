/*
 * Shows a channel page made of a block of server-described elements rendered into a vertical
 * container, above a two-column grid of short videos. The grid can be narrowed by one of up to
 * four filter tags and by a year picked from a drop-down list. readArguments turns the page
 * parameter JSON into the channel id and the tag lists. onViewReady wires the views and starts a
 * pull-to-refresh, and onRefresh then reloads both the elements and the first video page. Paging
 * state (page, listLoading, reloadPending) is shared by loadVideos, the presenter callbacks and
 * onResume so that one list request is in flight at a time. Scrolls from the outer layout and the
 * grid are timestamped, and a background check each second reports when scrolling has stopped.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter2;
import app.article.ElementLoader;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoAdapter;
import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.entity.TagData;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.util.DisplayUtils;

import ui.builder.ElementRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import toast.ToastUtil;

public class FestivalFragment extends ElementBaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, NestedScrollLayout.ScrollListener {

    /**
     * Filter tags parsed from the "filters" parameter. Only the first four are shown, one per
     * filter view, and selectFilter indexes into this list.
     */
    public final List<TagData> filterTags = new ArrayList<>();

    /**
     * Year choices for the drop-down. When "years" is given, allYearTag is the first entry,
     * followed by each parsed year in order.
     */
    public final List<TagData> yearTags = new ArrayList<>();

    public FontTextView filterView1;
    public FontTextView filterView2;
    public FontTextView filterView3;
    public FontTextView filterView4;
    public LinearLayout yearFilter;
    public FontTextView yearText;
    public ImageView yearIcon;
    public RecyclerView videoList;
    public CustomSmartRefreshLayout videoRefresh;
    public CustomSmartRefreshLayout loadMoreRefresh;
    public RelativeLayout yearSelectContainer;
    public RecyclerView dateList;
    public LoadingView loadingView;
    public LinearLayout container;
    public NestedScrollLayout scrollLayout;


    /**
     * Next page number to request. It is reset to 1 by resetPageAndLoad and advanced only when a
     * returned page is non-empty.
     */
    public int page = 1;
    public int pageSize = 10;
    public ShortVideoAdapter videoAdapter;
    public ArticleListPresenter2 listLoader;
    /**
     * True while a list request is in flight; loadVideos returns at once while it is set.
     */
    public boolean listLoading;
    // Set when the list is reset while a page is in flight: that page is dropped, and the list
    // loads again from page one once it finishes.
    public boolean reloadPending;
    /**
     * Elements from the last successful element load, rendered in order into container.
     */
    public List<Element> elements;

    public ElementLoader tagLoader;
    /**
     * Guards loadTags the same way listLoading guards loadVideos. It is cleared in the loader's
     * finish, in renderElements and by onResume.
     */
    public boolean tagLoading;

    // Tag id "0000" stands for all years
    public final TagData allYearTag = new TagData("0000", "全部");

    /**
     * Selected year. It is set to allYearTag when years are parsed; otherwise it stays null and no
     * year id is sent.
     */
    public TagData currentTag;
    /**
     * Selected filter tag, or null when no filter view is selected.
     */
    public TagData filterTag;

    public YearSelectorAdapter yearAdapter;

    /**
     * Time in milliseconds of the last scroll seen from either scroll source, read by
     * checkScrollIdle.
     */
    public long lastScrollTime;
    public float bigTextSize, smallTextSize;

    public ScheduledExecutorService refreshExecutor;

    /**
     * Called by NestedScrollLayout when the outer layout scrolls. It notifies the presenter's
     * event notifier and marks scrolling as started, as the grid's own scroll listener does.
     */
    @Override
    public void onScrollChanged(View host, int l, int t, int r, int b) {
        if (presenter != null) {
            presenter.getEventNotifier().notifyScroll();
        }

        lastScrollTime = System.currentTimeMillis();
        if (resultLauncher != null) {
            resultLauncher.setScrolling(true, FestivalFragment.this);
        }
    }

    // Reports the scroll as stopped once nothing scrolled for two seconds
    private void checkScrollIdle() {
        // Runs on the executor's thread each second, and once idle it reports false on every
        // check. For example, a last scroll at 10.0 s seen by the check at 12.5 s gives 2500 ms,
        // which is over the limit, so scrolling is reported stopped.
        if ((System.currentTimeMillis() - lastScrollTime) > 2000) {
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false, FestivalFragment.this);
            }
        }
    }

    public static FestivalFragment newInstance(Bundle bundle) {
        FestivalFragment fragment = new FestivalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_festival;
    }

    @Override
    public void initView(@Nullable View view) {
        filterView1 = view.findViewById(R.id.festival_tag_filter1);
        filterView2 = view.findViewById(R.id.festival_tag_filter2);
        filterView3 = view.findViewById(R.id.festival_tag_filter3);
        filterView4 = view.findViewById(R.id.festival_tag_filter4);
        yearFilter = view.findViewById(R.id.festival_year_filter);
        yearText = view.findViewById(R.id.festival_year_text);
        yearIcon = view.findViewById(R.id.festival_year_icon);
        videoList = view.findViewById(R.id.festival_video_list);
        videoRefresh = view.findViewById(R.id.festival_video_refresh);
        loadMoreRefresh = view.findViewById(R.id.festival_video_load_more);
        yearSelectContainer = view.findViewById(R.id.festival_year_select_container);
        dateList = view.findViewById(R.id.festival_video_date_list);
        loadingView = view.findViewById(R.id.loading);
        container = view.findViewById(R.id.container);
        scrollLayout = view.findViewById(R.id.scroll);
    }

    @Override
    public void readArguments(@Nullable Bundle args) {
        super.readArguments(args);
        if (pageParams != null) {
            try {
                JSONObject jsonObject = new JSONObject(pageParams);
                if (jsonObject.has("channelId")) {
                    // channelId becomes subPageId, which loadVideos sends as the channel id.
                    subPageId = jsonObject.getInt("channelId");
                }

                if (jsonObject.has("years")) {
                    // Clearing first keeps a repeated call from duplicating entries. allYearTag
                    // goes first so it is the default selection and the first row of the year
                    // list.
                    yearTags.clear();
                    yearTags.add(allYearTag);
                    currentTag = allYearTag;
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("years"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.get(i) == null) {
                            continue;
                        }
                        if (!(jsonArray.get(i) instanceof JSONObject)) {
                            continue;
                        }
                        JSONObject json = jsonArray.getJSONObject(i);
                        TagData tagData = new TagData();
                        tagData.setTagId(json.getString("tagId"));
                        tagData.setTagName(json.getString("year"));
                        yearTags.add(tagData);
                    }
                }

                if (jsonObject.has("filters")) {
                    filterTags.clear();
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("filters"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.get(i) == null) {
                            continue;
                        }
                        if (!(jsonArray.get(i) instanceof JSONObject)) {
                            continue;
                        }
                        JSONObject json = jsonArray.getJSONObject(i);
                        TagData tagData = new TagData();
                        tagData.setTagId(json.getString("tagId"));
                        tagData.setTagName(json.getString("tagName"));
                        filterTags.add(tagData);
                    }
                }
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // Font sizes for the selected and unselected year rows, converted from pixels to sp
        // because bindYear passes them to setTextSize.
        bigTextSize = DisplayUtils.px2sp(baseActivity, getResources().getDimension(com.selveno.bdviews.R.dimen.font_size_20sp));
        smallTextSize = DisplayUtils.px2sp(baseActivity, getResources().getDimension(com.selveno.bdviews.R.dimen.font_size_14sp));

        page = 1;

        // Uses the tag lists as they stand now, hiding filter views that have no tag.
        updateFilterTexts();

        videoAdapter = new ShortVideoAdapter(baseActivity);


        // Two columns, and no item animator, so replaced or appended pages appear without change
        // animations.
        GridLayoutManager manager = new GridLayoutManager(baseActivity, 2);
        manager.setInitialPrefetchItemCount(0);
        videoList.setItemAnimator(null);
        videoList.setLayoutManager(manager);
        videoList.setAdapter(videoAdapter);

        dateList.setLayoutManager(new LinearLayoutManager(baseActivity));

        yearAdapter = new YearSelectorAdapter();
        dateList.setAdapter(yearAdapter);

        lastScrollTime = System.currentTimeMillis();

        // A pool from an earlier view is shut down before the new one starts, so the idle check is
        // not scheduled twice.
        if (refreshExecutor != null) {
            refreshExecutor.shutdownNow();
        }
        refreshExecutor = Executors.newScheduledThreadPool(1);
        // The first check runs one second after setup, and each later check starts one second
        // after the previous one ends. The pool is replaced when the view is recreated and shut
        // down in onDestroy, so the checks keep running while the fragment is merely paused.
        refreshExecutor.scheduleWithFixedDelay(FestivalFragment.this::checkScrollIdle, 1L, 1L, TimeUnit.SECONDS);

        // Scrolling inside the grid also counts as activity and resets the idle timer.
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, FestivalFragment.this);
                }
            }
        });

        scrollLayout.setListener(FestivalFragment.this);

        // Pull-down refresh and load-more are handled by two separate refresh layouts.
        videoRefresh.setOnRefreshListener(FestivalFragment.this);
        loadMoreRefresh.setOnLoadMoreListener(FestivalFragment.this);

        filterView1.setOnClickListener(FestivalFragment.this);
        filterView2.setOnClickListener(FestivalFragment.this);
        filterView3.setOnClickListener(FestivalFragment.this);
        filterView4.setOnClickListener(FestivalFragment.this);
        yearFilter.setOnClickListener(FestivalFragment.this);
        yearSelectContainer.setOnClickListener(FestivalFragment.this);

        // Starts the first load: the refresh layout calls onRefresh, which loads both the elements
        // and page 1.
        videoRefresh.autoRefresh();
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void markRefreshed() {
        // The null check covers calls made before onViewReady assigned the refresh layout.
        super.markRefreshed();
        if (videoRefresh != null) {
            videoRefresh.autoRefresh();
        }
    }

    /**
     * If no request is in flight, page 1 loads at once. If one is, loadVideos returns immediately,
     * and reloadPending makes the running request's results be ignored. Its finish then starts
     * page 1 again, so a changed selection never shows a page fetched with the old tags.
     */
    public final void resetPageAndLoad() {
        page = 1;
        if (listLoading) {
            reloadPending = true;
        }
        loadVideos();
    }

    @Override
    public void onClick(View view) {
        if (view == filterView1) {
            if (filterView1.isSelected()) {
                filterTag = null;
                filterView1.setSelected(false);
                resetPageAndLoad();
            } else {
                selectFilter(1);
            }
        } else if (view == filterView2) {
            if (filterView2.isSelected()) {
                filterTag = null;
                filterView2.setSelected(false);
                resetPageAndLoad();
            } else {
                selectFilter(2);
            }
        } else if (view == filterView3) {
            if (filterView3.isSelected()) {
                filterTag = null;
                filterView3.setSelected(false);
                resetPageAndLoad();
            } else {
                selectFilter(3);
            }
        } else if (view == filterView4) {
            if (filterView4.isSelected()) {
                filterTag = null;
                filterView4.setSelected(false);
                resetPageAndLoad();
            } else {
                selectFilter(4);
            }
        } else if (view == yearFilter) {
            if (yearSelectContainer.getVisibility() == View.VISIBLE) {
                yearSelectContainer.setVisibility(View.GONE);
                // On closing, the header stays highlighted only if a specific year is chosen
                // rather than the all-years tag. With no years parsed, currentTag is null and the
                // header is not highlighted.
                yearFilter.setSelected(currentTag == null ? false : !"0000".equals(currentTag.getTagId()));
                yearIcon.setSelected(false);
            } else {
                yearSelectContainer.setVisibility(View.VISIBLE);
                yearFilter.setSelected(true);
                yearIcon.setSelected(true);
            }
        } else if (view == yearSelectContainer) {
            yearSelectContainer.setVisibility(View.GONE);
            yearFilter.setSelected(currentTag == null ? false : !"0000".equals(currentTag.getTagId()));
            yearIcon.setSelected(false);
        }
    }

    /**
     * Shows one filter view per tag and hides the rest; with two filter tags, views 3 and 4 are
     * gone. Hidden views receive no clicks, which keeps selectFilter's index inside filterTags.
     * When there are years, the year header shows the same text as allYearTag; otherwise it is
     * hidden.
     */
    public final void updateFilterTexts() {
        if (!filterTags.isEmpty()) {
            filterView1.setText(filterTags.get(0).getTagName());
        } else {
            filterView1.setVisibility(View.GONE);
        }

        if (filterTags.size() > 1) {
            filterView2.setText(filterTags.get(1).getTagName());
        } else {
            filterView2.setVisibility(View.GONE);
        }

        if (filterTags.size() > 2) {
            filterView3.setText(filterTags.get(2).getTagName());
        } else {
            filterView3.setVisibility(View.GONE);
        }

        if (filterTags.size() > 3) {
            filterView4.setText(filterTags.get(3).getTagName());
        } else {
            filterView4.setVisibility(View.GONE);
        }

        if (!yearTags.isEmpty()) {
            yearText.setText("全部");
        } else {
            yearFilter.setVisibility(View.GONE);
        }
    }


    /**
     * type is 1-based: selectFilter(2) highlights only filterView2 and picks filterTags.get(1), so
     * one filter is active at a time.
     */
    public final void selectFilter(int type) {
        filterView1.setSelected(type == 1);
        filterView2.setSelected(type == 2);
        filterView3.setSelected(type == 3);
        filterView4.setSelected(type == 4);

        filterTag = filterTags.get(type - 1);

        resetPageAndLoad();
    }

    /**
     * Rebinding the whole year list moves the highlight, since bindYear compares each row with
     * currentTag. Picking the all-years tag leaves the header unhighlighted.
     */
    public final void selectYear(TagData tag) {
        currentTag = tag;
        yearText.setText(tag.getTagName());
        yearAdapter.notifyDataSetChanged();
        yearSelectContainer.setVisibility(View.GONE);
        yearFilter.setSelected(!"0000".equals(currentTag.getTagId()));
        yearIcon.setSelected(false);
        resetPageAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshExecutor != null) {
            refreshExecutor.shutdownNow();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadTags();
        resetPageAndLoad();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadVideos();
    }

    public final void loadTags() {
        if (tagLoading) {
            return;
        }

        tagLoading = true;
        // The loader and its callback are built once and reused; the callback writes straight into
        // this fragment's fields.
        if (tagLoader == null) {
            tagLoader = new ElementLoader(0, baseActivity, new ElementLoader.ElementCallback() {
                @Override
                public void onLoading() {
                    videoRefresh.finishRefresh(false);
                }

                @Override
                public void onSuccess(List<Element> result) {
                    // Stored before rendering because renderElements walks this field.
                    elements = result;
                    container.removeAllViews();
                    renderElements();
                }

                @Override
                public void error(int errorCode, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    loadingView.fadeOut();
                    tagLoading = false;
                    videoRefresh.finishRefresh();
                }
            });
        }

        tagLoader.loadElements(pageId);
    }

    /**
     * For each non-null element, builds an optional top view, the presenter's main view and an
     * optional bottom view, adding them in that order. An element whose main view is null adds
     * nothing, even when a top or bottom view was built. Afterwards focus moves to the container,
     * tagLoading is cleared and the refresh is reported as successful.
     */
    private void renderElements() {
        container.removeAllViews();

        for (Element e : elements) {
            if (e == null) {
                continue;
            }
            View top = ElementRenderer.createTopView(e, baseActivity);
            View mid = presenter.renderElement(e, baseActivity, container);
            View bottom = ElementRenderer.createBottomView(e, baseActivity);

            if (mid == null) continue;
            if (top != null) {
                container.addView(top);
            }
            container.addView(mid);
            if (bottom != null) {
                container.addView(bottom);
            }
        }

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        tagLoading = false;
        videoRefresh.finishRefresh(true);
    }

    private void loadVideos() {
        // Only one list request runs at a time. Calls made while one is in flight are dropped, not
        // queued; a reset made then marks reloadPending. The flag is cleared in finish, or by
        // onResume.
        if (listLoading) {
            return;
        }

        listLoading = true;

        // Built once; the callbacks below update the paging state shared with resetPageAndLoad and
        // onResume.
        if (listLoader == null) {
            listLoader = new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {

                @Override
                public void finish() {
                    listLoading = false;
                    videoRefresh.finishRefresh();
                    loadMoreRefresh.finishLoadMore();
                    if (reloadPending) {
                        reloadPending = false;
                        // Posted, because the presenter clears its own flag only after this returns.
                        videoList.post(FestivalFragment.this::resetPageAndLoad);
                    }
                }

                @Override
                public void error(int errorCode, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void showArticles(List list, boolean isFirstPage) {
                    // Results of a request overtaken by a reset are dropped here. A non-empty page
                    // advances page: after page 1 returns ten items, the next load-more asks for
                    // page 2. An empty page leaves page unchanged, so the same page is asked for
                    // again.
                    if (list != null && !reloadPending) {
                        if (isFirstPage) {
                            videoAdapter.replaceItems(list);
                        } else {
                            videoAdapter.appendItems(list);
                        }

                        if (!list.isEmpty()) {
                            page++;
                        }
                    }
                }
            });
        }

        // Parameters are built fresh on each call from the current page and selections.
        ArtListParam artListParam = new ArtListParam();
        artListParam.setChannelid(subPageId);
        artListParam.setPage(page);
        artListParam.setSize(pageSize);

        // The filter id comes first, then the year id unless all years is chosen. A filter "a" and
        // a year "b" give ["a","b"] and "a,b" for the adapter; no filter with all years gives an
        // empty list.
        List<String> ids = new ArrayList<>();
        if (filterTag != null) {
            ids.add(filterTag.getTagId());
        }

        if (currentTag != null && !"0000".equals(currentTag.getTagId())) {
            ids.add(currentTag.getTagId());
        }

        artListParam.setTagids(ids);
        videoAdapter.setTagIds(String.join(",", ids));
        videoAdapter.setRandomPage(true, page);
        listLoader.loadNextPage(artListParam);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tagLoading) {
            tagLoading = false;
            listLoading = false;
            videoRefresh.finishRefresh();
            loadTags();
            loadVideos();
            return;
        }

        if (listLoading) {
            listLoading = false;
            loadVideos();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("config", pageParams);
    }

    /**
     * Lists yearTags in the drop-down. Rows read currentTag and the text sizes from the enclosing
     * fragment, so this is an inner class.
     */
    public class YearSelectorAdapter extends RecyclerView.Adapter<YearViewHolder> {

        @NonNull
        @Override
        public YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.year_selector_item, parent, false);
            return new YearViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull YearViewHolder holder, int position) {
            bindYear(holder, position);
        }

        public void bindYear(YearViewHolder holder, int position) {
            // Selection is by identity, which works because currentTag is taken from yearTags in
            // readArguments and onYearClick. The selected row shows both lines and the large size;
            // the others use the small size.
            TagData tagData = yearTags.get(position);
            boolean selected = currentTag == tagData;
            holder.preLine.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.afterLine.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (selected) {
                holder.titleText.setTextSize(bigTextSize);
            } else {
                holder.titleText.setTextSize(smallTextSize);
            }
            holder.titleText.setText(tagData.getTagName());
            // The click listener is replaced on each bind, so a recycled row selects the tag it
            // now shows.
            holder.itemView.setOnClickListener(view -> onYearClick(tagData, view));
        }

        public final void onYearClick(TagData tagData, View view) {
            selectYear(tagData);
        }

        @Override
        public int getItemCount() {
            return yearTags.size();
        }
    }


    /**
     * Holds the year text and the two lines shown around the selected year.
     */
    public static class YearViewHolder extends RecyclerView.ViewHolder {

        public FontTextView titleText;
        public View preLine;
        public View afterLine;

        public YearViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.year_text);
            preLine = itemView.findViewById(R.id.select_pre_line);
            afterLine = itemView.findViewById(R.id.select_after_line);
        }
    }

}
