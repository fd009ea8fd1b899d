/*
 * Binds short-video articles to full-page rows, each holding a VideoView, a side panel and a title
 * and source block, and tracks which position is playing. selectPosition drives both playback and
 * read-time tracking: it closes and submits the previous ArtReadTime record, starts the chosen
 * row's player, marks the article read on the server and opens a new record through beginRead.
 * Holders are cached by position as they are bound, so the horizontalMode and fullScreen switches
 * can restyle rows that are already bound, through refreshHolder and updateHolderState. Every
 * read-time record goes through one lazily created ReadTimePresenter, whose callback stores the
 * returned id on the current record. An end time is only submitted once that id is present.
 */
package com.selveno.bdarticles.adapter;



import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.article.ReadTimePresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.view.player.BottomView;
import com.selveno.bdarticles.view.player.HorizontalBottomView;
import com.selveno.bdarticles.view.player.RightView;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.callback.ObjectCallback;
import app.stats.ActionLogs;
import app.util2.DeviceInfo2;
import data.remote.ArticleActionApi;
import playback.PlayerManager;
import date.DateHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 短视频播放器的数据adapter
 * */
public class ShortVideoPlayerAdapter2 extends RecyclerView.Adapter<ShortVideoPlayerAdapter2.ViewHolder> {
    public final List<com.selveno.bdarticles.entity.Article> articles;
    /**
     * Stays -1 until selectPosition is first called, so onBindViewHolder auto-starts no row before
     * a selection.
     */
    public int currentPosition;
    public final String name;
    public final boolean showFullScreenBtn;
    /**
     * Filled in onBindViewHolder keyed by adapter position. Entries are overwritten and never
     * removed, so a recycled holder can stay under its old position as well as its new one.
     */
    public final Map<Integer, ViewHolder> holders = new HashMap<>();
    public boolean horizontalMode = false;
    public boolean fullScreen = false;
    public ArticleActionListener listener;
    public final Context context;
    /**
     * Created on the first submitReadTime call and reused for every later record.
     */
    public ReadTimePresenter readTimer;
    /**
     * The record for the item being watched. It is null before the first beginRead, and its id
     * stays null until the presenter callback fills it in.
     */
    public ArtReadTime currentReadTime;

    public interface ArticleActionListener{
        public void onCommentClick(com.selveno.bdarticles.entity.Article item);

        public void onFullScreenClick(com.selveno.bdarticles.entity.Article item);
    }


    public ShortVideoPlayerAdapter2(List<com.selveno.bdarticles.entity.Article> articles, String name, Context context,boolean showFullScreenBtn){
        this.articles = articles;
        this.currentPosition  = -1;
        this.name = name;
        this.showFullScreenBtn = showFullScreenBtn;
        this.context = context;
    }

    /*追加列表*/
    public void appendArticles(List<com.selveno.bdarticles.entity.Article> articles){
        if(articles == null) return;
        this.articles.addAll(articles);
        // The range starts at the old size. For example, 5 rows plus 3 appended gives size 8, so 3
        // rows are inserted starting at 5.
        this.notifyItemRangeInserted(this.articles.size() - articles.size() , articles.size());
    }

    /*插入到列表开头*/
    public void prependArticles(List<com.selveno.bdarticles.entity.Article> articles){
        if(articles == null) return;
        this.articles.addAll(0,articles);
        // Every existing position shifts by the inserted count, so the whole list is redrawn
        // rather than a range. currentPosition and the holders keys are not shifted here.
        this.notifyDataSetChanged();
    }

    public boolean isHorizontalMode(){
        return this.horizontalMode;
    }

    /**
     * In horizontal mode the panel is wired to the comment listener, and its onShow is reported as
     * a full-screen click. Otherwise a plain BottomView gets only the data.
     */
    public final AbsControlPanel createControlPanel(Article item){
        if(horizontalMode){
            HorizontalBottomView view = new HorizontalBottomView(context,name);
            view.setData(item);
            view.setCommentListener(data -> notifyCommentClick(data));
            view.setCallback(new AbsControlPanel.ControlPanelCallback() {
                @Override
                public void onShow() {
                    // Reports the item the panel was built with, not whichever item is current
                    // when the panel shows.
                    if(listener != null) listener.onFullScreenClick(item);
                }

                @Override
                public void onHide() {

                }
            });
            return view;
        }else{
            BottomView view = new BottomView(context,name);
            view.setData(item);
            return view;
        }
    }

    /**
     * An index at or past the size returns null. A negative index is not checked and goes straight
     * to List.get.
     */
    public com.selveno.bdarticles.entity.Article getArticle(int position){
        if(position < articles.size()) return this.articles.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    public final void notifyCommentClick(Article news) {
        if(this.listener != null) this.listener.onCommentClick(news);
    }

    public final void toggleFullScreen(ViewHolder holder,View view) {
        // The new state is the opposite of this button's selected state, and only this holder is
        // restyled. Other bound holders keep their old look until they are rebound or refreshed.
        this.fullScreen = !holder.fullScreenBtn.isSelected();
        updateHolderState(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortVideoPlayerAdapter2.ViewHolder holder, int i) {
        Article video = articles.get(i);
        //底部面板处理
        AbsControlPanel panel = holder.player.getControlPanel();
        // The existing panel is kept when its type already matches the mode, and is only given the
        // bound item; a new panel is built only when the mode has changed.
        if((panel instanceof HorizontalBottomView && horizontalMode) || (panel instanceof BottomView && !horizontalMode)){
            if(panel instanceof HorizontalBottomView) ((HorizontalBottomView) panel).setData(video);
            else ((BottomView) panel).setData(video);
        }else holder.player.setControlPanel(createControlPanel(video));

        holder.player.setName(name);
        // Rebinding the selected row, for example when it scrolls back into view, restarts
        // playback only if the named player is not already playing.
        if(currentPosition == i){//自动继续播放
            if(!PlayerManager.getInstance(name).isPlaying()){
                holder.player.setUp(articles.get(i).getUrl());;
                PlayerManager.getInstance(name).setActive(true);
                holder.player.start();
            }
        }
        holder.rightView.setData(video);
        holder.title.setText(video.getTitle());
        holder.source.setText(video.getSource());

        //全屏按钮处理
        holder.fullScreenBtn.setVisibility(this.showFullScreenBtn ? View.VISIBLE : View.INVISIBLE);
        updateHolderState(holder);
        holder.fullScreenBtn.setOnClickListener(v -> toggleFullScreen(holder , v));
        // Records which holder now shows position i, for later lookups by selectPosition,
        // refreshHolder and updateActiveArticle.
        holders.put(i,holder);
    }

    @Override
    public ShortVideoPlayerAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.short_video_player, viewGroup, false);
        return new ViewHolder(v);
    }

    public void setHorizontalMode(boolean horizontalMode){
        this.horizontalMode = horizontalMode;
        // refreshHolder skips positions with no cached holder, so this loop only rebuilds the
        // panels of rows that have been bound.
        for(int i = 0;i < getItemCount();i ++) refreshHolder(i);
    }

    public void setListener(ArticleActionListener listener){
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public VideoView player;
        public RightView rightView;
        public TextView source,title;
        public ImageView fullScreenBtn;
        public LinearLayout bottomContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.player);
            rightView = itemView.findViewById(R.id.right_view);
            fullScreenBtn = itemView.findViewById(R.id.full_screen_btn);
            source = itemView.findViewById(R.id.source);
            title = itemView.findViewById(R.id.title);
            bottomContainer = itemView.findViewById(R.id.bottom_container);
        }
    }

    /**
     * The previous record is closed only if it already has a server id. The player is only set up
     * when the new position has a cached holder, and an out-of-range position skips the server and
     * read-time steps.
     */
    public void selectPosition(int position){
        //之前影像离开上报
        if(currentReadTime != null && currentReadTime.getId() != null){
            currentReadTime.setEndTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            submitReadTime();
            // Logged before currentPosition changes, so the click is attributed to the article
            // being left.
            if (holders.get(currentPosition) != null) ActionLogs.logArticleClick(context,articles.get(currentPosition).getClientContentId());
        }
        // Cleared even when no end was submitted, so a record that never received an id is
        // dropped.
        currentReadTime = null;

        this.currentPosition = position;
        ViewHolder holder = this.holders.get(position);
        if(holder != null){
            holder.player.setUp(articles.get(position).getUrl());;
            holder.player.start();
            updateHolderState(holder);
        }
        if(position < articles.size() && position >= 0) {
            requestArticleData(articles.get(position));
            beginRead(articles.get(position));
        }
    }
    /**
     * Reuses the current record as a new session: it sets a new start time, clears the id and end
     * time, and submits again so the callback assigns a fresh id.
     */
    public void startReading() {
        if(currentReadTime != null){
            currentReadTime.setStartTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            currentReadTime.setId(null);
            currentReadTime.setEndTime(null);
            submitReadTime();
        }
        if (holders.get(currentPosition) != null) ActionLogs.logArticleView(context,articles.get(currentPosition).getClientContentId());
    }
    public static ArticleActionListener getListener(ShortVideoPlayerAdapter2 adapter){
        return adapter.listener;
    }

    public static ArtReadTime getCurrentReadTime(ShortVideoPlayerAdapter2 adapter){
        return adapter.currentReadTime;
    }

    /**
     * Only a HorizontalBottomView panel receives the refreshed article. A BottomView panel is left
     * as it is.
     */
    public final void updateActiveArticle(int position) {
        if(holders.get(position) != null){
            ShortVideoPlayerAdapter2.ViewHolder holder = holders.get(position);
            AbsControlPanel panel = holder.player.getControlPanel();
            if(panel instanceof HorizontalBottomView) ((HorizontalBottomView) panel).setActiveData(articles.get(position));
        }
    }

    /**
     * 刷新位置position所对应的holder
     */
    public final void refreshHolder(int position) {
        // Unlike onBindViewHolder, this always builds a new panel, even when the current one
        // already matches the mode.
        ViewHolder holder = holders.get(position);
        if(holder == null) return;

        holder.player.setControlPanel(createControlPanel(articles.get(position)));
        holder.rightView.setVisibility(fullScreen || horizontalMode ? View.GONE : View.VISIBLE);
        //刷新当前视频的右侧面板数据
        if(position == currentPosition) holder.rightView.setData(articles.get(position));
        holder.bottomContainer.setVisibility(fullScreen || horizontalMode ? View.GONE : View.VISIBLE);
    }

    public void onCommentAdded(String id) {
        // Each article with a matching id gains one comment, and its horizontal panel is refreshed
        // at the index that indexOf finds.
        for(Article article:articles){
            if(article.getClientContentId().equals(id)){
                article.setCommentNum(article.getCommentNum() + 1);
                updateActiveArticle(articles.indexOf(article));
            }
        }
    }

    /**
     * Either full screen or horizontal mode hides the side panel and the bottom container, and the
     * button's selected state mirrors fullScreen.
     */
    public final void updateHolderState(ViewHolder holder) {
        holder.fullScreenBtn.setSelected(fullScreen);
        holder.rightView.setVisibility(fullScreen || horizontalMode ? View.GONE : View.VISIBLE);
        holder.bottomContainer.setVisibility(fullScreen || horizontalMode ? View.GONE : View.VISIBLE);
    }

    public final void requestArticleData(Article item){
        if(item == null) return;
        // A new Retrofit instance and API object are built on each call.
        ArticleActionApi api = RetrofitProvider.getInstance(context).createRetrofit().create(ArticleActionApi.class);
        // The request runs on the io scheduler and is observed on the main thread. The overridden
        // callbacks do nothing with the result.
        api.markRead(item.getClientContentId(),item.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The record is submitted straight away so that the returned id is available for the later end
     * report.
     */
    public final void beginRead(Article article) {
        currentReadTime = new ArtReadTime();
        currentReadTime.setArticleId(article.getClientContentId());
        currentReadTime.setDeviceId(DeviceInfo2.getDeviceUniqueId(context,false));
        currentReadTime.setStartTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
        submitReadTime();
        ActionLogs.logArticleView(context,article.getClientContentId());
    }

    /**
     * The callback writes the id onto whichever record is current when the response arrives, and
     * skips the write if none is current.
     */
    public final void submitReadTime() {
        if(readTimer == null){
            readTimer = new ReadTimePresenter(context, null, new ObjectCallback() {
                @Override
                public void onResult(Object result) {
                    ArtReadTime data = (ArtReadTime) result;
                    if(getCurrentReadTime(ShortVideoPlayerAdapter2.this) != null) getCurrentReadTime(ShortVideoPlayerAdapter2.this).setId(data.getId());
                }

                @Override
                public void error(int errorCode, String msg) {

                }

                @Override
                public void finish() {

                }
            });
        }
        readTimer.recordReadTime(currentReadTime);
    }

    /**
     * Does the same close step as selectPosition but keeps currentReadTime, so startReading can
     * reopen it as a new session.
     */
    public void reportReadEnd(){
        if(currentReadTime != null && currentReadTime.getId() != null){
            currentReadTime.setEndTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            submitReadTime();

            if (holders.get(currentPosition) != null) ActionLogs.logArticleClick(context,articles.get(currentPosition).getClientContentId());
        }
    }
}
