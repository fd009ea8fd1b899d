/*
 * Shows one live broadcast in a landscape page: a video player for playable streams or a cover
 * image otherwise, a chat list, and actions to send, share, refresh, copy and report. The views
 * must be bound by setContentLayout before initViews runs, and initViews must read liveInfo and
 * liveType before loadData uses them. initViews also starts the history load through
 * OperationMessagePresenter. onLoginSuccess opens the WebSocket, whose onOpen schedules a
 * 30-second keep-alive on a shared scheduler. Failures close and reopen the socket up to three
 * times in a row. The history load and the socket pushes both write into the same messages list
 * that backs the adapter.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.OperationMessagePresenter;
import app.live.presenter.OperationSendPresenter;
import app.live.presenter.WebSocketManager;
import app.callback.ActionCallback;
import app.net.ApiConfig;
import app.session.AppConfig;
import app.hooks.RouteDispatcher;
import playback.PlayerManager;
import image.ImageLoader;
import app.player2.ScaleMode;
import window.CutoutHelper;
import window.LiveModule;
import toast.ToastUtil;
import statusbar.StatusBarUtil;
import clipboard.ClipboardUtil;

import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.OperationHLiveListAdapter;
import com.selveno.bdlive.dialog.OperationTextMsgDialog;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.entity.OperationMessage;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdreport.views.ReportController;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import app.stream.LiveStream;

import json.JsonParserHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import orientation.OrientationChangeListener;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import org.json.JSONException;
import org.json.JSONObject;

import app.share2.ShareHelper;

public class OperationLiveHorizontalActivity extends CheckLoginActivity implements View.OnClickListener {
    private VideoView videoView;
    private ImageView playerImage;
    private ImageView backBtn;
    private TextView sendTextBtn;
    private ImageView sendEmojiBtn;
    private TextView titleView;
    private ImageView shareBtn;
    private RecyclerView chartList;
    private TextView describeView;
    private TextView clickNumView;
    private String photoUrls;
    private String liveId;

    private OperationMessagePresenter messagePresenter;
    private OperationSendPresenter sendMsgPresenter;
    private OperationTextMsgDialog textMsgDialog;
    private HDLive liveInfo;
    /**
     * Handled values: 0 shows a "not started" toast, 1 plays the m3u8 stream from pulljson, 2
     * shows an "ended, replay being generated" toast, and 3 plays backUrl. Only 1 and 3 show the
     * video view; every other value shows the cover image.
     */
    private int liveType=0;
    //视频数据源(类型3的地址后加?id)
    private LiveStream mediaSource;
    /**
     * Set only for type 1, from the "m3u8" key of liveInfo's pulljson. If it stays null, loadData
     * turns the type into 2.
     */
    private String m3u8Url;
    private WebSocketManager socketClient;
    /**
     * Kept so that startSocket can reopen the socket with the same callbacks that connectSocket
     * created.
     */
    private WebSocketManager.WebSocketCallback clientListener;

    //列表适配
    private OperationHLiveListAdapter listAdapter;
    // 自动播放默认为true
    private boolean autoPlay = true;

    private SharePopupWindow sharePopup;
    private ShareHelper shareHelper;

    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> refreshTask;
    /**
     * In seconds. It is used both as the initial delay and as the gap between keep-alive sends.
     */
    private final long refreshInterval = 30;
    /**
     * Counts reconnects made by onFailure since the last successful onOpen. After 3, onFailure
     * only closes the socket.
     */
    private int retryCount = 0;

    private List pendingMessages = new ArrayList<>();

    private ImageView playingLoad;

    //素材包
    private AssetStreamLoader playingPicture;

    private ReportController reportView;

    /**
     * Shared between the history load, which replaces its contents, and handleMessage, which
     * appends to it. The adapter holds this same list, so notifyItemInserted on an append shows
     * the new row.
     */
    private List<LiveMessage> messages = new ArrayList<>();

    private RelativeLayout pageOut;

    /**
     * Used as the key for PlayerManager.getInstance and videoView.setName. setContentLayout
     * appends hashCode() so that each activity instance gets its own key.
     */
    private String tag = OperationLiveHorizontalActivity.class.getName();

    /**
     * The "hdLive" and "type" extras are read back in initViews. The type value selects the
     * playback branch described on liveType.
     */
    public static void start(Context context,HDLive data,int type){
        Intent intent=new Intent(context, OperationLiveHorizontalActivity.class);
        intent.putExtra("hdLive",data);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }



    /**
     * Runs on the scheduler thread, not the UI thread. A false result from send is treated as a
     * broken connection, so the socket is closed and reopened with the stored listener. retryCount
     * is left unchanged here.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 发送空数据包（和心跳包一样）
            boolean ok = socketClient.send("");
            if (ok) {
                // 发包成功，无需处理
            } else {
                // 发包失败，重新连接
                releaseSocket();
                startSocket();
            }
        }
    };

    /**
     * The task is cancelled, but the scheduler itself is kept. The next onOpen reuses it to
     * schedule a fresh task.
     */
    private void releaseSocket() {
        // 关闭 WebSocket 连接
        if(socketClient!=null){
            // The reference is kept, so startSocket reopens the same client instead of fetching a
            // new one.
            socketClient.close();
        }

        // 停止定时发包任务
        if (refreshTask != null) {
            // cancel(true) interrupts a send that is in progress. The field is not cleared, so a
            // later cancel on the same finished task has no effect.
            refreshTask.cancel(true);
        }
    }



    @Override
    public void loadData() {
        // Relies on initViews having already set liveType and liveInfo from the intent.
        super.loadData();
        if(liveType==2){
            ToastUtil.show("直播已结束~正在生成回放视频~请耐心等待");
        }else if(liveType==0){
            ToastUtil.show("直播未开始");
        }
        JSONObject json;
        try {
            // The stream URL is looked up only for live type 1. A missing pulljson leaves m3u8Url
            // null.
            if(liveInfo!=null&&liveType==1){
                if(liveInfo.getPulljson()!=null){
                    String pulljson=liveInfo.getPulljson();
                    json=new JSONObject(pulljson);
                    m3u8Url=json.getString("m3u8");
                }
            }
        }catch (Exception e){
            // Any parse failure, including a missing "m3u8" key, leaves m3u8Url null and is
            // handled by the downgrade below.
            e.printStackTrace();
        }
        // A live page with no stream URL is treated as ended. No player is built, and neither the
        // type-1 nor the type-3 branch runs after this.
        if(liveType==1&&m3u8Url==null){
            liveType=2;
        }
        // Builds a window of one hour either side of now, in seconds. For example, with now =
        // 1,000,000, start is 996,400 and end is 1,003,600.
        long current = System.currentTimeMillis()/1000;
        long start = current-3600;
        long end = current+3600;
        if(liveType==3){
            // For type 3, setupPlayer plays liveInfo.getBackUrl() directly, because autoPlay is
            // false. Here mediaSource only has to be non-null to pass its null check.
            mediaSource = new LiveStream(liveInfo.getBackUrl()+"?id",start,end,null);
        }else if(liveType==1){
            mediaSource = new LiveStream(m3u8Url,start,end,null);
        }
        // Only the two playable types get a player. The others keep the cover image that initViews
        // set up.
        if(liveType==1||liveType==3){
            initPlayer();
        }
    }

    private void initPlayer(){
        // Every control-panel button is hidden, so the page's own back, share and send buttons are
        // the only controls.
        LiveControlPanel controlPannel = new LiveControlPanel(this,tag);
        controlPannel.hideFullScreenButton();
        controlPannel.hideBackButton();
        controlPannel.hideControls();
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(new OrientationChangeListener());
        PlayerManager.getInstance(tag).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
        videoView.setName(tag);
        controlPannel.hideProjectionButton();
        videoView.setControlPanel(controlPannel);
        // The boolean decides which URL setupPlayer plays: false plays backUrl for type 3, and
        // true plays the mediaSource URL for type 1.
        if(liveType==3){
            setupPlayer(mediaSource,false);
        }else if(liveType==1){
            setupPlayer(mediaSource,true);
        }
    }

    @Override
    public void initViews() {
        // The extras come from start or from the refresh action in showShareDialog.
        Intent intent = getIntent();
        if (intent != null) {
            liveInfo = intent.getParcelableExtra("hdLive");
            liveType = intent.getIntExtra("type",0);
            liveId = liveInfo.getId();
            titleView.setText(liveInfo.getName());
        }
        if(liveInfo==null){
            finish();
            return;
        }
        // A playable type needs either a replay URL or pull data. If both are null, the page
        // closes before any view is filled.
        if((liveType==1||liveType==3)){
            if(liveInfo!=null&&liveInfo.getBackUrl()==null&&liveInfo.getPulljson()==null){
                finish();
                return;
            }
        }
        //描述
        if(TextUtils.isEmpty(liveInfo.getMdescribe())){
            describeView.setVisibility(View.GONE);
        }else{
            describeView.setText(liveInfo.getMdescribe());
        }
        // Selecting the title lets a marquee ellipsize setting, if the layout has one, scroll a
        // long name.
        titleView.setHorizontallyScrolling(true);
        titleView.setSelected(true);
        //封面图
        photoUrls = liveInfo.getPhoto();
        //显示点击量
        clickNumView.setText(formatClickCount(liveInfo.getClicks()));
        // The visibility is fixed here from the type as passed. loadData's later downgrade from 1
        // to 2 does not change it.
        if(liveType==1||liveType==3){
            playerImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        }else{
            videoView.setVisibility(View.GONE);
            playerImage.setVisibility(View.VISIBLE);
            //封面图
            String[] photo = photoUrls.split(",");
            // String.split always returns at least one element, so the first comma-separated entry
            // is used as the cover even when it is empty.
            if(photo.length>0){
                String pPhoto = photo[0];
                ImageLoader.load(this,pPhoto, playerImage, R.drawable.bg_gray, R.drawable.bg_gray);
            }
        }
        // History is requested here, before login completes, so the list can fill before socket
        // pushes arrive.
        showPlayerAndMessages();
        RouteDispatcher.openSystemPage(this);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        sendTextBtn.setOnClickListener(this);
        sendEmojiBtn.setOnClickListener(this);
        // The adapter itself is attached only when the history result arrives, in
        // showPlayerAndMessages.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        chartList.setLayoutManager(linearLayoutManager);
    }

    private void setupPlayer(LiveStream mediaData,boolean autoPlay) {
        this.mediaSource = mediaData;
        this.autoPlay = autoPlay;
        // With no stream, any player still held under this tag is released and nothing starts.
        if (mediaSource == null) {
            PlayerManager.getInstance(tag).release();
            return;
        }
        // Releasing first means only the newly created ExoPlayer is registered under this tag.
        PlayerManager.getInstance(tag).release();
        ExoPlayer player = new ExoPlayer(this,tag);
        player.setReferrer(null);
        PlayerManager.getInstance(tag).setPlayer(player);
        String url;
        // autoPlay only picks the URL. videoView.start() below runs in both cases.
        if(autoPlay){
            url = mediaSource.getUrl();
            videoView.setUp(url);
        }else{
            url = liveInfo.getBackUrl();
            videoView.setUp(url);
        }
        videoView.start();
    }

    @Override
    public void setContentLayout() {
        // Stops the audio live player, so it does not play alongside this page's video.
        AudioLiveMediaHelper.getInstance(this).stopPlayer();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        // From API 28 on, the short-edges cutout mode lets the landscape layout draw into the
        // display cutout area.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            CutoutHelper.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(params);
        }
        setContentView(R.layout.activity_operation_live_horizontal);
        videoView = findViewById(R.id.player);
        playerImage = findViewById(R.id.player_image);
        backBtn = findViewById(R.id.back_btn);
        sendTextBtn = findViewById(R.id.send_text);
        sendEmojiBtn = findViewById(R.id.send_emoji);
        titleView = findViewById(R.id.title);
        shareBtn = findViewById(R.id.share_btn);
        chartList = findViewById(R.id.chart_list);
        describeView = findViewById(R.id.mdescribe);
        clickNumView = findViewById(R.id.click_num);
        playingLoad = findViewById(R.id.playing_lod);
        pageOut = findViewById(R.id.page_out);
        // Loads the animated PNG asset into the loading indicator.
        playingPicture = new AssetStreamLoader(this,"playing_pic.png");
        APNGDrawable apngDrawable = new APNGDrawable(playingPicture);
        playingLoad.setImageDrawable(apngDrawable);
        // Must run before initPlayer, setupPlayer and the lifecycle methods, because they all look
        // up PlayerManager by this tag.
        tag=tag+hashCode();
    }

    @Override
    public void onFolded() {
        // A folded device is locked to portrait. onUnfolded returns control to the full sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    @Override
    public void onLoginSuccess() {
        // The socket opens only after login succeeds. The history load in initViews does not wait
        // for it.
        connectSocket();
    }

    @Override
    public void onClick(View view) {
        if(view==backBtn){
            // The player is paused and released before finishing, so playback stops immediately
            // instead of when onDestroy runs.
            if(videoView != null){
                PlayerManager.getInstance(tag).pause();
                PlayerManager.getInstance(tag).release();
            }
            finish();
        }else if(view==shareBtn){
            showShareDialog();
        }else if(view==sendTextBtn){
            openTextDialog(0);
        }else if(view==sendEmojiBtn){
            openTextDialog(1);
        }
    }

    @Override
    public void onDestroy() {
        PlayerManager.destroy(tag,this);
        // The socket is released before the scheduler shuts down. Clearing the field lets a later
        // onOpen create a new pool.
        releaseSocket();
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the player registered under this tag. onRestart resumes it.
        PlayerManager.getInstance(tag).pause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restores the status bar to match the player's window mode before resuming playback.
        VideoView currentView = PlayerManager.getInstance(tag).getVideoView();
        if(currentView != null){
            if(currentView.getWindowType() == VideoView.WindowType.FULLSCREEN){
                StatusBarUtil.hideStatusBar(getWindow());
            } else {
                StatusBarUtil.showStatusBar(getWindow());
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
            }
        }
        PlayerManager.getInstance(tag).resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android calls onResume after onRestart, so this light, white status bar replaces the
        // transparent one set in onRestart and setContentLayout.
        StatusBarUtil.setLightStatusBar(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.white);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            CutoutHelper.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(params);
        }
    }

    private void connectSocket() {
        // 确保资源先释放（避免重复连接）
        releaseSocket();

        // 获取 WebSocket 客户端单例
        socketClient = WebSocketManager.getInstance(OperationLiveHorizontalActivity.this);

        // 监听消息
        clientListener = new WebSocketManager.WebSocketCallback() {
            @Override
            public void onOpen() {
                // A successful open resets the failure budget used by onFailure.
                retryCount = 0;
                // websocket打开后，启动刷新任务
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取或创建线程池
                        if (scheduler == null) {
                            // The pool is created on first open and reused by later opens until
                            // onDestroy clears it.
                            scheduler = Executors.newScheduledThreadPool(2);
                        }
                        // Each open schedules a new task. releaseSocket cancels the previous one
                        // before any reconnect.
                        refreshTask = scheduler.scheduleWithFixedDelay(refreshRunnable, refreshInterval, refreshInterval, TimeUnit.SECONDS);
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                // The list and adapter are changed only on the UI thread.
                runOnUiThread(() -> handleMessage(message));
            }

            /**
             * 处理收到的消息
             */
            private void handleMessage(String data) {
                // Only code 200 is handled. Its "data" string is parsed into a LiveMessage. Other
                // codes, and pushes that arrive before the history load has created listAdapter,
                // are dropped.
                try {
                    JSONObject resultObject = new JSONObject(data);
                    int code = resultObject.getInt("code");
                    if(code==200){
                        LiveMessage message = JsonParserHolder.getInstance().getParser().fromJson(resultObject.getString("data"),LiveMessage.class);
                        // allowMsg 2 shows every pushed message. allowMsg 1 shows only messages
                        // whose status is 1. Any other value shows none.
                        if(liveInfo.getAllowMsg()==2){
                            if(listAdapter!=null){
                                messages.add(message);
                                listAdapter.notifyItemInserted(messages.size() - 1);
                                chartList.scrollToPosition(messages.size() - 1);
                            }
                        }else if(liveInfo.getAllowMsg()==1){
                            if(message.getStatus()==1){
                                if(listAdapter!=null){
                                    messages.add(message);
                                    listAdapter.notifyItemInserted(messages.size() - 1);
                                    chartList.scrollToPosition(messages.size() - 1);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosing() {}

            @Override
            public void onClosed() {}

            // After three failed reconnects in a row, the socket stays closed until connectSocket
            // is called again. Only onOpen resets retryCount.
            @Override
            public void onFailure(String message) {
                // 最多重试三次
                if(retryCount>=3) {
                    // With retryCount at 3 or more, the socket is only closed.
                    releaseSocket();
                    return;
                }
                // 连接失败，重新连接
                releaseSocket();
                // Trace: failures 1, 2 and 3 find retryCount at 0, 1 and 2, reconnect, and raise
                // it to 3. Failure 4 then takes the early return.
                startSocket();
                retryCount=retryCount+1;
            }
        };
        // Opens with the callbacks and then starts listening. startSocket repeats the same order.
        socketClient.open(clientListener);
        socketClient.listen();
    }

    // 重新启动 Socket 的函数
    private void startSocket() {
        // 如果 socketClient 为 null，重新创建
        if (socketClient == null) {
            // Callers run releaseSocket before this, so the open here follows a close.
            socketClient = WebSocketManager.getInstance(OperationLiveHorizontalActivity.this);
        }
        // 重新打开并监听 Socket
        socketClient.open(clientListener);
        socketClient.listen();
    }

    // 加载消息列表
    public void showPlayerAndMessages() {
        // The presenter is created once. Each call to this method still issues a new load.
        if (messagePresenter == null) {
            messagePresenter = new OperationMessagePresenter(this, this, new OperationMessagePresenter.OperationMessageView() {
                @Override
                public void onMessage(OperationMessage object) {
                    // The lt and zb lists are merged into one timeline.
                    List<LiveMessage> ltMessages = object.getLt();
                    List<LiveMessage> liveMessage = object.getZb();
                    // Clearing first means a repeated load replaces the list instead of
                    // duplicating it.
                    messages.clear();
                    messages.addAll(ltMessages);
                    messages.addAll(liveMessage);
                    // 使用 Collections.sort 对消息列表进行排序
                    Collections.sort(messages, new Comparator<LiveMessage>() {
                        // Sorts ascending by create time. Collections.sort is stable, so equal
                        // times keep the lt-before-zb order.
                        @Override
                        public int compare(LiveMessage message1, LiveMessage message2) {
                            // 按照 create_time 升序排序
                            return message1.getCreateTime().compareTo(message2.getCreateTime());
                        }
                    });
                    // 数据更新时调用
                    listAdapter = new OperationHLiveListAdapter(OperationLiveHorizontalActivity.this,messages);
                    // A new adapter wraps the same messages list, which handleMessage later
                    // appends to.
                    chartList.setAdapter(listAdapter);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread in case the presenter delivers results on
                            // another thread.
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void error(int code, String msg) {
                }

                @Override
                public void finish() {}
            });
        }
        // liveId comes from the intent's live info in initViews.
        messagePresenter.loadMessages(liveId);
    }

    public final void openTextDialog(int type) {
        // dismissTextDialog always clears textMsgDialog, so a new dialog is built on every open
        // with the requested type: 0 for text and 1 for emoji.
        dismissTextDialog();
        if (textMsgDialog == null) {
            textMsgDialog = new OperationTextMsgDialog(OperationLiveHorizontalActivity.this,
                    R.style.operation_text_msg_style,type);
            textMsgDialog.setInputHint("聊一聊想说的话...");
            textMsgDialog.setmOnTextSendListener(new OperationTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    sendLiveMessage(msg);
                }
                @Override
                public void dismiss(String name) {

                }
            });
        }
        showTextDialog();
    }

    private void showTextDialog() {
        textMsgDialog.show();
    }

    private void dismissTextDialog() {
        if (textMsgDialog != null) {
            if (textMsgDialog.isShowing()) {
                textMsgDialog.dismiss();
            }
            // Cancelling after dismissing and then dropping the reference ensures the old dialog
            // cannot be shown again.
            textMsgDialog.cancel();
            textMsgDialog = null;
        }
    }

    private void showShareDialog(){
        // A new helper is built on each open, using the bitmap that LiveModule holds at that
        // moment.
        shareHelper = new ShareHelper(this, LiveModule.getInstance().getBitmap());
        List<ShareItem> itemList = new ArrayList<>();
        // The second if is the body of this one, so both share items appear only when the config
        // key is non-empty and the live id is non-null.
        if(!TextUtils.isEmpty(AppConfig.getInstance(this).getKey()))
        if (liveInfo.getId() != null) {
            itemList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            itemList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        if (true) {
            itemList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        }
        itemList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        itemList.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        // Dims the activity while the popup is open. The dismiss listener sets the alpha back to
        // 1.0.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //当前Activity的透明度
        layoutParams.alpha = 0.6f;
        //更新Activity的显示
        getWindow().setAttributes(layoutParams);
        sharePopup = new SharePopupWindow(OperationLiveHorizontalActivity.this, itemList);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                //当前Activity的透明度
                layoutParams.alpha = 1.0f;
                //更新Activity的显示
                getWindow().setAttributes(layoutParams);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int actionId) {
                switch (actionId) {
                    // 转发给朋友
                    case 1:
                        // Sharing uses the first comma-separated cover URL, together with a page
                        // link built from the API host and the live id.
                        String[] photos = photoUrls.split(",");
                        if (photos != null && photos.length > 0) {
                            shareHelper.share(OperationLiveHorizontalActivity.this, 0, liveInfo.getName(), "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + liveInfo.getId(), "点击查看详情", photos[0]);
                        }
                        break;
                    // 分享到朋友圈
                    case 2:
                        String[] photos2 = photoUrls.split(",");
                        if (photos2 != null && photos2.length > 0) {
                            shareHelper.share(OperationLiveHorizontalActivity.this, 1, liveInfo.getName(), "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + liveInfo.getId(), "点击查看详情", photos2[0]);
                        }
                        break;
                    // Reopens this page with the live info's current status as the type, then
                    // finishes the current instance. A status that changed since launch therefore
                    // selects a different playback branch.
                    case 4:
                        Intent intent = new Intent(OperationLiveHorizontalActivity.this, OperationLiveHorizontalActivity.class);
                        intent.putExtra("hdLive",liveInfo);
                        intent.putExtra("type",liveInfo.getStatus());
                        startActivity(intent);
                        finish();
                        break;
                    case 5:
                        // The success toast appears only when ClipboardUtil.copy returns true.
                        if (ClipboardUtil.copy("https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + liveInfo.getId(), OperationLiveHorizontalActivity.this)) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                    case 9:
                        // The report controller is created once and reused on later report taps.
                        if(reportView==null){
                            reportView = new ReportController(OperationLiveHorizontalActivity.this,1,"1663225440690");
                        }
                        reportView.showReportDialog(liveId,null);
                        break;
                    default:
                        break;
                }
                // Runs after every action, including refresh, which triggers the dismiss listener
                // that restores full opacity.
                sharePopup.dismiss();
            }
        });
    }


    //发送消息
    public final void sendLiveMessage(String mag) {
        // allowMsg 0 blocks sending before any presenter or request is created.
        if(liveInfo.getAllowMsg()==0){
            ToastUtil.show("当前直播间不允许发消息");
            return;
        }
        if (sendMsgPresenter == null) {
            sendMsgPresenter = new OperationSendPresenter(this, this, new ActionCallback() {
                @Override
                public void onAction() {
                    // Only allowMsg 1 shows a toast that the message is waiting for review. Other
                    // allowed values show nothing on success.
                    if(liveInfo.getAllowMsg()==1){
                        ToastUtil.show("发送成功，请耐心等待审核");
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }
            });
        }
        // Empty input is rejected after the presenter exists but before any request is built.
        if(TextUtils.isEmpty(mag)){
            ToastUtil.show("消息内容不能为空");
            return;
        }
        // The request carries the live id, its allowMsg setting, the text, fixed type values and
        // the domain name.
        LiveMessageParam param = new LiveMessageParam();
        param.setActivityId(liveInfo.getId());
        param.setAllowMsg(liveInfo.getAllowMsg());
        param.setContent(mag);
        param.setType(1);
        param.setMsgType(2);
        param.setActivityName(liveInfo.getDomainName());
        sendMsgPresenter.sendMessage(param);
    }

    // 转换方法
    public final String formatClickCount(int count) {
        // At 10000 and above the count becomes units of ten thousand with exactly one decimal. For
        // example, 12345 becomes 1.2345 and is shown as "1.2万", and 10000 becomes "1.0万". Smaller
        // counts, such as 9999, are shown as-is.
        if (count >= 10000) {
            // 转换为 万
            double inWan = count / 10000.0;
            DecimalFormat df = new DecimalFormat("#.0");
            String formatted = df.format(inWan);
            return formatted + "万";
        } else {
            // 直接显示原数字
            return String.valueOf(count);
        }
    }

    @Override
    public void onTopInset(int padding) {
        // Pads the root layout by the top inset so its content starts below the status bar area.
        pageOut.setPadding(0,padding,0,0);
    }
}
