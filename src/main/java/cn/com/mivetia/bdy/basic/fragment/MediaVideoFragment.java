/*
 * Shows a paged list of one media source's videos in a RecyclerView and plays them inline one at a
 * time through the shared MediaPlayerManager. Each item also opens a share popup.
 * onActivityCreated reads the mediaId and isArea arguments, then init wires the adapter callbacks,
 * then initLoader fetches the first page; later pages load as scrolling settles. playtimeMap keeps
 * each position's stop point so inline restarts and the full-screen activity resume from it. The
 * popup routes to WXShare, to the clipboard, or to collect and uncollect requests that update the
 * Article's collected flag.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.salient.artplayer.MediaPlayerManager;

public class MediaVideoFragment extends BaseFragment {
    RecyclerView mVideoList;
    private VideoManagerListAdapter mAdaper;
    /**
     * Both are read from the fragment arguments and passed unchanged to every page request.
     */
    String mediaId ;
    boolean isArea = false;
    /**
     * The 1-based number of the next page to request; it only advances when a page returns
     * records.
     */
    private int current = 1;

    public MediaVideoFragment() {
    }

    /**
     * Set while a page request is in flight; the scroll listener checks it so scrolling does not
     * start a second load during one.
     */
    private boolean isLoadingMore = false;
    private ArrayList<Article> mList = new ArrayList();
    /**
     * The share fields are filled by share() for the item whose more button was tapped, and the
     * popup callbacks read them, so they always describe the latest share.
     */
    private String shareDescribe;
    private String shareTitle;
    private String sharePhoto;
    private boolean collected = false;
    private int collectDrawable = R.mipmap.share_icon_collect_nor;
    private SharePopupWindow pop;
    private String shareurl;
    private WXShare wxShare;

    /**
     * Holds the last playback position per adapter position. stopPlayer saves it, and startPlayer
     * and screenMode read it to resume. Entries are never removed, so an item keeps its latest
     * stop point while the fragment lives.
     */
    Map<Integer, Long> playtimeMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_video, container, false);
        mVideoList = view.findViewById(R.id.videolist);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null){
            mediaId = arguments.getString("mediaId");
            isArea = arguments.getBoolean("isArea", false);
        }
        // init must run before initLoader because the loader's success callback appends into
        // mAdaper. wxShare is only needed once a popup item is tapped.
        init();
        initLoader();
        wxShare = new WXShare(getActivity());
    }

    void init(){
        mVideoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdaper = new VideoManagerListAdapter(mList,getActivity(),TokenUtil.getVideoShow(getActivity()),TokenUtil.getVideoTimeShow(getActivity()));
        mVideoList.setAdapter(mAdaper);
        mAdaper.setMoreClickListener(new VideoManagerListAdapter.MoreClickListener() {
            @Override
            public void onClick(int position) {
                Article item = mAdaper.getItem(position);
                share(item);
            }

            @Override
            public void startPlayer(int position) {
                // findViewHolderForAdapterPosition gives null for a position that is not laid out,
                // so the instanceof check also skips off-screen items.
                RecyclerView.ViewHolder viewHolder = mVideoList.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof VideoManagerListAdapter.ViewHolder) {
                    //释放上一个播放的视频
                    if (position != mAdaper.getPlayingPosition()) {
                        MediaPlayerManager.instance().releaseMediaPlayer();
                    }
                    VideoManagerListAdapter.ViewHolder videoview = (VideoManagerListAdapter.ViewHolder) viewHolder;
                    videoview.aboveView.setVisibility(View.GONE);
                    // Playback resumes from the saved stop point when one exists, so a video
                    // stopped at 15000 restarts at 15000; otherwise it starts from the beginning.
                    if(playtimeMap.containsKey(position)){
                        long playtime = playtimeMap.get(position);
                        videoview.videoView.start(playtime);
                    } else
                        videoview.videoView.start();
                    // Recording the playing position lets the next startPlayer call spot a
                    // different item and release this one's player first.
                    mAdaper.setPlayingPosition(position);
                }
            }

            @Override
            public void stopPlayer(int position) {
                RecyclerView.ViewHolder viewHolder = mVideoList.findViewHolderForAdapterPosition(position);
                if(viewHolder instanceof VideoManagerListAdapter.ViewHolder){
                    // Pausing before reading the position makes the saved value exactly where
                    // playback stopped.
                    MediaPlayerManager.instance().pause();
                    long playTime = MediaPlayerManager.instance().getCurrentPositionWhenPlaying();
                    playtimeMap.put(position, playTime);
                    ((VideoManagerListAdapter.ViewHolder) viewHolder).aboveView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void screenMode(int position) {
                // Stops inline playback and saves its position before leaving. Setting the playing
                // position to -1 means the next inline start sees a different position and
                // releases the player.
                stopPlayer(position);
                MediaPlayerManager.instance().setOnOrientationChangeListener(null);
                mAdaper.setPlayingPosition(-1);
                Intent intent = new Intent(getActivity(), ArtPlayerFullActivity.class);
                // The full-screen activity gets the url, url type, saved stop point and position;
                // the position is expected back in the result.
                intent.putExtra("url", mAdaper.getItem(position).getUrl());
                intent.putExtra("urlType", mAdaper.getItem(position).getUrlType());
                intent.putExtra("playtime", playtimeMap.get(position));
                intent.putExtra("position", position);
                // This request code matches the 273 handled in onActivityResult, so the
                // return from full screen reaches updateItem.
                startActivityForResult(intent, 273);
            }
        });
        // The scroll listener is added once here and drives every page load after the first.
        loadingMore();
    }

    /**
     * Whenever the scroll state changes while no load is running, this requests the next page,
     * provided the list can still scroll upward (that is, it is not at the top).
     */
    private void loadingMore() {
        mVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(!isLoadingMore){
                    if (recyclerView.canScrollVertically(-1)) {
                        initLoader();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Requests page current, with 10 articles per page, for mediaId and isArea; the 2 before the
     * page number is fixed. The network call runs on the io scheduler and results are delivered on
     * the main thread.
     */
    private void initLoader() {
        isLoadingMore = true;
        RetrofitFactory.getInstance(getActivity())
                .getRetrofit(false, false)
                .create(MediaService.class)
                .arts(mediaId, 2, current, 10, isArea)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<PageItem<Article>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        // Resetting the flag when the observer finishes lets the next scroll start
                        // another load.
                        isLoadingMore = false;
                    }

                    @Override
                    public void onSuccess(Result<PageItem<Article>> result) {
                        // A non-200 code leaves current unchanged, so the next scroll asks for the
                        // same page again.
                        if(result.getCode().intValue()!=200)
                            return;
                        List<Article> records = result.getData().getRecords();
                        // Only a non-empty page advances the counter: after pages 1 and 2 both
                        // return items, current is 3. An empty page keeps current, so later
                        // scrolls retry it.
                        if(records.size()>0)
                            current++;
                        mAdaper.appendData(records);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The player is shared through MediaPlayerManager.instance(); this fragment releases it on
        // destroy and pauses it on detach and on pause.
        MediaPlayerManager.instance().releasePlayerAndView(getActivity());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        MediaPlayerManager.instance().pause();
        super.onDetach();
    }

    @Override
    public void onPause() {
        MediaPlayerManager.instance().pause();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the full-screen request code is handled. A position outside 0 to itemCount-1,
        // including the -1 default, is ignored.
        if(requestCode==273){
            int position = data.getIntExtra("position", -1);
            if(position<0||position>=mAdaper.getItemCount())
                return;
            mAdaper.updateItem(position);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the share fields from the article and dims the window to 0.6 alpha. It then shows a
     * popup of four items whose ids (2 timeline, 1 chat, 3 collect, 5 copy) the click listener
     * below dispatches on.
     */
    private void share(Article article){
        collected = article.isCollected();
        if(collected)
            collectDrawable = R.mipmap.share_icon_collect_sel;
        else
            collectDrawable = R.mipmap.share_icon_collect_nor;
        // An article whose url is embed markup starting with "<iframe" uses a different share page
        // than other articles; both links carry the article id and divcol.
        if(article.getUrl().startsWith("<iframe")){
            shareurl = "https://share.example/NRpaisss/NRfx_pl.html?id="+article.getId()+"&divcol="+article.getDivcol();
        }else{
            shareurl = "https://share.example/NRpaisss/plwfx_yhf.html?id="+article.getId()+"&divcol="+article.getDivcol();
        }
        shareDescribe = article.getSummary();
        shareTitle = article.getTitle();
        // A summary over 21 characters is cut to its first 20 plus an ellipsis, so 30 characters
        // become 21. A summary of exactly 21 is kept whole.
        if(shareDescribe!=null&&shareDescribe.length()>21){
            shareDescribe = shareDescribe.substring(0,20)+"…";
        }
        if(article.getCovers()!=null){
            // covers is a comma-separated list, and only its first entry becomes the share
            // thumbnail.
            sharePhoto = article.getCovers().split(",")[0];
        }
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.mipmap.share_icon_pengyouquan, "朋友圈",2));
        shareItems.add(new ShareItem(R.mipmap.share_icon_wechat, "微信",1));
        shareItems.add(new ShareItem(collectDrawable, "收藏",3));
        shareItems.add(new ShareItem(R.mipmap.share_icon_copy, "复制",5));
        // The window stays dimmed while the popup shows; the dismiss listener restores alpha 1.0.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.6f;
        getActivity().getWindow().setAttributes(params);
        pop = new SharePopupWindow(getActivity(), shareItems);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int dr) {
                // shareUrl's flag 0 means chat and 1 means timeline, matching item ids 1 and 2.
                switch (dr){
                    case 1:
                        wxShare.shareUrl(getActivity(), 0,shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 2:
                        wxShare.shareUrl(getActivity(), 1, shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 3:
                        // collected was captured when the popup opened and chooses between cancel
                        // and collect. The request callbacks then update the Article itself.
                        if(collected)
                            cancelCollect(article);
                        else
                            requestCollect(article);
                        break;
                    case 5:
                        // The break on the same line ends case 5 whether or not the copy
                        // succeeded; the toast shows only on success.
                        if( TextUtil.copy(shareurl, getActivity()))
                            ToastUtil.show("复制成功");break;
                }
                // Every item click closes the popup, which fires the dismiss listener and restores
                // the window alpha.
                pop.dismiss();
            }
        });
    }

    /**
     * Asks the server to collect the article. On code 200 it marks the Article collected, so the
     * next share of it shows the selected icon and offers cancel.
     */
    private void requestCollect(Article article){
        RetrofitFactory.getInstance(getActivity())
                .getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .collect(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        // 401: token expired, retry later
                        if(result.getCode().intValue()==401){
                            // The Handler is created on the main thread, where results are
                            // observed, and retries after 2000 ms. isAdded skips the retry if the
                            // fragment has been removed. A retry is scheduled again each time 401
                            // comes back.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) requestCollect(article);
                                }
                            },2000L);
                            return;
                        }
                        // Any other non-200 code leaves the local collected flag as it was.
                        if(result.getCode().intValue()!=200)
                            return;
                        article.setCollected(true);
                    }

                    @Override
                    public void onOtherError() {
                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    /**
     * Mirrors requestCollect for cancelling a collection, with the same 401 retry and 200 check.
     */
    private void cancelCollect(Article article){
        RetrofitFactory.getInstance(getActivity())
                .getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .collectCancel(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        // 401: token expired, retry later
                        if(result.getCode().intValue()== 401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) cancelCollect(article);
                                }
                            },2000L);
                            return;
                        }
                        if(result.getCode().intValue()!=200)
                            return;
                        // On success the local flag clears, so the next share of this article
                        // shows the normal icon and offers collect again.
                        article.setCollected(false);
                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }
}
