/*
 * Plays a vertically paged list of short-video articles in a ViewPager2, with a single player slot
 * in PlayerManager keyed by this instance's playerTag. The articles come either as a parcelled
 * list with a channel id and start position from the intent, or as one id/divcol pair (from a VIEW
 * link or extras) that ArticleDetailPresenter fetches before init() builds the adapter. When the
 * first or last page is selected in a channel list, loadMore asks ChannelArticleListPresenter for
 * five more articles around firstOrderTime or lastOrderTime and prepends or appends them. Every
 * page change releases the player and attaches a new ExoPlayer before the adapter selects that
 * page. initViews must run before loadData, because loadData uses articleLoader.
 */
package com.selveno.bdarticles.activity;

import app.article.ArticleDetailPresenter;
import app.article.ChannelArticleListPresenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.net.ApiConfig;
import app.player2.PlayerUtils;
import app.session.AppConfig;
import app.settings.AppSettings;
import app.hooks.LaunchHandler;
import app.hooks.RouteDispatcher;
import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoPlayerAdapter2;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.view.CommentRightView;
import com.selveno.bdarticles.view.ShortPlaySpeedView;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import playback.PlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.DisplayUtils;
import app.share2.ShareHelper;
import clipboard.ClipboardUtil;
import webbridge.PageUrls;
import toast.ToastUtil;

public class ShortPlayPlayerActivity extends BaseActivity {

    /**
     * Passed to the adapter, to every ExoPlayer and to each PlayerManager call, so they all
     * address the same player slot.
     */
    public final String playerTag=toString();

    /**
     * View references assigned in setContentLayout; they are null before it runs.
     */
    public ViewPager2 viewPager;
    public BaseImageView backButton;
    public BaseImageView moreButton;
    public BaseImageView searchButton;
    public LinearLayout topContainer;
    public LinearLayout horizontalScreenButton;
    public CommentRightView commentRightView;
    public LinearLayout playSpeedLayout;
    public TextView playSpeedText;
    public LinearLayout container;
    public ShortPlaySpeedView speedView;
    public RelativeLayout playerContainer;
    public ShortVideoPlayerAdapter2 adapter;

    /**
     * Handed to the adapter in init(). loadData replaces it with the intent's list, and
     * showArticle clears and refills it with one article.
     */
    public ArrayList<Article> articles = new ArrayList<>();
    public int channelId;
    /**
     * Index of the current page. It is updated by onPageSelected and by prepends, and
     * onMoreButtonClick reads it.
     */
    public int position;
    /**
     * Paging cursors for loadMore. firstOrderTime is used for requests before the head and
     * lastOrderTime for requests after the tail.
     */
    public long firstOrderTime;
    public long lastOrderTime;

    /**
     * Set by loadMore and cleared only by the presenter's finish() callback, so at most one page
     * request is in flight at a time.
     */
    public boolean loading =false;
    /**
     * Only true when the intent carried "position", so single-article and link launches never
     * page.
     */
    public boolean hasPositionExtra =false;

    /**
     * articleLoader is created in initViews; listLoader is created lazily by the first loadMore
     * call.
     */
    public ArticleDetailPresenter articleLoader;
    public ChannelArticleListPresenter listLoader;


    public ReportController reportDialog;

    /**
     * The video size comes from the player's size callback and the screen size is captured once in
     * setContentLayout. updateFullScreenButton reads all four.
     */
    public int videoWidth ;
    public int videoHeight ;
    public int screenWidth ;
    public int screenHeight ;

    public ShortPlayPlayerActivity() {
    }

    /**
     * Must run after articles is filled. It is called from loadData for a parcelled list, or from
     * showArticle after a detail fetch, and it creates a new adapter each time.
     */
    private void init() {
        moreButton.setOnClickListener(this::onMoreButtonClick);

        adapter=new ShortVideoPlayerAdapter2(articles,playerTag,this,false);
        adapter.setListener(new ShortVideoPlayerAdapter2.ArticleActionListener() {
            @Override
            public void onFullScreenClick(Article article) {
                commentRightView.setVisibility(View.GONE);
                setFullScreen(false);
                adapter.setHorizontalMode(false);
                updateFullScreenButton();
                topContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCommentClick(Article article) {
                commentRightView.setVisibility(View.VISIBLE);
                commentRightView.bindArticle(article.getClientContentId(),article.getDivcol());
            }
        });
        viewPager.setAdapter(adapter);
        // Keeps one neighbouring page bound on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        // Jumps without animation to the start page and attaches a new player before the adapter
        // selects it, so that page plays on this tag's new ExoPlayer.
        if(position>=0){
            viewPager.setCurrentItem(position,false);
            PlayerManager.getInstance(playerTag).release();
            PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
            adapter.selectPosition(position);
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                // Edge pages trigger paging only for a real channel (channelId > 0). With a single
                // page both checks match, but loadMore(false) sets loading first, so the later
                // loadMore(true) returns while that request is in flight.
                if(position == adapter.getItemCount()-1 && channelId >0){
                    loadMore(false);
                }
                if(position == 0 && channelId >0){
                    loadMore(true);
                }
                ShortPlayPlayerActivity.this.position=position;
                // The old player is released before the new one is attached, so only one ExoPlayer
                // exists per tag.
                PlayerManager.getInstance(playerTag).release();
                PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(ShortPlayPlayerActivity.this, playerTag));
                adapter.selectPosition(position);
                Article article = adapter.getArticle(position);
                // Articles with closeShare == 1 hide the share button; any other value shows it.
                moreButton.setVisibility(article.getCloseShare()==1 ? View.GONE : View.VISIBLE);
            }
        });
        commentRightView.setCommentListener(this::onCommentAdded);
        // Runs the same edge checks for the starting page.
        if(position == articles.size()-1 && channelId >0){
            loadMore(false);
        }
        if(position == 0 && channelId >0){
            loadMore(true);
        }
    }

    /**
     * Has three paths: a VIEW link with id/divcol query parameters, a parcelled "data" list, or
     * plain "id"/"divcol" extras. The link and extras paths set channelId to -1, which disables
     * paging.
     */
    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String id = uri.getQueryParameter("id");
                    String divcol = uri.getQueryParameter("divcol");
                    channelId=-1;
                    articleLoader.loadArticleDetail(id,divcol,false);
                }
            } else {
                if(intent.hasExtra("data")){
                    // Replaces the articles list; an empty or missing list shows a toast and
                    // closes the activity.
                    articles = intent.getParcelableArrayListExtra("data");
                    if(articles ==null || articles.isEmpty()){
                        ToastUtil.show("出错了");
                        finish();
                        return;
                    }
                    channelId=intent.getIntExtra("channelid",-1);
                    if(intent.hasExtra("position")){
                        position=intent.getIntExtra("position",0);
                        // firstOrderTime takes the first article's ordertime when it is non-null.
                        // lastOrderTime takes the last non-null ordertime found by scanning
                        // backwards, so ordertimes [100, 90, null] give 90.
                        firstOrderTime=articles.get(0).getOrdertime()!=null ? articles.get(0).getOrdertime() : firstOrderTime;
                        for(int i=articles.size()-1;i>=0;i--){
                            if(articles.get(i).getOrdertime()!=null){
                                lastOrderTime=articles.get(i).getOrdertime();
                                break;
                            }
                        }
                        hasPositionExtra=true;
                    }
                    // A single article without a URL is fetched in full first; showArticle then
                    // rebuilds the list and calls init().
                    if(articles.size()==1 && TextUtils.isEmpty(articles.get(0).getUrl())){
                        articleLoader.loadArticleDetail(articles.get(0).getClientContentId(),articles.get(0).getDivcol(),false);
                        return;
                    }
                    init();
                }else{
                    String id = intent.getStringExtra("id");
                    String divcol = intent.getStringExtra("divcol");
                    channelId=-1;
                    articleLoader.loadArticleDetail(id,divcol,false);
                }
            }
        }
    }

    // isUp loads the articles before the first one, otherwise the ones after the last one
    public final void loadMore(boolean isUp){
        // Does nothing without a "position" launch or while a request is pending.
        if(!hasPositionExtra || loading){
            return;
        }
        loading =true;
        // The presenter and its callback are created once and reused by later calls.
        if(listLoader==null){
            listLoader=new ChannelArticleListPresenter(this, this, new ChannelArticleListPresenter.ChannelArticleView() {
                @Override
                public void error(int type, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void showArticles(List<Article> dataList, boolean isRefresh) {
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }

                    // A refresh result goes before the head. firstOrderTime becomes the largest
                    // non-null ordertime, compared against the current cursor, and the batch is
                    // reversed before prepending.
                    if(isRefresh){
                        for(Article a:dataList){
                            if(a.getOrdertime()!=null){
                                firstOrderTime=a.getOrdertime()>firstOrderTime ? a.getOrdertime():firstOrderTime;
                            }
                        }
                        Collections.reverse(dataList);
                        adapter.prependArticles(dataList);
                        // Shifts the page index by the number of prepended items: viewing index 0
                        // with 5 prepended moves to index 5 without animation.
                        position  = viewPager.getCurrentItem()+dataList.size();
                        viewPager.setCurrentItem(position,false);
                    }else{
                        // When the batch's last ordertime is null, it scans back from the
                        // second-to-last item. If every ordertime is null, lastOrderTime stays
                        // unchanged.
                        if(dataList.get(dataList.size()-1).getOrdertime()==null){
                            for(int i=dataList.size()-2;i>=0;i--){
                                if(dataList.get(i).getOrdertime()!=null){
                                    lastOrderTime=dataList.get(i).getOrdertime();
                                    break;
                                }
                            }
                        }else{
                            lastOrderTime=dataList.get(dataList.size()-1).getOrdertime();
                        }
                        adapter.appendArticles(dataList);
                    }
                }

                @Override
                public void finish() {
                    // Clearing the flag here lets the next edge page request again. The error path
                    // only shows a toast and relies on this callback to reset loading.
                    loading=false;
                }
            });
        }

        // Picks the cursor for the direction and requests a page of 5 articles for this channel.
        long ordertime=isUp ? firstOrderTime:lastOrderTime;
        listLoader.loadChannelArticles(ordertime,channelId,isUp,5,null);
    }


    /**
     * Prepares this tag's player before any page exists. Looping is off and the completion
     * callback goes to playNext, so a finished video advances to the next page.
     */
    @Override
    public void initViews() {
        LaunchHandler.getInstance().launch(this);
        PlayerManager.getInstance(playerTag).release();
        PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
        PlayerManager.getInstance(playerTag).setLooping(false);
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(playerTag).setVideoSizeChangedListener(this::onVideoSizeChanged);
        PlayerManager.getInstance(playerTag).setCompleteCallback(this::playNext);
        shareManager=new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
        speedView.setSelectListener(this::onSpeedSelected);
        // showArticle makes the fetched article the whole list and calls init(). error opens a
        // dialog whose confirm button closes the activity.
        articleLoader=new ArticleDetailPresenter(this, this, new ArticleDetailPresenter.ArticleDetailView() {
            @Override
            public void finish() {

            }

            @Override
            public void showArticle(Article article, boolean isRefreshed) {
                articles.clear();
                articles.add(article);
                init();
            }

            @Override
            public void error(int type, String msg) {
                new MyAlertDialog.Builder(ShortPlayPlayerActivity.this).setTitle("提示").setMessage("该文章已被删除").setConfirmButton("确定", v->{
                    finishActivity(v);
                }).create().show();
            }

            private void finishActivity(View v) {
                ShortPlayPlayerActivity.this.finish();
            }
        });

        searchButton.setOnClickListener(this::onSearchClick);
        backButton.setOnClickListener(this::onBackClick);
        playSpeedLayout.setOnClickListener(this::showSpeedView);
        horizontalScreenButton.setOnClickListener(this::onHorizontalScreenClick);

    }

    /**
     * The theme is applied before setContentView so the layout inflates with it. The screen size
     * is read once here for the button margin.
     */
    @Override
    public void setContentLayout() {
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_short_play_player);
        getWindow().setNavigationBarColor(0xFF000000);
        viewPager=findViewById(R.id.view_pager);
        backButton=findViewById(R.id.back_btn);
        moreButton=findViewById(R.id.more_btn);
        searchButton=findViewById(R.id.search_btn);
        topContainer=findViewById(R.id.top_container);
        horizontalScreenButton=findViewById(R.id.horizontal_screen_btn);
        commentRightView=findViewById(R.id.comment_right_view);
        playSpeedLayout=findViewById(R.id.play_speed);
        playSpeedText=findViewById(R.id.play_speed_text);
        container=findViewById(R.id.container);
        speedView=findViewById(R.id.speed_view);
        playerContainer=findViewById(R.id.player_container);
        PlayerUtils.hideActionBar(this);
        // Starts in portrait orientation with the vertical layout.
        setFullScreen(false);
        screenWidth=DisplayUtils.getScreenWidth(this);
        screenHeight=DisplayUtils.getScreenHeight(this);
    }

    @Override
    public void onFolded() {

    }

    @Override
    public void onUnfolded() {

    }

    @Override
    public void onDestroy() {


        // Tears down the player slot for this tag before the base class destroys the activity.
        PlayerManager.destroy(playerTag,this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses playback and, once the adapter exists, reports the end of reading. onResume pairs
        // this with startReading.
        PlayerManager.getInstance(playerTag).pause();
        if(adapter!=null) {
            adapter.reportReadEnd();
        }
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same three keys that onSaveInstanceState writes.
        articles = savedInstanceState.getParcelableArrayList("data");
        channelId=savedInstanceState.getInt("channelid",-1);
        position=savedInstanceState.getInt("position",0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null) {
            adapter.startReading();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list, channel id and current page under the keys read back in
        // onRestoreInstanceState.
        outState.putParcelableArrayList("data", articles);
        outState.putInt("channelid", channelId);
        outState.putInt("position", position);
    }

    @Override
    public void onStop() {
        PlayerManager.getInstance(playerTag).pause();
        super.onStop();
    }

    public final void onSearchClick(View v) {
        RouteDispatcher.reloadWeb(ShortPlayPlayerActivity.this);
    }


    public final void onBackClick(View v) {
        finish();
    }

    public final void showSpeedView(View v) {
        speedView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the position field, which onPageSelected and prepends keep pointing at the visible
     * page.
     */
    public final void onMoreButtonClick(View v) {
        showShareDialog(adapter.getArticle(position));
    }

    /**
     * Switches to landscape with a side-by-side layout, and tells the adapter so it can render
     * horizontally.
     */
    public final void onHorizontalScreenClick(View v) {
        setFullScreen(true);
        adapter.setHorizontalMode(true);
        updateFullScreenButton();
        topContainer.setVisibility(View.GONE);
    }



    public final void onCommentAdded(String content) {
        adapter.onCommentAdded(content);
    }


    /**
     * Stores the reported video size and repositions or hides the landscape button.
     */
    public final void onVideoSizeChanged(int width, int height) {
        this.videoWidth=width;
        this.videoHeight=height;
        updateFullScreenButton();
    }

    public final void updateFullScreenButton(){
        // The button is hidden in horizontal mode and for videos taller than wide; square or wide
        // videos show it.
        if(adapter.isHorizontalMode()){
            horizontalScreenButton.setVisibility(View.GONE);
            return;
        }
        if (videoWidth<videoHeight){
            horizontalScreenButton.setVisibility(View.GONE);
            return;
        }
        horizontalScreenButton.setVisibility(View.VISIBLE);
        // place the button just below the bottom edge of the centred video
        RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams) horizontalScreenButton.getLayoutParams();
        // Worked example with screenWidth 1080, screenHeight 2340 and a 1920x1080 video: 2340/2 +
        // 1080*1080/(1920*2) = 1170 + 303 = 1473 px, plus 10dp. All terms use integer division.
        p.topMargin=screenHeight/2+videoHeight*screenWidth/(videoWidth*2)+ DisplayUtils.dpToPx(this,10);
    }

    /**
     * Advances one page with animation and stops at the last page. Reaching the last page can
     * trigger loadMore through onPageSelected.
     */
    public final void playNext(){
        if(viewPager.getCurrentItem()<adapter.getItemCount()-1){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }
    }

    /**
     * Applies the chosen speed to this tag's player and shows its label.
     */
    public final void onSpeedSelected(float speed, String name) {
        PlayerManager.getInstance(playerTag).setSpeed(speed);
        playSpeedText.setText(name);
    }


    /**
     * Landscape lays the container out horizontally and hides the speed picker. Portrait stacks it
     * vertically and gives playerContainer zero height along that axis.
     */
    public final void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            container.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams p= (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
            // The size along the container's orientation is set to 0, so the other child shares the
            // space.
            p.width=0;
            p.height=LinearLayout.LayoutParams.MATCH_PARENT;
            speedView.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams p= (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
            p.width=LinearLayout.LayoutParams.MATCH_PARENT;
            p.height=0;
        }
    }

    /**
     * Replaced with a new popup on each showShareDialog call.
     */
    public SharePopupWindow sharePopup;
    public ShareHelper shareManager;

    /**
     * Returns early for a null article and shows a toast when sharing is closed. Otherwise it
     * pauses playback, builds the share URL and item list, dims the window, and restores the
     * window's alpha when the popup is dismissed.
     */
    public void showShareDialog(Article articleVo) {
        if (articleVo==null){
            return;
        }
        if(articleVo.getCloseShare()==1){
            ToastUtil.show("本视频不允许分享");
            return;
        }
        PlayerManager.getInstance(playerTag).pause();
        // The link uses the API host, the share page path, and the article's id and divcol as
        // query parameters.
        String url="https://"+ ApiConfig.getInstance().getHost()+ PageUrls.getSpfxPage()+"?id="+articleVo.getClientContentId()+"&divcol="+articleVo.getDivcol();
        List<ShareItem> dataList=new ArrayList<>();

        // The two social share items appear only when the app config key is non-empty; copy is
        // always offered, and report only when AppSettings is enabled.
        if(!TextUtils.isEmpty(AppConfig.getInstance( this).getKey())){
            dataList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat,"转发给朋友",1));
            dataList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan,"分享到朋友圈",2));
        }
        dataList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy,"复制",5));
        if(AppSettings.getInstance().isEnabled()){
            dataList.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon,"举报",9));
        }
        backgroundAlpha(0.6f);
        sharePopup = new SharePopupWindow(ShortPlayPlayerActivity.this, dataList);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(this::restoreWindowAlpha);

        // Click ids match the ids given to the ShareItems: 1 and 2 share with modes 0 and 1, 5
        // copies the link, and 9 opens the report dialog. The popup is dismissed after any click,
        // which triggers restoreWindowAlpha.
        sharePopup.setOnItemClickListener((clickId) -> {
            switch (clickId){
                case 1:
                    shareManager.share(this,0,articleVo.getTitle(),url,articleVo.getAbstracts(),articleVo.getCoverPath());
                    break;
                case 2:
                    shareManager.share(this,1,articleVo.getTitle(),url,articleVo.getAbstracts(),articleVo.getCoverPath());
                    break;
                case 5:
                    if(ClipboardUtil.copy(url,this)){
                        ToastUtil.show("复制成功");
                    }
                    break;
                case 9:
                    // The report controller is created on first use and reused afterwards.
                    if(reportDialog == null){
                        reportDialog=new ReportController(this,1,"1663225440690");
                    }
                    reportDialog.showReportDialog(articleVo.getClientContentId(),articleVo.getDivcol());
                    break;
            }
            sharePopup.dismiss();
        });
    }

    /**
     * Changes the alpha of the whole activity window; showShareDialog uses 0.6 to dim it behind
     * the popup.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);

    }

    /**
     * Resets the window to fully opaque; this is the popup's dismiss listener.
     */
    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }




}
