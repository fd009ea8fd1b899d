/*
 * Runs a live TV page: program entries parsed from the page parameters are shown in a horizontal
 * list, and the selected one plays in an embedded player. If a selected program has no stream
 * address yet, PlayUrlPresenter fetches one; the result is normalised to JSON, cached on the
 * matching Domain with type codes, and bound to the player only if that program is still selected
 * and the page is showing. TvPagePresenter fills the channel and article sections and ends
 * pull-to-refresh. Lifecycle and visibility callbacks stop and restart playback, and a one-thread
 * scheduler compares the last scroll time to report to resultLauncher when scrolling has stopped.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ObjectCallback;
import app.live.presenter.PlayUrlPresenter;
import app.live.presenter.TvPagePresenter;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.FullPlayerActivity;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.PlayableUrl;
import com.selveno.bdlive.entity.Tv3Page;
import com.selveno.bdlive.view.BottomArticleView;
import com.selveno.bdlive.view.ChannelScrollView;
import com.selveno.bdlive.view.LiveTvView2;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.util.DisplayUtils;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ForegroundTracker;

import toast.ToastUtil;
import image.ImageLoader;
import channel.ChannelStore;

public class LiveFragment4 extends PageFragment implements OnRefreshListener {
    PlayUrlPresenter playUrlPresenter;
    TvPagePresenter tvPagePresenter;

    /**
     * Screen width divided by 750, set in onViewReady and 1 until then; it scales the margins and
     * the program item sizes.
     */
    private double scale = 1;
    private LiveTvView2 tvPlayer;
    /**
     * Domain entries built in readArguments; stays null if there are no page parameters or parsing
     * fails before the list is created.
     */
    private List programs;
    private RecyclerView programScroll;
    private ChannelScrollView channelScroll;
    private BottomArticleView bottomArticles;
    private ProgramAdapter programAdapter;
    private NestedScrollView scrollView;
    private CustomSmartRefreshLayout refreshLayout;
    /**
     * Polls notifyScrollStopped once a second; it is replaced in onViewReady and shut down in
     * onDestroy.
     */
    ScheduledExecutorService executor;
    /**
     * Milliseconds of the last scroll change, written from the scroll listener and read on the
     * executor thread.
     */
    long lastScrollTime;
    /**
     * Id of the selected program: the first parsed program, then whatever is clicked; it drives
     * the selected marker and filters play-URL responses.
     */
    private String currentId;
    private ElementCommonTitle channelTitle;
    private ElementCommonTitle newsTitle;
    /**
     * True while FullPlayerActivity is open, so onPause can pass that state to stopPlayback.
     */
    private boolean fullPlayerOpened = false;

    /**
     * The flag is set before the launch so the onPause that follows sees true; when the activity
     * returns a result, the flag is cleared and the player is recycled.
     */
    public final void openFullPlayer(String url){
        fullPlayerOpened = true;
        launchActivityForResult(FullPlayerActivity.createIntent(baseActivity,url), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                fullPlayerOpened = false;
                tvPlayer.recycle();
            }
        });
    }

    /**
     * Creates the presenter on the first call only and reuses it; the answer arrives in
     * showPlayUrl with the domain id, which is matched against programs.
     */
    public final void fetchPlayUrl(String id, boolean switchedByUser){
        if (playUrlPresenter == null){
            playUrlPresenter = new PlayUrlPresenter(baseActivity, this, new PlayUrlPresenter.PlayUrlView(){

                @Override
                public void showPlayUrl(PlayableUrl playableUrl, String domainId, boolean switchedByUser) {
                    // A null result is ignored, so the Domain keeps an empty pull and the next
                    // click on it fetches again.
                    if(playableUrl != null){
                        Domain domain = null;
                        // Linear search that stops at the first Domain whose id equals domainId.
                        Iterator it = programs.iterator();
                        while (it.hasNext()){
                            Domain candidate = (Domain) it.next();
                            if(candidate.getId().equals(domainId)){
                                domain = candidate;
                                String url = playableUrl.getPlayableUrl();
                                // a plain stream address is wrapped as {"m3u8": url}
                                if(!url.startsWith("{")){
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("m3u8", url);
                                        url = obj.toString();
                                    } catch (JSONException e) {
                                        url = "";
                                    }
                                }
                                domain.setPull(url);
                                // Media type codes: "tv" gives 0, "radio" gives 2, anything else,
                                // null included, gives 1.
                                if("tv".equals(playableUrl.getMediaType())){
                                    domain.setTypes(0);
                                }else if("radio".equals(playableUrl.getMediaType())){
                                    domain.setTypes(2);
                                }else{
                                    domain.setTypes(1);
                                }
                                // Playable type codes: "live" gives 0, "replay" gives 1, anything
                                // else gives 2.
                                if("live".equals(playableUrl.getPlayableType())){
                                    domain.setPullType(0);
                                }else if("replay".equals(playableUrl.getPlayableType())){
                                    domain.setPullType(1);
                                }else{
                                    domain.setPullType(2);
                                }
                                break;
                            }
                        }
                        // Binds only if the response is for the program still selected and the
                        // fragment is resumed and shown; a late answer for an earlier selection
                        // only updates that Domain's cache.
                        if(domainId.equals(currentId) && (isUserVisible() || !isHidden()) && isResumed()){
                            tvPlayer.bindDomain(domain, switchedByUser);
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {
                }

                @Override
                public void finish() {
                }
            });
        }
        playUrlPresenter.loadPlayUrl(id, switchedByUser);
    }

    /**
     * Runs from onViewReady and on each pull-to-refresh; the presenter is created once and then
     * reused for pageId.
     */
    public void refreshTvPage(){
        if (tvPagePresenter == null){
            tvPagePresenter = new TvPagePresenter(baseActivity, this, new ObjectCallback(){

                @Override
                public void onResult(Object object) {
                    Tv3Page page = (Tv3Page) object;
                    // A null or empty channel list hides the title together with the list, so no
                    // empty heading is left.
                    if(page.getChannels() == null || page.getChannels().isEmpty()){
                        channelTitle.setVisibility(View.GONE);
                        channelScroll.setVisibility(View.GONE);
                    }else{
                        channelTitle.setVisibility(View.VISIBLE);
                        channelScroll.setVisibility(View.VISIBLE);
                        channelScroll.setData(page.getChannels());
                    }
                    // The article section follows the same rule: its heading shows only when
                    // articles exist.
                    if(page.getArticles() == null || page.getArticles().isEmpty()){
                        newsTitle.setVisibility(View.GONE);
                        bottomArticles.setVisibility(View.GONE);
                    }else{
                        newsTitle.setVisibility(View.VISIBLE);
                        bottomArticles.setVisibility(View.VISIBLE);
                        bottomArticles.setArticles(-1,page.getArticles());
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                // Ends the refresh indicator started by a pull.
                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                }
            });
        }
        tvPagePresenter.loadTvPage(pageId);
    }

    /**
     * Both subscribers are registered in readArguments, so an event can arrive while
     * bottomArticles is still unbound; hence the null checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent playingEvent) {
        if(bottomArticles != null){
            bottomArticles.updatePlaying(playingEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent successEvent) {
        if(bottomArticles != null){
            bottomArticles.updateRead(successEvent);
        }
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        refreshTvPage();
    }

    /**
     * Returns the player to live state, then unregisters from EventBus and stops the scroll
     * poller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tvPlayer.resumeLive();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(executor != null){
            executor.shutdown();
        }
    }

    /**
     * Restarts playback only when the page is user-visible and ForegroundTracker reports
     * isResumedOrPaused as false.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(tvPlayer != null){
            if(isUserVisible() && !ForegroundTracker.getInstance().isResumedOrPaused()){
                tvPlayer.playIfAllowed(false);
            }
        }
    }

    /**
     * Passing fullPlayerOpened lets the player handle a pause caused by opening the full-screen
     * player differently from an ordinary pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        tvPlayer.stopPlayback(fullPlayerOpened);
    }

    /**
     * Caches the cover, name, selected marker and container views of one program item.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView cover;
        public FontTextView nameText;
        public BaseImageView selectedIcon;
        public RelativeLayout container;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.v4_program_item_cover);
            nameText = itemView.findViewById(R.id.v4_program_item_name);
            selectedIcon = itemView.findViewById(R.id.v4_program_item_select);
            container = itemView.findViewById(R.id.v4_program_item_container);
        }
    }

    /**
     * Reads programs, currentId and scale straight from the fragment, so after currentId changes a
     * notifyDataSetChanged is needed to move the marker.
     */
    public class ProgramAdapter extends RecyclerView.Adapter{
        public void bind(ProgramViewHolder holder, int position) {
            Domain item = (Domain) programs.get(position);
            // Only the first item gets a dp10 left margin and only the last a dp10 right margin;
            // every other item is reset to 0 because holders are recycled. A single item gets
            // both.
            RecyclerView.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if(position == 0){
                params.leftMargin = (int)getResources().getDimension(com.selveno.bdviews.R.dimen.dp10);
            }else {
                params.leftMargin = 0;
            }
            if(position == programs.size() - 1){
                params.rightMargin = (int)getResources().getDimension(com.selveno.bdviews.R.dimen.dp10);
            }else {
                params.rightMargin = 0;
            }
            // On a 1080 px wide screen the scale is 1.44, giving a 305x180 container and a 288x162
            // cover after truncation.
            holder.container.getLayoutParams().width = (int) (scale * 212);
            holder.container.getLayoutParams().height = (int) (scale * 125);
            holder.cover.getLayoutParams().width = (int) (scale * 200);
            holder.cover.getLayoutParams().height = (int) (scale * 113);
            holder.selectedIcon.setSelected(ChannelStore.isGrayMode(baseActivity));
            // Only the item whose id equals currentId shows the selected marker.
            holder.selectedIcon.setVisibility(item.getId().equals(currentId) ? View.VISIBLE : View.GONE);
            holder.nameText.setText(item.getName());
            ImageLoader.load(baseActivity, item.getBack(), holder.cover, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            // The listener is reset on every bind so it captures the Domain at this position.
            holder.itemView.setOnClickListener(v -> onProgramClicked(item, v));
        }

        /**
         * currentId is set before the fetch so the response passes the current-id check; a cached
         * pull binds at once with no request.
         */
        private void onProgramClicked(Domain domain, View view){
            currentId = domain.getId();
            if(TextUtils.isEmpty(domain.getPull())){
                fetchPlayUrl(domain.getId(), true);
            }else{
                tvPlayer.bindDomain(domain, true);
            }
            programAdapter.notifyDataSetChanged();
        }

        @NonNull
        @Override

        public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.v4_parogram_item, parent, false);
            return new ProgramViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return programs == null ? 0 : programs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProgramViewHolder p = (ProgramViewHolder) holder;
            bind(p, position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live4;
    }

    /**
     * Registers with EventBus once, then parses pageParams. The "programs" value is read as a
     * string and parsed as a JSON array. Elements that are not objects are skipped, and each
     * object needs "id", "title" and "cover"; "cover" fills both back and cover.
     */
    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(pageParams != null){
            try{
                JSONObject obj = new JSONObject(pageParams);
                JSONArray array = new JSONArray(obj.getString("programs"));
                programs = new ArrayList();
                for (int i = 0; i< array.length();i++) {
                    if ((array.get(i) instanceof JSONObject)) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Domain dm = new Domain();
                        dm.setId(jsonObject.getString("id"));
                        dm.setName(jsonObject.getString("title"));
                        dm.setBack(jsonObject.getString("cover"));
                        dm.setCover(jsonObject.getString("cover"));
                        programs.add(dm);
                    }
                }
                // The first program becomes the selection; onViewReady fetches its URL under the
                // same id.
                if(!programs.isEmpty()){
                    currentId = ((Domain)programs.get(0)).getId();
                }
            }catch(JSONException e){
                // On a parse error, programs parsed before the failing entry stay in the list.
                Log.e(tag, "config parse errpr: ", e);
            }
        }
    }

    @Override
    public void onPageResumed() {

    }

    /**
     * With a 1080 px screen the scale is 1.44, so the top margins become 230, 23 and 69 px.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        // layout is designed for a 750 px wide screen
        scale = DisplayUtils.getScreenWidth(baseActivity) / 750d;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvPlayer.getLayoutParams();
        params.topMargin = (int) (160 * scale);
        params = (LinearLayout.LayoutParams) programScroll.getLayoutParams();
        params.topMargin = (int) (16 * scale);

        params = (LinearLayout.LayoutParams) channelTitle.getLayoutParams();
        params.topMargin = (int) (48 * scale);

        tvPlayer.setFullListener(url -> openFullPlayer(url));
        programAdapter = new ProgramAdapter();
        programScroll.setAdapter(programAdapter);
        programScroll.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false));
        lastScrollTime = System.currentTimeMillis();
        // Shutting down an earlier executor keeps a repeated onViewReady from leaving two pollers
        // running.
        if(executor != null){
            executor.shutdown();
        }
        executor = Executors.newScheduledThreadPool(1);
        // First run after 1 s, then 1 s after each run ends, on the pool thread.
        executor.scheduleWithFixedDelay(() -> notifyScrollStopped(), 1, 1, TimeUnit.SECONDS);
        scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY)
        );
        refreshLayout.setOnRefreshListener(this);
        // Prefetches the first program's URL as a non-user switch; it matches currentId, so it
        // binds once it arrives.
        if(programs != null && !programs.isEmpty()){
            fetchPlayUrl(((Domain)programs.get(0)).getId(), false);
        }
        refreshTvPage();
    }

    /**
     * Records the time and reports scrolling to resultLauncher; notifyScrollStopped later reports
     * the stop.
     */
    private void onScrolled(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        lastScrollTime = System.currentTimeMillis();
        if(resultLauncher != null){
            resultLauncher.setScrolling(true, this);
        }
    }

    // scrolling counts as stopped after two seconds without a scroll change
    private void notifyScrollStopped(){
        // Checked every second, so the stop is reported roughly 2 to 3 s after the last scroll and
        // then again each second while idle.
        if((System.currentTimeMillis() - lastScrollTime) > 2000 && resultLauncher != null){
            resultLauncher.setScrolling(false, this);
        }
    }

    @Override
    public void initView(View v) {
        tvPlayer = v.findViewById(R.id.tv_player);
        programScroll = v.findViewById(R.id.program_scroll);
        channelScroll = v.findViewById(R.id.channel_scroll);
        bottomArticles = v.findViewById(R.id.bottom_arts);
        scrollView = v.findViewById(R.id.scroll);
        refreshLayout = v.findViewById(R.id.refresh);
        channelTitle = v.findViewById(R.id.channel_title);
        newsTitle = v.findViewById(R.id.news_title);
        channelScroll.setSpecialPage(false);
    }

    /**
     * Hiding always stops playback without the full-player flag; showing restarts only if resumed
     * and the tracker check passes. The null checks cover calls made before initView.
     */
    @Override
    public void setUserVisible(boolean isVisibleToUser){
        super.setUserVisible(isVisibleToUser);
        if(!isVisibleToUser){
            if(tvPlayer != null) {
                tvPlayer.stopPlayback(false);
            }
        }else{
            if(isResumed() && !ForegroundTracker.getInstance().isResumedOrPaused()){
                if(tvPlayer != null) {
                    tvPlayer.playIfAllowed(false);
                }
            }
        }
    }

    /**
     * Factory that attaches the argument bundle the base class reads.
     */
    public static LiveFragment4 newInstance(Bundle args) {
        LiveFragment4 fragment = new LiveFragment4();
        fragment.setArguments(args);
        return fragment;
    }
}
