/*
 * Shows one live event screen. It has a video player for a live stream or replay, or a cover image
 * when there is nothing to play, plus a hosts tab, a chat tab with a text and emoji input, and a
 * share panel. The launch extras carry the event and a status type. initViews reads them and picks
 * player or image, loadData resolves the stream address and starts playback, and onLoginSuccess
 * opens a WebSocket whose chat frames feed the chat fragment. PlayerManager addresses the player
 * by playerTag. messageClient, pollTask, scheduler and retryCount are shared by connect,
 * keepalive, retry and teardown.
 */
package com.selveno.bdlive.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.KeyboardUtils;

import app.callback.ActionCallback;

import app.live.presenter.OperationSendPresenter;

import app.live.presenter.WebSocketManager;

import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.fragment.OperationAnchorListFragment;
import com.selveno.bdlive.fragment.OperationChartListFragment;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.selveno.emjio.widget.EmojiBoard;
import com.selveno.emjio.widget.EmojiEdittext;
import com.google.android.material.tabs.TabLayout;

import app.stream.LiveStream;

import json.JsonParserHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import orientation.OrientationChangeListener;

import app.hooks.RouteDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import app.share2.ShareHelper;

import app.net.ApiConfig;

import app.session.AppConfig;

import app.util.DisplayUtils;

import playback.PlayerManager;

import image.ImageLoader;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import window.CutoutHelper;

import window.LiveModule;

/**
 * Status type 1 plays the live stream and type 3 plays the replay. Types 0 and 2 only show the
 * cover image, with a toast saying the live has not started or that it ended and a replay is being
 * generated.
 */
public class OperationLiveActivity extends CheckLoginActivity implements View.OnClickListener {

    private CustomViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Raw list that setupViewPager replaces with exactly two String titles; createTabView casts
     * entries back to CharSequence, so only strings may be stored here.
     */
    private List tabTitles = new ArrayList<>();
    private VideoView videoView;
    private ImageView playerImage;
    private RelativeLayout pageLayout;

    private ImageView backButton;
    private LinearLayout chartLayout;
    private EmojiEdittext messageInput;
    private TextView sendButton, playerTimeText;
    private OperationSendPresenter messageSender;

    private TextView nameText, reportButton;
    private TextView titleText;
    private ImageView shareButton, disclaimerButton;
    private HDLive hdLive;

    private String liveId;
    /**
     * Defaults to 0 (not started) when the launch intent carries no type extra; loadData may lower
     * 1 to 2 when no stream address can be found.
     */
    private int liveType = 0;
    private OperationChartListFragment chartListFragment;


    private LiveControlPanel controlPanel;
    private LiveStream playSource;
    /**
     * Written by startPlayback and tells whether the current source is being played as live
     * (controls hidden) or as a replay (seek controls shown).
     */
    private boolean isLive = true;


    private ReportController reportView;
    /**
     * Comma-separated image address list; only the first entry is used, both as the cover image
     * and as the share thumbnail.
     */
    public String photoUrls;

    private ShareHelper shareHelper;
    private SharePopupWindow sharePopup;
    private EmojiBoard emojiBoard;
    private ImageView emojiButton;
    private TextView clickNumText;

    /**
     * Set only for type 1 when the pull JSON has an "m3u8" key; staying null makes loadData treat
     * the event as ended.
     */
    private String m3u8Url;

    /**
     * type is the status code described on the class; the event travels as a Parcelable extra
     * under "hdLive".
     */
    public static void launch(Context context, HDLive hdLive, int type) {
        Intent intent = new Intent(context, OperationLiveActivity.class);
        intent.putExtra("hdLive", hdLive);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The status toast is chosen from the launch type before any downgrade, so a type 1 event that
     * later drops to 2 gets no toast here.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (liveType == 2) {
            ToastUtil.show("直播已结束~正在生成回放视频~请耐心等待");
        } else if (liveType == 0) {
            ToastUtil.show("直播未开始");
        }

        if (hdLive != null) {
            try {
                if (liveType == 1 && hdLive.getPulljson() != null) {
                    // A pull JSON without an "m3u8" key makes getString throw; the catch swallows
                    // it and m3u8Url stays null.
                    JSONObject jsonObject = new JSONObject(hdLive.getPulljson());
                    m3u8Url = jsonObject.getString("m3u8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a playable address a live event falls back to the ended state, so neither source
        // nor player is created below.
        if (liveType == 1 && m3u8Url == null) {
            liveType = 2;
        }

        // Seconds, not milliseconds; the source window spans one hour either side of now, e.g. now
        // 1,000,000 gives 996,400 to 1,003,600.
        long nowTimeStamp = System.currentTimeMillis() / 1000;

        if (liveType == 3) {
            // For replays startPlayback plays hdLive.getBackUrl() directly, so this source mostly
            // serves as a non-null value that keeps playback from stopping.
            playSource = new LiveStream(hdLive.getBackUrl() + "?id", nowTimeStamp - 3600, nowTimeStamp + 3600, null);
        } else if (liveType == 1) {
            playSource = new LiveStream(m3u8Url, nowTimeStamp - 3600, nowTimeStamp + 3600, null);
        }

        // Types 0 and 2 never create a player, so controlPanel stays null for them.
        if (liveType == 1 || liveType == 3) {
            initPlayer();
        }
    }


    /**
     * Expects setContentLayout to have already bound every view field, because it writes to
     * nameText, titleText, playerTimeText and clickNumText.
     */
    @Override
    public void initViews() {

        Intent intent = getIntent();
        if (intent != null) {
            hdLive = intent.getParcelableExtra("hdLive");
            liveType = intent.getIntExtra("type", 0);
            liveId = hdLive.getId();
            nameText.setText(hdLive.getName());
            titleText.setText(hdLive.getName());
            // Horizontal scrolling plus selected state lets a long title marquee instead of being
            // cut off.
            titleText.setHorizontallyScrolling(true);
            titleText.setSelected(true);

            // The Date constructor treats createTime as milliseconds since the epoch.
            String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(hdLive.getCreateTime()));
            playerTimeText.setText(dateString);
            // The chat fragment is created here so setupViewPager can place it as the second page
            // and onMessage can push into it.
            chartListFragment = new OperationChartListFragment(liveId);
        }


        if (hdLive == null) {
            finish();
            return;
        }


        // A playable type needs at least a replay address or pull JSON; with neither the screen
        // closes instead of showing an empty player.
        if ((liveType == 3 || liveType == 1) && (hdLive.getBackUrl() == null && hdLive.getPulljson() == null)) {
            finish();
            return;
        }


        photoUrls = hdLive.getPhoto();
        // Appending "" turns the count into text; passing the int to setText would treat it as a
        // string resource id.
        clickNumText.setText(hdLive.getClicks() + "");

        if (liveType != 1 && liveType != 3) {
            videoView.setVisibility(View.GONE);
            playerImage.setVisibility(View.VISIBLE);

            // Splitting a non-empty list like "a.jpg,b.jpg" gives two entries and only "a.jpg" is
            // loaded, with a gray placeholder for loading and error.
            String[] urls = photoUrls.split(",");
            if (urls.length > 0) {
                String url = urls[0];
                ImageLoader.load(this, url, playerImage, R.drawable.bg_gray, R.drawable.bg_gray);
            }

        } else {
            playerImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        }


        RouteDispatcher.openSystemPage(this);
        setupViewPager();

        backButton.setOnClickListener(this);
        messageInput.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        disclaimerButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiClickListener() {
            @Override
            public void onClick(String msg) {
                // The board reports deletion as the token "/DEL"; sending a real DEL key event
                // lets the input delete before the cursor as a backspace would.
                if (msg.equals("/DEL")) {
                    messageInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Emoji text goes in at the cursor, then the cursor jumps to the end of the
                    // whole text.
                    messageInput.getText().insert(messageInput.getSelectionStart(), msg);
                    messageInput.requestFocus();
                    messageInput.setSelection(messageInput.getText().length());
                }
            }
        });
    }

    /**
     * Used both as the initial delay and the period, so the first keepalive goes out 30 s after
     * the socket opens.
     */
    private final long POLL_INTERVAL_SECONDS = 30;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pollTask;

    private WebSocketManager messageClient;
    /**
     * Reset on every successful open; onFailure allows three reconnect attempts before giving up.
     */
    private int retryCount = 0;
    private WebSocketManager.WebSocketCallback messageListener;

    /**
     * Builds the callback once and keeps it in messageListener, so later reconnects through
     * startMessaging reuse the same handlers.
     */
    private void initMessaging() {
        // Close any previous connection and stop polling
        releaseMessaging();

        messageClient = WebSocketManager.getInstance(this);

        messageListener = new WebSocketManager.WebSocketCallback() {
            @Override
            public void onOpen() {
                // Scheduling happens on the UI thread so the lazy scheduler creation and the
                // pollTask write never race each other. The scheduler survives reconnects, and
                // each open adds a new periodic task, which releaseMessaging cancels.
                retryCount = 0;
                runOnUiThread(() -> {
                    if (scheduler == null) {
                        scheduler = Executors.newScheduledThreadPool(2);
                    }

                    pollTask = scheduler.scheduleAtFixedRate(
                            pollRunnable,
                            POLL_INTERVAL_SECONDS,
                            POLL_INTERVAL_SECONDS,
                            TimeUnit.SECONDS
                    );

                });
            }

            @Override
            public void onMessage(String text) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(text);
                            // Only frames with code 200 are parsed, and only message type 1
                            // reaches the list. allowMsg 2 shows every chat message, allowMsg 1
                            // shows only those with status 1, and allowMsg 0 shows none.
                            if (jsonObject.getInt("code") == 200) {
                                LiveMessage liveMessage = JsonParserHolder.getInstance().getParser().fromJson(jsonObject.getString("data"), LiveMessage.class);
                                if (liveMessage.getType() == 1) {
                                    if (2 == hdLive.getAllowMsg() || (1 == hdLive.getAllowMsg() && liveMessage.getStatus() == 1)) {
                                        chartListFragment.addMessage(liveMessage);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Counting: failures one to three each close and reopen and raise retryCount to 1, 2,
            // 3. A fourth failure before any successful open only closes. retryCount rises after
            // the reconnect call, so an onOpen from that reconnect can zero it first.
            @Override
            public void onFailure(String text) {
                if (retryCount >= 3) {
                    releaseMessaging();
                    return;
                }
                releaseMessaging();
                startMessaging();
                retryCount++;
            }

            @Override
            public void onClosing() {

            }

            @Override
            public void onClosed() {

            }

        };

        messageClient.open(messageListener);
        messageClient.listen();
    }

    /**
     * Runs on a scheduler thread, not the UI thread. It sends an empty frame as a keepalive, and
     * when send reports failure it tears the connection down and reopens it.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean res = messageClient.send("");
            if (!res) {
                releaseMessaging();
                startMessaging();
            }
        }
    };

    /**
     * Suffixed with this instance's hash code in setContentLayout, so each screen instance gets
     * its own PlayerManager entry; player calls must come after that suffix is added.
     */
    private String playerTag = OperationLiveActivity.class.getName();

    /**
     * Registers the orientation listener and a control panel whose projection button is hidden,
     * then autoplays according to the status type.
     */
    private void initPlayer() {
        videoView.init();
        PlayerManager.getInstance(playerTag)
                .setOnOrientationChangeListener(new OrientationChangeListener());

        controlPanel = new LiveControlPanel(this, playerTag);
        controlPanel.hideProjectionButton();
        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });

        videoView.setName(playerTag);
        videoView.setControlPanel(controlPanel);

        //auto play
        if (liveType == 3) {
            startPlayback(playSource, false);
        } else if (liveType == 1) {
            startPlayback(playSource, true);
        }
    }


    /**
     * A null stream just stops the tagged player. Otherwise the old player is stopped and a fresh
     * ExoPlayer is registered under the tag each call. Live mode hides the controls and plays the
     * stream address. Replay mode shows controls with a maximum of 100 and plays the event's
     * replay address.
     */
    public final void startPlayback(LiveStream stream, boolean isLive) {
        playSource = stream;
        this.isLive = isLive;

        if (stream == null) {
            PlayerManager.getInstance(playerTag).stop();
            return;
        }

        controlPanel.setLiveMode(isLive);


        PlayerManager.getInstance(playerTag).stop();

        ExoPlayer player = new ExoPlayer(this, playerTag);
        player.setReferrer(null);
        PlayerManager.getInstance(playerTag).setPlayer(player);

        if (isLive) {
            controlPanel.hideControls();
            videoView.setUp(stream.getUrl());
        } else {
            controlPanel.setMax(100);
            controlPanel.showControls();
            videoView.setUp(hdLive.getBackUrl());
        }

        videoView.start();
    }

    /**
     * Does not close an existing connection first; callers release before calling it, and it
     * relies on messageListener already being set by initMessaging.
     */
    private void startMessaging() {
        if (messageClient == null) {
            messageClient = WebSocketManager.getInstance(this);
        }

        messageClient.open(messageListener);
        messageClient.listen();
    }

    /**
     * Leaves the scheduler running so a later open can reuse it; only onDestroy shuts it down.
     * cancel(true) also interrupts a keepalive that is mid-send.
     */
    private void releaseMessaging() {
        if (messageClient != null) {
            messageClient.close();
        }

        if (pollTask != null) {
            pollTask.cancel(true);
        }
    }

    /**
     * The presenter is built on first send and reused. On success, review mode (allowMsg 1) tells
     * the user the message awaits approval, and the input is cleared in every mode.
     */
    private void sendChatMessage() {
        if (hdLive.getAllowMsg() == 0) {
            ToastUtil.show("当前直播间不允许发消息");
            return;
        }

        if (messageSender == null) {
            messageSender = new OperationSendPresenter(this, this, new ActionCallback() {
                @Override
                public void onAction() {
                    if (hdLive.getAllowMsg() == 1) {
                        ToastUtil.show("发送成功，请耐心等待审核");
                    }

                    messageInput.setText("");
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

        String content = messageInput.getText().toString();

        // Whitespace-only text is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.show("消息内容不能为空");
            return;
        }

        LiveMessageParam liveMessageParam = new LiveMessageParam();
        liveMessageParam.setActivityId(hdLive.getId());
        liveMessageParam.setAllowMsg(hdLive.getAllowMsg());
        liveMessageParam.setContent(content);
        // Type 1 matches the message type that onMessage shows in the chat list.
        liveMessageParam.setType(1);

        liveMessageParam.setMsgType(2);
        liveMessageParam.setActivityName(hdLive.getDomainName());
        messageSender.sendMessage(liveMessageParam);
    }


    /**
     * Messaging starts only once login is confirmed, so anonymous viewers never open the socket.
     */
    @Override
    public void onLoginSuccess() {
        initMessaging();
    }

    @Override
    public void setContentLayout() {
        // Stops the separate audio live player so its sound does not overlap this screen's video.
        AudioLiveMediaHelper.getInstance(this).stopPlayer();

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(OperationLiveActivity.this, com.selveno.bdviews.R.color.trans_0);
        // API 28 added display cutout modes; short-edge mode lets the layout extend into a notch
        // on the short screen edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            CutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }


        setContentView(R.layout.activity_operation_live);

        videoView = findViewById(R.id.player);
        playerImage = findViewById(R.id.player_image);
        tabLayout = findViewById(R.id.player_tab);
        viewPager = findViewById(R.id.player_container);
        backButton = findViewById(R.id.back_btn);
        chartLayout = findViewById(R.id.chart);
        messageInput = findViewById(R.id.chart_message);
        sendButton = findViewById(R.id.chart_live_send);
        nameText = findViewById(R.id.name);
        reportButton = findViewById(R.id.report);
        playerTimeText = findViewById(R.id.player_time);
        titleText = findViewById(R.id.title);
        shareButton = findViewById(R.id.share_btn_top);
        disclaimerButton = findViewById(R.id.disclaimer);
        emojiButton = findViewById(R.id.emjio);
        emojiBoard = findViewById(R.id.emoji_board);
        clickNumText = findViewById(R.id.click_num);
        pageLayout = findViewById(R.id.page_out);
        // Makes the tag unique per instance; it must run before initPlayer uses it.
        playerTag = playerTag + hashCode();
        // The first page (hosts) is selected at start, so the chat input bar starts hidden; the
        // page listener shows it on the chat page.
        chartLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Pausing then stopping the tagged player before finishing keeps audio from continuing
            // while the screen closes.
            if (videoView != null) {
                PlayerManager.getInstance(playerTag).pause();
                PlayerManager.getInstance(playerTag).stop();
            }
            finish();
        } else if (v == sendButton) {
            sendChatMessage();
        } else if (v == messageInput) {

        } else if (v == shareButton) {
            showSharePanel();
        } else if (v == reportButton) {
            if (reportView == null) {
                reportView = new ReportController(this, 1, "1663225440690");
            }
            reportView.showReportDialog(liveId, null);
        } else if (v == disclaimerButton) {
            RouteDispatcher.openLink("https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/disclaimers.html", this);
        } else if (v == emojiButton) {
            toggleEmojiBoard();
        }
    }


    /**
     * Order: release the player, close the socket and cancel the keepalive, then stop the
     * scheduler threads and drop the reference so nothing fires after destruction.
     */
    @Override
    public void onDestroy() {
        PlayerManager.destroy(playerTag, this);

        releaseMessaging();
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(playerTag).pause();
        super.onPause();
    }


    /**
     * When coming back, the status bar is restored to match the player's window mode (hidden in
     * fullscreen, transparent otherwise) before playback resumes.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        VideoView currentView = PlayerManager.getInstance(playerTag).getVideoView();
        if (currentView != null) {
            if (currentView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                StatusBarUtil.hideStatusBar(getWindow());
            } else {
                StatusBarUtil.showStatusBar(getWindow());
                StatusBarUtil.setTransparent(OperationLiveActivity.this);
                StatusBarUtil.setStatusBarColor(OperationLiveActivity.this, com.selveno.bdviews.R.color.trans_0);
            }
        }

        PlayerManager.getInstance(playerTag).resume();
    }

    /**
     * Reapplies a light white status bar and the cutout mode each time the screen comes forward,
     * since other screens may have changed the window attributes.
     */
    @Override
    public void onResume() {
        super.onResume();


        StatusBarUtil.setLightStatusBar(this);

        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.white);

        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            CutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * The button's selected state records whether the board is open. The soft keyboard is hidden
     * first so the two do not stack. Opening grows the board from its current height to 208 dp and
     * scrolls the chat to its newest message.
     */
    public final void toggleEmojiBoard() {
        messageInput.requestFocus();
        View focusView = getWindow().getDecorView().findFocus();
        if (focusView != null) {

            KeyboardUtils.hideKeyboard(focusView);
        }

        if (emojiButton.isSelected()) {
            emojiButton.setSelected(false);
            animateEmojiBoardHeight(emojiBoard.getLayoutParams().height, 0);
        } else {
            emojiButton.setSelected(true);
            animateEmojiBoardHeight(emojiBoard.getLayoutParams().height, DisplayUtils.dpToPx(this, 208));
            OperationChartListFragment f = chartListFragment;
            if (f != null) {
                f.scrollToLatest();
            }
        }
    }

    /**
     * Each frame writes the animated height into the layout params and requests a layout; starting
     * from the current height lets a toggle midway reverse smoothly over 150 ms.
     */
    public final void animateEmojiBoardHeight(int startHeight, int targetHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                emojiBoard.getLayoutParams().height = value;
                emojiBoard.requestLayout();
            }
        });
        animator.setDuration(150);
        animator.start();
    }


    /**
     * The two social share entries (codes 1 and 2) appear only when AppConfig has a non-empty key
     * and the event has an id. Refresh (4), copy (5) and report (9) are always offered.
     */
    private void showSharePanel() {
        shareHelper = new ShareHelper(this, LiveModule.getInstance().getBitmap());
        List<ShareItem> datas = new ArrayList<>();

        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())) {
            if (hdLive.getId() != null) {
                datas.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
                datas.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
            }
        }
        datas.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        datas.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        datas.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));


        // dim the background while the panel is shown
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha 0.6 dims the screen behind the panel; the dismiss listener puts it back to
        // 1.0.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        sharePopup = new SharePopupWindow(this, datas);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //删除取消后的背景
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int type) {

                switch (type) {
                    case 1:
                        // Uses the first image as the thumbnail; item 1 passes target 0 and item 2
                        // passes target 1 to ShareHelper, with otherwise identical arguments.
                        String[] weixinPhotoUrls = photoUrls.split(",");
                        if (weixinPhotoUrls.length > 0) {
                            shareHelper.share(OperationLiveActivity.this, 0, hdLive.getName(), "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + hdLive.getId(), "点击查看详情", weixinPhotoUrls[0]);
                        }
                        break;
                    case 2:
                        String[] pengyouquanPhotoUrls = photoUrls.split(",");
                        if (pengyouquanPhotoUrls.length > 0) {
                            shareHelper.share(OperationLiveActivity.this, 1, hdLive.getName(), "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + hdLive.getId(), "点击查看详情", pengyouquanPhotoUrls[0]);
                        }
                        break;

                    case 4:
                        // Refresh relaunches the screen with the event's current status as the
                        // type instead of the original launch type, then finishes this instance.
                        Intent in = new Intent(OperationLiveActivity.this, OperationLiveActivity.class);
                        in.putExtra("hdLive", hdLive);
                        in.putExtra("type", hdLive.getStatus());
                        OperationLiveActivity.this.startActivity(in);
                        OperationLiveActivity.this.finish();

                        break;
                    case 5:
                        // The toast appears only when ClipboardUtil reports the copy succeeded.
                        boolean copy = ClipboardUtil.copy("https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + hdLive.getId(), OperationLiveActivity.this);
                        if (copy) {
                            ToastUtil.show("复制成功");
                        }
                        break;

                    case 9:
                        if (reportView == null) {
                            reportView = new ReportController(OperationLiveActivity.this, 1, "1663225440690");
                        }
                        reportView.showReportDialog(liveId, null);
                        break;

                }

                // Every choice closes the panel, which also fires the dismiss listener that
                // restores full brightness.
                sharePopup.dismiss();
            }
        });
    }

    /**
     * position must index tabTitles, so it has to be 0 or 1 after setupViewPager.
     */
    public final View createTabView(int position) {
        View view = View.inflate(this, R.layout.operation_fa_tab, null);
        TextView tv = view.findViewById(R.id.fa_tab_name);
        tv.setText((CharSequence) tabTitles.get(position));
        return view;
    }

    /**
     * Fragments and titles are added in the same order, so page 0 is hosts and page 1 is chat.
     */
    public final void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        tabTitles = new ArrayList<String>();
        tabTitles.add("主持人");
        tabTitles.add("直播间");
        fragments.add(new OperationAnchorListFragment(liveId));
        fragments.add(chartListFragment);
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(this.getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // attached afterwards or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);

        //add the custom view for tab
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = createTabView(i);
                tab.setCustomView(tabView);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 (hosts) hides the chat input bar and any other page shows it.
                if (position == 0) {
                    chartLayout.setVisibility(View.GONE);
                } else {
                    chartLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * The window draws under a transparent status bar, so the page is pushed down by its height to
     * keep content uncovered.
     */
    @Override
    public void onTopInset(int statusBarHeight) {
        pageLayout.setPadding(0, statusBarHeight, 0, 0);
    }

}
