/*
 * Shows a pull-to-refresh, endlessly loading list of video articles for one channel, and plays one
 * video inline at a time through the shared MediaPlayerManager singleton. The channel id is parsed
 * from a JSON "config" argument. initLoader then fetches pages older than ordertime when loading
 * more, or newer than maxtime when refreshing, and hands them to the adapter. The adapter's
 * listener callbacks start, stop and full-screen a row's video, and playtimeMap keeps each
 * position's last playback time so playback resumes there, including after the full-screen
 * activity returns. A share popup offers WeChat chat or timeline sharing, server-side collect or
 * uncollect, and link copying, while EventBus comment events raise the matching article's comment
 * count.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.ArtPlayerFullActivity;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.adapter.VideoManagerListAdapter;
import cn.com.mivetia.bdy.basic.common.tools.TextUtil;
import toast.ToastUtil;
import cn.com.mivetia.bdy.basic.common.tools.TokenUtil;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.event.DoCommentEvent;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.Utils;
import org.salient.artplayer.ali.AliPlayer;
import org.salient.artplayer.ijk.IjkPlayer;
import org.salient.artplayer.ui.listener.OrientationChangeListener;

public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * Bound in onCreateView and used by init and the loader callbacks, so init can only run once
     * the view exists.
     */
    RecyclerView mVideoList;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout mLoading;

    String config;
    int id;


    private VideoManagerListAdapter mAdaper;
    private LinearLayoutManager layoutManager;
    private int current = 1;            //当前页
    /**
     * Set true when a request starts and false in onFinish; the scroll listener checks it so page
     * loads do not overlap.
     */
    private boolean isLoadingMore = false;      //是否正在加载
    private ArrayList<Article> mList = new ArrayList<Article>();
    /**
     * Stays 0 when config has no int "ids" field, because the JSONException is caught and the
     * request is still sent.
     */
    private int channelid = 0;

    /**
     * Load-more cursor: the ordertime of the last article in the latest non-empty page that has
     * one, -1 before any page arrives.
     */
    private long ordertime = -1;
    /**
     * True until the first non-empty load-more page arrives; it is sent with every request and
     * gates seeding maxtime.
     */
    private boolean isfirst = true;
    /**
     * Refresh cursor: the largest ordertime seen in the first page and in every refresh, -1 until
     * then.
     */
    private long maxtime = -1;

    // 分享新增所定义的成员变量
    private SharePopupWindow pop;
    /**
     * Copied from the article the popup was last opened for; the click listener reads it to choose
     * collect or uncollect.
     */
    private boolean collected = false;
    private int collectDrawable = R.mipmap.share_icon_collect_nor;
    private WXShare wxShare;
    private String shareDescribe;
    private String sharePhoto;
    /**
     * Filled by share() and read later by the popup's click listener, so they always describe the
     * most recently opened article.
     */
    private String shareurl;
    private String shareTitle;

    /**
     * Maps adapter position to the last playback position, written on stop, on scrolling out of
     * view and on return from full screen, read on start and when opening full screen. Keys are
     * positions, not article ids, so an entry belongs to whatever article sits at that row.
     */
    Map<Integer, Long> playtimeMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);
        mVideoList = view.findViewById(R.id.videolist);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mLoading = view.findViewById(R.id.loading);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            config = bundle.getString("config");
            id = bundle.getInt("id");
        }
        // new JSONObject(config) parses the argument; only JSONException is caught, leaving
        // channelid at its previous value.
        try {
            JSONObject jsonObject = new JSONObject(config);
            channelid = jsonObject.getInt("ids");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(VideoFragment.this)) {
            EventBus.getDefault().register(VideoFragment.this);
        }
        // init runs before the first load so the adapter and scroll listener already exist when
        // data arrives.
        init();

        //执行初始化加载
        initLoader(false);


    }

    void init() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Reads themeColor from the current theme, falling back to the R.color.themeColor resource
        // when the attribute is unset.
        TypedArray theme = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        swipeRefreshLayout.setColorSchemeColors(theme.getColor(R.styleable.themeAttr_themeColor, getActivity().getResources().getColor(R.color.themeColor)));

        swipeRefreshLayout.setOnRefreshListener(this);
        mVideoList.setLayoutManager(layoutManager);
        mAdaper = new VideoManagerListAdapter(mList, getActivity(), TokenUtil.getVideoShow(getActivity()), TokenUtil.getVideoTimeShow(getActivity()));
        mVideoList.setAdapter(mAdaper);
        mAdaper.setMoreClickListener(new VideoManagerListAdapter.MoreClickListener() {
            @Override
            public void onClick(int post) {
                Article article = mAdaper.getItem(post);
                share(article);

            }

            @Override
            public void startPlayer(int post) {
                // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
                // the instanceof test turns the call into a no-op for off-screen positions.
                RecyclerView.ViewHolder holder = mVideoList.findViewHolderForAdapterPosition(post);
                if (holder instanceof VideoManagerListAdapter.ViewHolder) {

                    // Starting a different row releases the current player first so only one video
                    // plays; restarting the same row keeps it.
                    if (post != mAdaper.getPlayingPosition()) {
                        MediaPlayerManager.instance().releaseMediaPlayer();
                    }
                    //ijkplayer切换为ali
                    Integer urlType = mAdaper.getItem(post).getUrlType();

                    // urlType 1 needs AliPlayer, and any other value, null included, needs
                    // IjkPlayer; the engine is swapped only when the current one is the other
                    // kind, and the old one is released before the new one is set.
                    if (urlType != null && urlType == 1) {

                        if (MediaPlayerManager.instance().getMediaPlayer() instanceof IjkPlayer) {
                            MediaPlayerManager.instance().releaseMediaPlayer();
                            MediaPlayerManager.instance().setMediaPlayer(new AliPlayer(getActivity()));
                        }
                    } else {
                        //ali切换为ijkplayer
                        if (MediaPlayerManager.instance().getMediaPlayer() instanceof AliPlayer) {
                            MediaPlayerManager.instance().releaseMediaPlayer();
                            MediaPlayerManager.instance().setMediaPlayer(new IjkPlayer());
                        }
                    }

                    final VideoManagerListAdapter.ViewHolder viewHolder = (VideoManagerListAdapter.ViewHolder) holder;
                    viewHolder.aboveView.setVisibility(View.GONE);

                    // Resumes from the saved time when this position has one; a row stopped at a
                    // saved 42000 restarts from 42000, an unplayed row starts from the beginning.
                    if(playtimeMap.containsKey(post)){
                        long playTime = playtimeMap.get(post);
                        viewHolder.videoView.start(playTime);
                    }else {
                        viewHolder.videoView.start();
                    }

                    // Recorded after starting so the scroll listener and the next startPlayer call
                    // compare against this row.
                    mAdaper.setPlayingPosition(post);
                }
            }

            @Override
            public void stopPlayer(int post) {
                RecyclerView.ViewHolder holder = mVideoList.findViewHolderForAdapterPosition(post);
                if (holder instanceof VideoManagerListAdapter.ViewHolder) {
                    // Pausing before reading the position makes the saved time match where
                    // playback halted.
                    MediaPlayerManager.instance().pause();
                    long playTime = MediaPlayerManager.instance().getCurrentPositionWhenPlaying();
                    playtimeMap.put(post, playTime);
                    VideoManagerListAdapter.ViewHolder viewHolder = (VideoManagerListAdapter.ViewHolder) holder;
                    viewHolder.aboveView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void screenMode(int post) {
                // stopPlayer pauses and saves the time first, so the saved value can be handed to
                // the full-screen activity; the orientation listener is detached and no row is
                // marked playing until onActivityResult handles request 276.
                stopPlayer(post);
                MediaPlayerManager.instance().setOnOrientationChangeListener(null);
                mAdaper.setPlayingPosition(-1);
                Intent intent = new Intent(getActivity(), ArtPlayerFullActivity.class);
                intent.putExtra("url", mAdaper.getItem(post).getUrl());
                Integer urlType = mAdaper.getItem(post).getUrlType();
                // A null urlType is sent as 0.
                int type = urlType == null ? 0 : urlType;
                intent.putExtra("urlType", type);
                // Passed as a boxed Long, so a position that never played sends null rather than
                // 0.
                intent.putExtra("playtime", playtimeMap.get(post));
                intent.putExtra("position", post);
                startActivityForResult(intent, 276);
            }
        });
        loadingMore();
        // 创建微信分享
        wxShare = new WXShare(getActivity());

    }

    private void share(final Article article) {

        // 获取收藏内容，点击收藏改为已收藏
        collected = article.isCollected();
        // The collect icon reflects the article's collected flag at the moment the popup opens.
        if (collected) {
            collectDrawable = R.mipmap.share_icon_collect_sel;
        } else {
            collectDrawable = R.mipmap.share_icon_collect_nor;
        }

        // Embedded iframe content and plain urls get different share pages; both carry the article
        // id and divcol as query parameters.
        if (article.getUrl().startsWith("<iframe")) {
            shareurl = "https://share.example/NRpaisss/NRfx_pl.html?id=" + article.getId() + "&divcol=" + article.getDivcol();
        } else {
            shareurl = "https://share.example/NRpaisss/plwfx_yhf.html?id=" + article.getId() + "&divcol=" + article.getDivcol();
        }


        // 描述大于20+省略号
        shareDescribe = article.getSummary();
        shareTitle = article.getTitle();
        if (shareDescribe != null) {
            // Summaries longer than 21 characters become their first 20 plus an ellipsis, so 30
            // characters give 20 plus "…", while exactly 21 stay whole.
            if (shareDescribe.length() > 21) {
                shareDescribe = shareDescribe.substring(0, 20) + "…";
            }
        }


        // Uses the first comma-separated cover; when covers is null, sharePhoto keeps the previous
        // article's value.
        if (article.getCovers() != null) {
            // 微缩图
            String[] split = article.getCovers().split(",");
            sharePhoto = split[0];
        }


        // 分享拓展点
        List<ShareItem> items = new ArrayList<>();
        // The third argument is the action code the click listener switches on: 1 chat, 2
        // timeline, 3 collect toggle, 5 copy.
        items.add(new ShareItem(R.mipmap.share_icon_pengyouquan, "朋友圈", 2));
        items.add(new ShareItem(R.mipmap.share_icon_wechat, "微信", 1));
        items.add(new ShareItem(collectDrawable, "收藏", 3));
        items.add(new ShareItem(R.mipmap.share_icon_copy, "复制", 5));

        // 弹出菜单时调暗背景
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the window to 0.6 alpha while the popup shows; the dismiss listener restores 1.
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        pop = new SharePopupWindow(getActivity(), items);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int action) {
                // Any action, including an unknown code, ends by dismissing the popup, which
                // restores the window alpha.
                switch (action) {
                    case 1:
                        wxShare.shareUrl(getActivity(), SendMessageToWX.Req.WXSceneSession, shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 2:
                        wxShare.shareUrl(getActivity(), SendMessageToWX.Req.WXSceneTimeline, shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 3:
                        // The collect requests update the article's flag on success, so the next
                        // share() shows the new state.
                        if (collected) {
                            cancelCollect(article);
                        } else {
                            requestCollect(article);
                        }
                        break;
                    case 5:
                        if (TextUtil.copy(shareurl, getActivity())) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                    default:
                        break;
                }
                pop.dismiss();
            }
        });

    }


    /////////瀑布流处理逻辑
    private void loadingMore() {

        // Only onScrollStateChanged does work; onScrolled just calls super.
        mVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(-1) is true when content lies above, so any scroll state
                // change away from the top requests the next page unless one is already in flight.
                if (!isLoadingMore && recyclerView.canScrollVertically(-1)) {
                    //不在顶部时加载更多
                    initLoader(false);
                }

                int post = mAdaper.getPlayingPosition();
                if (post >= 0) {

                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    // A playing row outside the visible range is paused and its time saved;
                    // playing row 3 with rows 5 to 8 visible is paused.
                    if (post > lastItem || post < firstItem) {
                        //当前播放的视频不在显示当中，暂停并记录播放进度
                        MediaPlayerManager.instance().pause();
                        playtimeMap.put(post, MediaPlayerManager.instance().getCurrentPositionWhenPlaying());
                    }
                }
            }

        });

    }



    private void initLoader(boolean isRefesh) {
        isLoadingMore = true;
        // Both cursors start at -1; a refresh sends maxtime to ask for newer items, a load-more
        // sends ordertime to ask for older ones.
        long tempTime = isRefesh ? maxtime : ordertime;
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false).create(ArticleService.class)
                .arts(tempTime, channelid, isfirst, isRefesh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Article>> result) {
                        // Any code other than 200 leaves the list and both cursors untouched.
                        if (result.getCode() != 200) {
                            return;
                        }
                        List<Article> data = result.getData();
                        // A refresh raises maxtime to the largest non-null ordertime in the page;
                        // an empty page changes nothing.
                        if (isRefesh) {
                            if (data.size() > 0) {
                                for (Article art : data) {
                                    if (art.getOrdertime() != null) {
                                        maxtime = art.getOrdertime() > maxtime ? art.getOrdertime() : maxtime;
                                    }
                                }
                                mAdaper.refreshData(data);
                            }
                        } else {
                            //记录最后一条上拉加载的时间
                            if (data.size() > 0) {
                                //如果最后一条art没有ordertime时间，可以取上一条
                                if (data.get(data.size() - 1).getOrdertime() == null) {
                                    for (int i = data.size() - 2; i >= 0; i--) {
                                        if (data.get(i).getOrdertime() != null) {
                                            ordertime = data.get(i).getOrdertime();
                                            break;
                                        }
                                    }
                                } else {
                                    ordertime = data.get(data.size() - 1).getOrdertime();
                                }
                                // The first page also seeds maxtime so a later refresh asks for
                                // items newer than the newest one shown.
                                if (isfirst) {
                                    for (Article art : data) {
                                        if (art.getOrdertime() != null) {
                                            maxtime = art.getOrdertime() > maxtime ? art.getOrdertime() : maxtime;
                                        }
                                    }
                                }
                                // Only a non-empty page clears isfirst, so an empty first page
                                // leaves the next request still marked as first.
                                isfirst = false;
                            }
                            // appendData is called even for an empty page.
                            mAdaper.appendData(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops the refresh spinner, frees the loader for the next scroll, and
                        // fades the loading overlay out over 500 ms before hiding it.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        isLoadingMore = false;


                        mLoading.animate()
                                .alpha(0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mLoading.setVisibility(View.GONE);
                                    }
                                });


                    }
                });
    }

    @Override
    public void onRefresh() {
        initLoader(true);
    }

    @Override
    public void onDestroy() {
        // Releases the shared player and its view, then unregisters from EventBus before the
        // superclass teardown.
        MediaPlayerManager.instance().releasePlayerAndView(getActivity());
        if (EventBus.getDefault().isRegistered(VideoFragment.this)) {
            EventBus.getDefault().unregister(VideoFragment.this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // onPause, onStop and onDetach each pause the shared player; none of them writes to
        // playtimeMap.
        MediaPlayerManager.instance().pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        MediaPlayerManager.instance().pause();
        super.onStop();
    }

    @Override
    public void onDetach() {
        MediaPlayerManager.instance().pause();
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the single row whose returned position lies inside the adapter's range; other
        // positions are ignored.
        if (requestCode == 273) {    //视频播放页面返回数据
            int position = data.getIntExtra("position", -1);
            if (position < 0 || position >= mAdaper.getItemCount()) {
                return;
            }
            mAdaper.updateItem(position);
        } else if (requestCode == 276) {           //全屏播放页面返回数据
            // Back from full screen: forces portrait, reattaches an orientation listener (detached
            // in screenMode), and stores the returned time under the returned position so the next
            // start resumes there.
            Utils.setRequestedOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MediaPlayerManager.instance().setOnOrientationChangeListener(new OrientationChangeListener());
            long playtime = data.getLongExtra("playtime", 0);
            int position = data.getIntExtra("position", -1);
            playtimeMap.put(position, playtime);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 收藏
     *
     * @param article
     */
    private void requestCollect(final Article article) {
        // Sends the article id and divcol; a 200 marks the article collected, and network or other
        // errors are ignored without a message.
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false).create(ActiveInfoService.class).collect(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onSuccess(Result result) {
                        // A 401 answer retries the same request after 2 seconds, with no limit on
                        // retries while the fragment is shown.
                        if (result.getCode() == 401) {
                            // new Handler() binds to the calling thread's looper, the main thread
                            // here because of observeOn; isAdded stops the retry once the fragment
                            // is removed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) requestCollect(article);
                                }
                            }, 2000);
                        } else if (result.getCode() == 200) {
                            article.setCollected(true);
                        }
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onOtherError() {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * 取消收藏
     *
     * @param article
     */
    private void cancelCollect(final Article article) {
        // Mirror of requestCollect: a 200 clears the collected flag, a 401 resends after 2 seconds
        // while the fragment is added, and errors are ignored.
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false).create(ActiveInfoService.class).collectCancel(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) cancelCollect(article);
                                }
                            }, 2000);
                        } else if (result.getCode() == 200) {
                            article.setCollected(false);
                        }


                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onOtherError() {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Delivered on the main thread; each article whose id matches the event's id gains one
     * comment, and the adapter is redrawn once per match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(DoCommentEvent event) {
        if (mAdaper != null) {
            for (Article art : mAdaper.getData()) {
                if (art.getId() == event.getId()) {
                    art.setCommentNum(art.getCommentNum() + 1);
                    mAdaper.notifyDataSetChanged();
                }
            }
        }
    }
}
