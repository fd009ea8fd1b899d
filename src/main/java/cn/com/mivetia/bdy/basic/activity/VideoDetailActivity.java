/*
 * Shows one article as a video detail screen: it plays the video, shows title, source and play
 * count, the first album holding the video, four recommended articles and a paged comment list,
 * with like, collect, share and comment actions. The article passed in the intent under "data"
 * only seeds the screen; onCreate sends a read event and asks the server for the full article, and
 * init builds every section from that reply. Network calls run on the io scheduler and deliver on
 * the main thread, where they update shared fields such as current, isLoadingMore, approved and
 * collected. The login and comment screens are opened for results with request codes 258 and 272,
 * and finish hands the list position and the stay time back.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.aliplayerlibrary.utils.DensityUtil;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.CommentAdapter;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.tools.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.tools.TextUtil;
import toast.ToastUtil;
import cn.com.mivetia.bdy.basic.common.tools.TokenUtil;
import cn.com.mivetia.bdy.basic.common.umeng.BizId;
import cn.com.mivetia.bdy.basic.common.umeng.EventUtil;
import cn.com.mivetia.bdy.basic.common.umeng.ItemType;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Album;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.art.Comment;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.entity.param.CommListParam;
import cn.com.mivetia.bdy.basic.entity.param.ElemArtParam;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.event.DoCommentEvent;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.art.AlbumService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.ali.AliPlayer;
import org.salient.artplayer.ijk.IjkPlayer;
import org.salient.artplayer.ui.ControlPanel;

public class VideoDetailActivity extends BaseActivity {

    /**
     * Next comment page to ask for, counted from 1; it grows by one only after a non-empty page
     * arrives and is reset to 1 after the user posts a comment.
     */
    private int current = 1;
    /**
     * True while a comment page request is in flight, so scroll events do not start a second one;
     * the album reply's onFinish also clears this same flag.
     */
    private boolean isLoadingMore = false;

    private Article article;
    /**
     * List position of the tapped item in the calling screen, -1 when the intent has none; finish
     * returns it unchanged.
     */
    private int position;
    //评论
    RecyclerView commentlist;
    private CommentAdapter adapter;
    private List<Comment> mList = new ArrayList<>();

    //底部视图控件定义
    EditText editText;
    ImageView approveBtn;
    ImageView shareBtn;
    ImageView commentBtn;
    /**
     * Opening time in whole seconds, which finish subtracts from its own time to report the stay.
     */
    private long openTime;
    //视频详情页面信息布局
    VideoView mPlayerView;
    TextView title;
    TextView source;
    TextView playNum;
    RelativeLayout albumContainer;
    RelativeLayout commendView;
    NestedScrollView scrollpart;
    RelativeLayout bottomView;
    ImageView mBack;

    //视频专辑信息
    TextView albumTitle;
    TextView albumDesc;
    ImageView albumLogo;
    TextView albumVideoCount;

    //当前用户的点赞状态
    private boolean approved;
    private User user;
    private WXShare wxShare;

    //分享视频相关内容
    private String shareurl;
    private SharePopupWindow pop;
    private String sharePhoto;
    private String shareTitle;
    private String shareDescribe;
    /**
     * collectDrawable mirrors this flag and is read only when the share popup builds its items, so
     * a change shows the next time the popup opens.
     */
    private boolean collected = false;
    private int collectDrawable = R.mipmap.share_icon_collect_nor;

    ImageView image01; TextView title01;

    ImageView image02; TextView title02;
    ImageView image03; TextView title03;
    ImageView image04; TextView title04;

    LinearLayout art01;LinearLayout art02;
    LinearLayout art03;LinearLayout art04;
    ImageView noCommentPic; TextView noCommentText;
    TextView change;//推荐换一批

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        if(!StatusBarUtils.setBlackStatusBarColorOnly(this)){
            //如果不支持设置沉浸式状态栏 那么就使用颜色填充，也就是说如果在6.0以下或者一些奇葩厂商 就使用颜色填充的回退方案
            StatusBarUtils.setWindowStatusBarColor(this);
        }else{
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        }
        Intent intent = getIntent();
        // The passed article only seeds the share data and the first requests; requestArticle
        // replaces it with the server copy.
        article = (Article) intent.getSerializableExtra("data");
        if(article!=null){
            shareurl = "https://news.example/NRpaisss/plwfx_yhf.html?id="+article.getId()+"&divcol="+article.getDivcol();
            shareDescribe = article.getSummary(); //描述都是文章的摘要；
            shareTitle = article.getTitle(); //标题将文章的标题传递过来；
            // Summaries longer than 21 characters are cut to their first 20 plus an ellipsis: a
            // 30-character summary becomes 21 characters, while one of exactly 21 is kept whole.
            if(shareDescribe!=null && shareDescribe.length()>21){
                shareDescribe = shareDescribe.substring(0, 20)+"…";
            }
            if(article.getCovers()!=null){
                sharePhoto = article.getCovers().split(",")[0]; //封面取逗号分隔的第一张；
            }
        }
        position = intent.getIntExtra("position",-1);//获取点击的位置；
        if(article!=null){//调用查询文章的接口
            // The reply is delivered on the main thread after onCreate has returned, so the
            // findViewById calls below have bound every view before init uses them.
            requestArticle(article.getId(),article.getDivcol(), this);
        }
        user = TokenUtil.getUser(this);
        sendRead();//调用阅读，这时要更新数量的
        wxShare = new WXShare(this);
        editText = findViewById(R.id.remark_text);
        approveBtn = findViewById(R.id.approve_btn);
        shareBtn = findViewById(R.id.share_btn);
        commentBtn = findViewById(R.id.comment_btn);

        mPlayerView = findViewById(R.id.player);
        title = findViewById(R.id.title);
        source = findViewById(R.id.source);
        playNum = findViewById(R.id.play_num);
        albumTitle = findViewById(R.id.name);
        albumDesc = findViewById(R.id.describe);
        albumLogo = findViewById(R.id.logo);
        albumVideoCount = findViewById(R.id.vdieocount);
        albumContainer = findViewById(R.id.album_container);
        commendView = findViewById(R.id.commend_container);
        commentlist = findViewById(R.id.commentlist);
        noCommentPic = findViewById(R.id.no_remark_pic);
        noCommentText = findViewById(R.id.no_remark_text);

        image01 = findViewById(R.id.image01); title01 = findViewById(R.id.title01);
        image02 = findViewById(R.id.image02); title02 = findViewById(R.id.title02);
        image03 = findViewById(R.id.image03); title03 = findViewById(R.id.title03);
        image04 = findViewById(R.id.image04); title04 = findViewById(R.id.title04);
        art01 = findViewById(R.id.art01);art02 = findViewById(R.id.art02);
        art03 = findViewById(R.id.art03);art04 = findViewById(R.id.art04);
        change = findViewById(R.id.change);//换一批
        bottomView = findViewById(R.id.bottom_view);
        scrollpart = findViewById(R.id.scrollpart);

        // Seconds since the epoch, matching the unit finish uses when it computes the stay.
        openTime = System.currentTimeMillis()/1000;
        mBack = findViewById(R.id.back_btn);
    }

    /**
     * Builds every section from the current article; it runs after each successful requestArticle
     * and again from the share menu's refresh entry, so all listeners are set again each time.
     */
    void init(){
        initAliyunPlayerView();//初始化阿里云视频播放器
        initAlbumLoader();//查询专辑视频
        title.setText(article.getTitle());//视频的标题
        source.setText(article.getSource()); //视频的来源
        playNum.setText(article.getReadedNum()+"播放量"); //视频的阅读量
        // Like and collect state are taken from the article reply; approved drives the button icon
        // here and later in sendApprove.
        approved = article.isApproved();
        if(approved){//已点赞
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
        }else{
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
        }
        collected = article.isCollected();
        if(collected){
            collectDrawable = R.mipmap.share_icon_collect_sel;
        }
        //推荐内容的初始化;
        initConmmend();
        // The adapter wraps mList; later pages reach it through refreshData or appendData rather
        // than through mList directly.
        adapter = new CommentAdapter(this,mList);
        commentlist.setLayoutManager(new LinearLayoutManager(this));
        commentlist.setAdapter(adapter);
        // The scroll listener is attached before the first page is requested, so later scrolls can
        // fetch the following pages.
        loadingMore();

        // Requests page current, which is 1 on the first init.
        initCommentLoader();

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remark();//定位到评论
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditFucus();
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditFucus();
            }
        });
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approve();//对详情进行点赞
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //推荐内容的初始化；
    private void initConmmend(){
        // Fills the four recommendation slots now; the change button simply requests another set
        // the same way.
        request();
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }
    //查询推荐文章
    public void request(){
        // Asks for 4 articles that have pictures, with channel -1 and the order and type codes of
        // 2 passed as they are.
        ElemArtParam elemArtParam = new ElemArtParam();
        elemArtParam.setChannelId(-1);
        elemArtParam.setSize(4);
        elemArtParam.setNeedpic(true);
        elemArtParam.setOrderType(2);
        elemArtParam.setType(2);

        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(ArticleService.class)
                .elemArts(elemArtParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(this) {
                    @Override
                    public void onSuccess(Result<List<Article>> articleResult) {
                        // A non-200 code hides the whole recommendation block rather than leaving
                        // older items in view.
                        if(articleResult.getCode() != 200){
                            commendView.setVisibility(View.GONE);
                            return;
                        }
                        List<Article> list = articleResult.getData();
                        // The slots are filled only when at least four articles come back; with 3
                        // or fewer the block is hidden, and any items past the fourth are ignored.
                        if (list.size()<4){
                            commendView.setVisibility(View.GONE);
                        }else{
                            commendView.setVisibility(View.VISIBLE);
                            GlideUtil.imageLoader(VideoDetailActivity.this,list.get(0).getCovers(),image01,R.drawable.bg_gray,R.drawable.bg_gray);
                            title01.setText(list.get(0).getTitle());
                            // Each click handler captures the list of this reply, so the next
                            // successful reply replaces the targets along with the pictures and
                            // titles.
                            art01.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(list.get(0),VideoDetailActivity.this);
                                }
                            });
                            GlideUtil.imageLoader(VideoDetailActivity.this,list.get(1).getCovers(),image02,R.drawable.bg_gray,R.drawable.bg_gray);
                            title02.setText(list.get(1).getTitle());
                            art02.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(list.get(1),VideoDetailActivity.this);
                                }
                            });
                            GlideUtil.imageLoader(VideoDetailActivity.this,list.get(2).getCovers(),image03,R.drawable.bg_gray,R.drawable.bg_gray);
                            title03.setText(list.get(2).getTitle());
                            art03.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(list.get(2),VideoDetailActivity.this);
                                }
                            });
                            GlideUtil.imageLoader(VideoDetailActivity.this,list.get(3).getCovers(),image04,R.drawable.bg_gray,R.drawable.bg_gray);
                            title04.setText(list.get(3).getTitle());
                            art04.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(list.get(3),VideoDetailActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * If the stored refresh token equals the empty string, the login screen opens with request
     * code 258; otherwise the comment editor opens with request code 272 and gets the article id,
     * divcol and title.
     */
    void EditFucus(){//输入框绑定事件；(点击和获去焦点)
        String defaultStr = "";
        if(defaultStr.equals(TokenUtil.getRefreshToken(this))){
            ToastUtil.show("请先登录");
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent, 258);
        }else{
            Intent intent = new Intent(this,RemarkActivity.class);
            intent.putExtra("artid",article.getId());
            intent.putExtra("divcol",article.getDivcol());
            intent.putExtra("title",article.getTitle());
            startActivityForResult(intent, 272);
        }
    }
    /**
     * Adds a scroll listener that asks for the next comment page each time the scroll state
     * changes, unless a page is already loading or the list sits at its top.
     */
    private void loadingMore(){//监听滚动条滚动时候的效果；
        commentlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isLoadingMore && recyclerView.canScrollVertically(-1)) { //列表不在顶部时加载下一页
                    initCommentLoader();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initAliyunPlayerView(){
        // 创建播放器控制器
        ControlPanel panel = new ControlPanel(this);
        // urlType 1 selects AliPlayer and hides line selection in the panel; any other value,
        // including null, selects IjkPlayer.
        if(article.getUrlType()!=null&&article.getUrlType()==1){    // 使用阿里播放器，并隐藏线路选择
            // The media player lives in a shared manager, so it is swapped only when the current
            // one is of the other kind, and the old one is released before the new one is set.
            if(MediaPlayerManager.instance().getMediaPlayer() instanceof IjkPlayer){
                MediaPlayerManager.instance().releaseMediaPlayer();
                MediaPlayerManager.instance().setMediaPlayer(new AliPlayer(this));
            }
            panel.hideLine();
        }else{ // 否则使用Ijk播放器
            if(MediaPlayerManager.instance().getMediaPlayer() instanceof AliPlayer){
                MediaPlayerManager.instance().releaseMediaPlayer();
                MediaPlayerManager.instance().setMediaPlayer(new IjkPlayer());
            }
        }
        //设置视屏的布局参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
        lp.width = dm.widthPixels;
        // Height follows a 16:9 ratio of the screen width, passing through dip and back; for a
        // 1080 px wide screen this gives about 1080 × 9 / 16 = 607.5 px, rounded by DensityUtil.
        lp.height = DensityUtil.dip2px(this,DensityUtil.px2dip(this,lp.width*1.0f)*9.000f/16.0f);
        //封面
        panel.setCover(article.getCovers());
        mPlayerView.setControlPanel(panel);
        // Setting the source and then calling start makes playback begin without a tap.
        mPlayerView.setUp(article.getUrl());//设置播放源地址；
        mPlayerView.start();//自动播放
    }

    /**
     * 调用点赞接口
     */
    void approve(){
        // Same login check as EditFucus. When logged in, cancel status 1 is sent to undo a like
        // and 0 to add one.
        String defaultStr = "";
        if(defaultStr.equals(TokenUtil.getRefreshToken(this))){
            ToastUtil.show("请先登录");
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent, 258);
        }else{
            if(approved){
                //取消状态
                sendApprove(1);
            }else{
                //点赞
                sendApprove(0);
            }
            // approved is flipped right away without waiting for the reply, so sendApprove's
            // success handler reads the new state when it picks the icon.
            approved = !approved;
        }
    }

    /**
     * 评论，此处可以定位到评论列表
     */
    void remark(){
        // Posting defers the scroll until the scroll view has been laid out, so the measured
        // heights are set; the offset skips the recommendation and album blocks, e.g. heights of
        // 600 and 300 scroll to y = 900.
        scrollpart.post(new Runnable() {

            @Override
            public void run() {
                scrollpart.scrollTo(0, commendView.getMeasuredHeight()+albumContainer.getMeasuredHeight());
            }
        });

    }

    /**
     * 分享
     */
    void share(){
        // The five items carry type codes 1 to 5, which the click listener below switches on; the
        // collect item uses collectDrawable so its icon shows the current collected state.
        List<ShareItem> shareItems = new ArrayList<>();
        ShareItem item01 = new ShareItem(R.mipmap.share_icon_pengyouquan,"朋友圈",2);
        ShareItem item02 = new ShareItem(R.mipmap.share_icon_wechat,"微信",1);
        ShareItem item03 = new ShareItem(collectDrawable,"收藏",3);
        ShareItem item04 = new ShareItem(R.mipmap.share_icon_refresh,"刷新",4);
        ShareItem item05 = new ShareItem(R.mipmap.share_icon_copy,"复制",5);
        shareItems.add(item01);
        shareItems.add(item02);
        shareItems.add(item03);
        shareItems.add(item04);
        shareItems.add(item05);
        // Dims the whole window to 60% alpha while the popup is shown; the dismiss listener sets
        // it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        pop = new SharePopupWindow(this, shareItems);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int type) {
                //type为1的分享到微信好友，为2的分享到朋友圈；
                switch (type){
                    case 1:
                        // The second argument picks the target: 0 for type 1, the friend share,
                        // and 1 for type 2, the moments share, as the comment above states.
                        wxShare.shareUrl(VideoDetailActivity.this,0,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 2:
                        wxShare.shareUrl(VideoDetailActivity.this,1,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 3://调用收藏功能；此处进行收藏操作
                        // Toggles the collect state through the server; collected changes only
                        // after a 200 reply.
                        if(collected){
                            cancelCollect();
                        }else{
                            requestCollect();
                        }
                        break;
                    case 4: //刷新的时候刷新整个布局
                        // Refresh reruns init with the current article instead of requesting it
                        // again.
                        init();//刷新数据；
                        break;
                    case 5:
                        // The toast appears only when TextUtil.copy reports success.
                        if(TextUtil.copy(shareurl, VideoDetailActivity.this)){
                            ToastUtil.show("复制成功");
                        }
                        break;
                    default:
                        break;
                }
                // Every choice, unknown types included, closes the popup, which fires the dismiss
                // listener that restores the window alpha.
                pop.dismiss();
            }
        });
    }

    //找到视频对应的专辑，然后进行相关的操作
    private void initAlbumLoader(){
        // Looks up the albums holding this article by its id and divcol.
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(AlbumService.class).album(this.article.getId(),this.article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Album>>>(this) {
                    @Override
                    public void onFinish() {
                        // Clears the same flag the comment loader sets while a page is loading.
                        isLoadingMore = false;
                    }

                    @Override
                    public void onSuccess(Result<List<Album>> albumResult) {
                        // A non-200 code leaves the album block as it is; only an empty list hides
                        // it.
                        if(albumResult.getCode() != 200){
                            return;
                        }

                        List<Album> list = albumResult.getData();
                        if(list.size()==0){ //没有专辑则隐藏
                            albumContainer.setVisibility(View.GONE);
                            return;
                        }else{
                            albumContainer.setVisibility(View.VISIBLE);
                        }
                        final Album album = list.get(0);  //只展示第一个专辑
                        albumTitle.setText(album.getName());
                        albumDesc.setText(album.getIntro());
                        GlideUtil.imageLoader(VideoDetailActivity.this,album.getPic(),albumLogo,R.drawable.bg_gray,R.drawable.bg_gray);
                        albumContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(VideoDetailActivity.this,AlbumActivity.class);
                                intent.putExtra("data",album);
                                startActivity(intent);
                            }
                        });
                        // The count is shown as the number followed by a fixed suffix.
                        albumVideoCount.setText(album.getVideoCount()+"个视频");
                    }
                });
    }

    //调用收藏接口
    private void requestCollect() {
        // Marks the article as collected on the server; the error callbacks are empty, so a
        // failure leaves collected unchanged.
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(ActiveInfoService.class).collect(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        // A 401 schedules the same request again after 2000 ms. This repeats for
                        // as long as the server keeps answering 401 and the screen is open.
                        if (result.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) requestCollect();
                                }
                            }, 2000);
                        }
                        // Only a 200 reply updates the state; a 401 reply reaches this return
                        // after scheduling its retry.
                        if (result.getCode() != 200) {
                            return;
                        }
                        // collectDrawable is read the next time share builds its items.
                        collected = true;
                        collectDrawable = R.mipmap.share_icon_collect_sel;
                    }
                });
    }

    //调用取消收藏接口
    private void cancelCollect() {
        // Mirror of requestCollect that removes the collection and resets the icon to the
        // unselected one.
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(ActiveInfoService.class).collectCancel(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        // Same 401 handling as requestCollect: the call is repeated after 2000 ms
                        // while the screen is not finishing.
                        if (result.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) cancelCollect();
                                }
                            }, 2000);
                        }
                        if (result.getCode() != 200) {
                            return;
                        }
                        collected = false;
                        collectDrawable = R.mipmap.share_icon_collect_nor;
                    }
                });
    }

    /**
     * Fetches one page of 10 comments for this article, newest first by createtime, using page
     * number current.
     */
    private void initCommentLoader(){
        isLoadingMore = true;  //锁住上拉加载监听

        CommListParam commListParam = new CommListParam();
        commListParam.setSize(10);
        commListParam.setAsc(false);
        commListParam.setArid(article.getId());
        commListParam.setPage(current);
        commListParam.setOrderCol("createtime");
        commListParam.setDivcol(article.getDivcol());
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(ArticleService.class).comments(commListParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<PageItem<Comment>>>(this) {
                    @Override
                    public void onSuccess(Result<PageItem<Comment>> result) {
                        System.out.println("result = " + result.toString());
                        if(result.getCode() != 200){
                            return;
                        }

                        List<Comment> list = result.getData().getRecords(); //从后台返回的数据
                        // Page 1 replaces the adapter's data and later pages append; after a
                        // comment is posted current is reset to 1, so the list is rebuilt rather
                        // than extended.
                        if(current == 1){
                            adapter.refreshData(list);
                        }else{
                            adapter.appendData(list);
                        }
                        // current moves on only when the page had records, so after an empty page
                        // the next scroll asks for the same page again; the empty-state views stay
                        // visible until some page has records.
                        if(list.size()>0){
                            noCommentPic.setVisibility(View.GONE);
                            noCommentText.setVisibility(View.GONE);
                            current++;
                        }
                    }

                    @Override
                    public void onFinish() {
                        isLoadingMore = false; //请求结束后解锁上拉加载监听
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        //把点击的位置带回上一页面
        Intent intent = new Intent();
        // The position from the intent goes back with result code 200.
        intent.putExtra("position", position);
        setResult(200, intent);
        //用户在这个页面停留时间长短
        EventUtil.sendEventStay(this, ItemType.ARTICLE, BizId.DETAIL,System.currentTimeMillis()/1000-openTime,article.getId()+"", null, null);
        super.finish();
    }

    /**
     * Sends the like (0) or unlike (1) call; on 401 it repeats the same status after 2000 ms while
     * the screen is open, and on 200 it redraws the icon from approved, which approve has already
     * flipped.
     */
    private void sendApprove(Integer cancelStatus){
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(ActiveInfoService.class).approve(article.getId(),article.getDivcol(),cancelStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        if(result.getCode() == 401){//如果过期了，2秒后重试；
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) sendApprove(cancelStatus);
                                }
                            },2000);
                        }
                        if(result.getCode() != 200){
                            return;
                        }
                        if(approved){//已点赞
                            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                        }else{
                            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 272 with result 200 means a comment was posted: paging restarts at page 1,
        // and a DoCommentEvent carrying the article id is posted on the default EventBus for other
        // subscribers.
        if(requestCode == 272){
            if(resultCode == 200){//评论页面返回
                current =1;
                initCommentLoader();
                EventBus.getDefault().post(new DoCommentEvent(article.getId()));
            }
        }else if(resultCode == 258){
            user = TokenUtil.getUser(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports a read of this article; the reply is ignored, so the play count shown comes from the
     * article reply instead.
     */
    private void sendRead(){
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(ActiveInfoService.class).read(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {

                    @Override
                    public void onSuccess(Result result) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Fetches the full article; on a 200 reply it replaces article and calls init, which is where
     * the screen is first filled, while other codes leave the screen unfilled.
     */
    private void requestArticle(Long id, String divcol, Context context){
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(ArticleService.class).art(id,divcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Article>>(context) {
                    @Override
                    public void onSuccess(Result<Article> articleResult) {
                        if(articleResult.getCode() != 200){
                            return;
                        }
                        article = articleResult.getData();
                        init();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onBackPressed() { //返回键先交给播放器处理
        // The shared player manager gets the back press before the default handling runs.
        MediaPlayerManager.instance().backPress();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {  //生命周期的暂停
        //离开页面时暂停视频
        MediaPlayerManager.instance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {  //生命周期的销毁；

        // Releases the shared player and its view for this activity, because the manager is
        // reached through a shared instance that other screens also use.
        MediaPlayerManager.instance().releasePlayerAndView(this);
        super.onDestroy();
    }
}
