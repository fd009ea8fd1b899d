/*
 * Shows a paged list of circle themes whose loader call and layout both depend on listType.
 * onViewReady builds the loaders, picks a single-column adapter with an optional cover for types 3
 * and 5 or a two-column staggered grid for the rest, then starts the first load. loadThemes reads
 * the shared pageIndex and pageSize; the list callback replaces the items on page 1, appends them
 * otherwise, and advances pageIndex only on a non-empty page. EventBus events for likes, deletes,
 * comments and publishing keep the adapter in step across lists. A one-thread scheduler reports
 * scrolling as stopped once the list has been idle for 2 seconds, and onDestroy unregisters from
 * EventBus and stops the scheduler.
 */
package com.selveno.bdcircle.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.ListCallback;
import app.callback.ObjectCallback;
import app.circle.ActionManager;
import app.circle.CircleDetailLoader;
import app.circle.CircleVideoLoader;

import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.activity.CircleArtDetailsActivity;
import com.selveno.bdcircle.activity.CircleVideoActivity;
import com.selveno.bdcircle.activity.ImageWatchActivity;
import com.selveno.bdcircle.adapter.CircleInvitationThemeListAdapter;
import com.selveno.bdcircle.adapter.CircleThemeAdapter;
import com.selveno.bdcircle.adapter.CircleThemeListAdapter;
import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.CommentReplyView;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.adapter.animator.NoAlphaItemAnimator;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.util.DisplayUtils;

import model.IdHolder;
import model.TextToggle;
import model.TitleHolder;
import model.UrlHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import integral.IntegralReporter;

import toast.ToastUtil;
import image.ImageLoader;

/**
 * Theme list of a circle; the list type passed in picks the loader and the layout.
 */
public class CircleListFragment extends CheckLoginFragment implements OnRefreshListener, OnLoadMoreListener{

    /**
     * Selects the call in loadThemes and the layout in onViewReady: 0 to 2 and 5 to 6 each have
     * their own loader call, while 3 and 4 share one. A value with no case in loadThemes makes no
     * request.
     */
    public int listType;
    /**
     * Next page to request. It starts at 1, onRefresh resets it, and onList raises it only after a
     * non-empty page, so after an empty page a load more asks for the same page again.
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    public String circleId;
    public String coverUrl;
    /**
     * Also picks how the first load starts: with a cover, loadThemes is called directly; without
     * one, autoRefresh runs the refresh path.
     */
    public boolean showCover;

    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CircleThemeAdapter themeAdapter;
    public ActionManager interactPresenter;
    public CircleVideoLoader listPresenter;
    public CornerImageView coverImage;
    public CommentReplyView commentReplyView;
    public List<IntegralConfig> integralConfigs;

    /**
     * Owned by this fragment; replaced in onViewReady and shut down in onDestroy.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Written by the scroll listener on the main thread and read by the scheduler thread.
     */
    public long lastScrollTime;

    /**
     * The bundle keys here must match those read in readArguments: "listType", "id", "cover" and
     * "showCover".
     */
    public static CircleListFragment newInstance(int listType, String circleId, String coverUrl, boolean showCover){
        Bundle bundle = new Bundle();
        bundle.putInt("listType", listType);
        bundle.putString("id", circleId);
        bundle.putString("cover", coverUrl);
        bundle.putBoolean("showCover", showCover);
        CircleListFragment fragment = new CircleListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Runs only when a cover should show but no cover URL was passed in. It fetches the circle
     * detail and loads its cover into coverImage, using the loading picture as both placeholder
     * and error image; a failed request hides the cover view.
     */
    private void loadCircleCover(){
        CircleDetailLoader presenter = new CircleDetailLoader(baseActivity, new ObjectCallback() {
            @Override
            public void onResult(Object o) {
                bindCover((CircleDetail) o);
            }

            @Override
            public void finish() {

            }

            @Override
            public void error(int code, String msg) {
                coverImage.setVisibility(View.GONE);
            }

            public void bindCover(CircleDetail circleDetail){
                ImageLoader.load(baseActivity, circleDetail.getCover(), coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }
        });
        presenter.loadDetail(circleId);
    }

    /**
     * Requests the page at the current pageIndex, so a refresh has to reset pageIndex before
     * calling this. Types 5 and 6 use the same call and differ only in the status string they
     * pass.
     */
    private void loadThemes(){
        switch (listType){
            case 0:
                listPresenter.loadRecommend(pageIndex, pageSize, circleId);
                break;
            case 1:
                listPresenter.loadFollow(pageIndex, pageSize);
                break;
            case 2:
                listPresenter.loadNearby(pageIndex, pageSize);
                break;
            case 3:
            case 4:
                listPresenter.loadCircleThemes(circleId, pageIndex, pageSize);
                break;
            case 5:
                listPresenter.loadByStatus(pageIndex, pageSize, circleId, "0,1");
                break;
            case 6:
                listPresenter.loadByStatus(pageIndex, pageSize, circleId, "2");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_list;
    }

    /**
     * A missing key falls back to listType 0 and showCover false. A null bundle leaves every field
     * at its initial value, so pageIndex stays 1 and circleId stays null.
     */
    @Override
    public void readArguments(Bundle bundle) {
        if(bundle != null){
            circleId = bundle.getString("id");
            listType = bundle.getInt("listType", 0);
            coverUrl = bundle.getString("cover");
            showCover = bundle.getBoolean("showCover", false);
        }

    }

    @Override
    public void initView(View parent) {
        refreshLayout = parent.findViewById(R.id.circle_refresh);
        recyclerView = parent.findViewById(R.id.circle_list);
        coverImage = parent.findViewById(R.id.circle_cover);
        recyclerView.setItemAnimator(new NoAlphaItemAnimator());
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onUnfolded() {
        // Guarded because this can run before onViewReady has created the adapter. Both fold and
        // unfold pass the current screen width, so items are re-sized for the new width.
        if(themeAdapter != null && baseActivity != null){
            int screenWidth = DisplayUtils.getScreenWidth(baseActivity);
            themeAdapter.onScreenWidthChanged(screenWidth);
        }
    }

    @Override
    public void onFolded() {
        if(themeAdapter != null && baseActivity != null){
            int screenWidth = DisplayUtils.getScreenWidth(baseActivity);
            themeAdapter.onScreenWidthChanged(screenWidth);
        }
    }

    @Override
    public void onViewReady() {
        // Sets the login-check mark, so a session change from before this fragment does not load page 1 twice.
        super.onViewReady();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fetches the configs with kind 8 for onLike. Until they arrive, or if the request fails,
        // likes are not reported.
        ListLoader integralConfigLoader = new ListLoader(baseActivity);
        integralConfigLoader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                integralConfigs = list;
            }

            @Override
            public void onError() {

            }
        });
        listPresenter = new CircleVideoLoader(baseActivity, new ListCallback() {
            @Override
            public void onList(List list) {
                // Results are dropped when no adapter exists to take them.
                if(themeAdapter == null){
                    return;
                }
                // For example, after a refresh pageIndex is 1, so the results replace the list and
                // pageIndex becomes 2. The next load more appends its results and moves pageIndex
                // to 3.
                if(pageIndex == 1){
                    themeAdapter.setItems(list);
                }else{
                    themeAdapter.appendItems(list);
                }
                if(list != null && !list.isEmpty()){
                    pageIndex++;
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Both indicators are ended because the same callback serves refresh and load
                // more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        interactPresenter = new ActionManager(baseActivity, new ActionManager.ActionCallback() {
            @Override
            public void onLike(String id, String divcol, boolean isLiked) {
                // The like state is posted rather than applied here, so every registered list,
                // this one included through onDoApproveEvent, updates the item. One report is then
                // sent per loaded config.
                EventBus.getDefault().post(new TextToggle(isLiked, id));
                if(integralConfigs == null || integralConfigs.isEmpty()){
                    return;
                }
                for(IntegralConfig integralConfig: integralConfigs){
                    IntegralReporter.report(baseActivity, integralConfig.getId(), id, divcol);
                }
            }

            @Override
            public void onFollow(String divcol, boolean isFollowed) {

            }

            @Override
            public void onCollect(String id, boolean isCollected) {

            }

            @Override
            public void onDelete(String id) {
                // Posting the id lets doDeleteSuccessEvent remove the item from this list and from
                // any other registered one.
                EventBus.getDefault().post(new TitleHolder(id));
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        commentReplyView = new CommentReplyView(baseActivity);
        // Types 3 and 5 get the single-column list with an optional cover; every other type gets
        // the grid without a cover.
        if(listType == 3 || listType == 5){
            if(showCover){
                // The cover spans the screen width minus 24dp and is 36% as tall. For example, a
                // 1080px screen at density 3 gives 1080 - 72 = 1008px of width and (int) 362.88 =
                // 362px of height.
                int coverWidth = DisplayUtils.getScreenWidth(baseActivity) - DisplayUtils.dpToPx(baseActivity, 24f);
                int coverHeight = (int) (coverWidth * 0.36);
                coverImage.getLayoutParams().height = coverHeight;
                if(coverUrl == null){
                    loadCircleCover();
                }else{
                    ImageLoader.load(baseActivity, coverUrl, coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                }
            }else{
                coverImage.setVisibility(View.GONE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            themeAdapter = new CircleInvitationThemeListAdapter(baseActivity, new CircleInvitationThemeListAdapter.OnThemeActionListener() {

                @Override
                public void onLike(String id, String divcol, boolean isLiked) {
                    interactPresenter.toggleLike(id, divcol, isLiked);
                }

                @Override
                public void onDelete(String id, String divcol) {
                    // The delete request is sent only from the confirm button of this dialog.
                    new MyAlertDialog.Builder(baseActivity)
                            .setTitle("提示")
                            .setMessage("确定删除该内容？")
                            .setConfirmButton("删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    interactPresenter.deleteTheme(id, divcol);
                                }
                            })
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .create()
                            .show();
                }

                @Override
                public void onThemeClick(CircleTheme theme) {
                    CircleVideoActivity.launchTheme(baseActivity, theme.getId(), theme.getDivcol());
                }

                @Override
                public void onComment(String id, String divcol) {
                    // Comments are reloaded for every tap; the panel is shown only if it is not
                    // already open.
                    commentReplyView.loadComments(id, divcol);
                    if(!commentReplyView.isShowing()){
                        commentReplyView.show();
                    }
                }

                @Override
                public void onImageClick(List<String> images, int position) {
                    // The cast requires the adapter to hand over an ArrayList.
                    ImageWatchActivity.launch(baseActivity, (ArrayList<String>) images, position);
                }
            });
        }else{
            coverImage.setVisibility(View.GONE);
            // The 7.5dp side padding and the item decoration together space the two grid columns.
            recyclerView.addItemDecoration(new SpaceItemDecoration(15));
            recyclerView.setPadding(DisplayUtils.dpToPx(baseActivity, 7.5f), 0, DisplayUtils.dpToPx(baseActivity, 7.5f), 0);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            themeAdapter = new CircleThemeListAdapter(baseActivity, true, new CircleThemeListAdapter.ThemeActionListener() {
                @Override
                public void onLikeClick(String id, String divcol, boolean isLiked) {
                    interactPresenter.toggleLike(id, divcol, isLiked);
                }

                @Override
                public void onThemeClick(CircleTheme theme) {
                    if(theme.getType() == 2){   // type 2 opens the video player
                        if(listType == 0 || listType == 1 || listType == 2){
                            ArrayList<CircleTheme> videos = themeAdapter.getDisplayItems();
                            int videoSize = videos.size();
                            // For example, 20 items with pageSize 10 gives 20 / 10 + 1 = 3, and 25
                            // items gives 25 / 10 + 2 = 4. That value is passed with a page size
                            // of 6. Types 4 and 6 pass the current pageIndex and pageSize instead,
                            // and any other grid type opens nothing for a type-2 theme.
                            int maxPage = videoSize % pageSize == 0 ? (videoSize / pageSize + 1): videoSize / pageSize + 2;
                            CircleVideoActivity.launchList(baseActivity, circleId, listType, videos, videos.indexOf(theme), maxPage, 6);
                        }else if(listType == 4 || listType == 6){
                            ArrayList<CircleTheme> videos = themeAdapter.getVideoItems();
                            CircleVideoActivity.launchList(baseActivity, circleId, listType, videos, videos.indexOf(theme), pageIndex, pageSize);
                        }
                    }else{
                        CircleArtDetailsActivity.start(baseActivity, theme.getId(), theme.getDivcol());
                    }
                }
            });

        }
        // The listeners are attached before the first load so that autoRefresh reaches onRefresh
        // and resets pageIndex.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setAdapter(themeAdapter);
        if(showCover){
            loadThemes();
        }else{
            refreshLayout.autoRefresh();
        }
        lastScrollTime = System.currentTimeMillis();
        // A single-thread scheduler is owned by this fragment and shut down in onDestroy; without
        // that the task would keep running after the view is gone. Any earlier one is shut down first.
        if(scheduler != null){
            scheduler.shutdown();
        }
        scheduler  = Executors.newScheduledThreadPool(1);
        // After a first delay of 1s, the check runs once a second on the scheduler thread. While
        // the list stays idle for more than 2s, it reports scrolling as stopped on every tick, not
        // just once.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if(System.currentTimeMillis() - lastScrollTime > 2000){   //停止滚动2s之后
                    if(resultLauncher != null){
                        resultLauncher.setScrolling(false, CircleListFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        // Every scroll change stamps the time and reports scrolling as active, which pushes back
        // the idle report from the scheduler.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int i, int i1, int i2, int i3) {
                lastScrollTime = System.currentTimeMillis();
                if(resultLauncher != null){
                    resultLauncher.setScrolling(true, CircleListFragment.this);
                }
            }
        });
    }

    @Override
    public void markLoginChecked() {
        super.markLoginChecked();
        if(showCover){
            loadThemes();
        }else if(refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    // Loads the next page
    @Override
    public void onLoadMore(RefreshLayout layout) {
        loadThemes();
    }

    // Reloads from the first page
    @Override
    public void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        loadThemes();
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered here so that events no longer reach a destroyed fragment, and
        // the scheduler is stopped so that its task does not outlive the view.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(scheduler != null){
            scheduler.shutdown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdHolder idHolder){
        // Only the single-column adapter shows comment counts, so the grid ignores this event.
        if(themeAdapter != null && themeAdapter instanceof  CircleInvitationThemeListAdapter){
            ((CircleInvitationThemeListAdapter)themeAdapter).incrementComment(idHolder.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doDeleteSuccessEvent(TitleHolder titleHolder){
        if(themeAdapter != null){
            themeAdapter.removeTheme(titleHolder.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPubSuccessEvent(UrlHolder urlHolder){
        // Events without a value are ignored. Type 0 refreshes on any publish; other types refresh
        // only when the value equals circleId.
        if(urlHolder.getValue() == null){
            return;
        }
        if(listType != 0 && !urlHolder.getValue().equals(circleId)){
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoApproveEvent(TextToggle textToggle){
        if(themeAdapter != null){
            // Per the post in onLike, the text is the theme id and the enabled flag is the liked
            // state.
            themeAdapter.updateLike(textToggle.getText(), textToggle.isEnabled());
        }
    }

}
