/*
 * Runs a live event page. It reads a Domain and a mode from the launching intent; mode 0 plays the
 * stream on this page, and any other mode shows a cover image and passes the stream address to
 * another route. Before playback it requests a play token and secret through AuthObserver, then
 * builds a player under the shared PlayerManager tag "LivePlayActivity" and starts the VideoView,
 * and the player's retry path repeats that request and rebuilds the player. Chat history comes
 * from MessageListPresenter, and after login new messages arrive over a WebSocket kept alive by a
 * scheduled send. Outgoing messages go from an input dialog through SendMessagePresenter, and the
 * fold, orientation and size callbacks resize the player from the reported video dimensions.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActionCallback;
import app.callback.ListCallback;

import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LivePlayCommentAdapter;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.image.BaseImageView;

import app.session.AppConfig;

import app.player.TimeShiftPlayer;

import app.hooks.RouteDispatcher;
import app.hooks.ShopHandler;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import json.JsonParserHolder;

import orientation.OrientationChangeListener;
import listener.PlaybackCallback;
import listener.PlayerChangeScreenListener;
import listener.VideoSizeChangedListener;

import app.stream.LiveStream;

import window.LiveModule;

import org.json.JSONException;
import org.json.JSONObject;

import playback.PlayerManager;

import app.live.presenter.AuthObserver;
import app.live.presenter.MessageListPresenter;
import app.live.presenter.SendMessagePresenter;
import app.live.presenter.WebSocketManager;

import app.util.DisplayUtils;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

import app.util.DisplayUtils;
import image.ImageLoader;

/**
 * Every PlayerManager call here uses the same tag string, so setup, retry, resume and destroy all
 * act on one shared player entry.
 */
public class LivePlayActivity extends CheckLoginActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private VideoView playerView;
    private BaseImageView coverView;
    private TextView messageInput;
    private TextView sendButton;
    private RecyclerView chatList;
    private LinearLayout pageOut;
    /**
     * Domain is read from the intent in initViews, and the page finishes at once when it is
     * absent, so later methods use it without null checks.
     */
    private Domain domain;
    /**
     * Mode from the intent: 0 plays on this page; any other value shows the cover image and hands
     * the stream to another route.
     */
    private int type = 0;

    private LivePlayCommentAdapter commentAdapter;
    private LiveControlPanel controlPanel;

    private InputTextMsgDialog inputDialog;

    private WebSocketManager chatClient;
    private WebSocketManager.WebSocketCallback chatListener;
    private ScheduledExecutorService pollExecutor;
    /**
     * Handle to the repeating keep-alive task, kept so closeChat can cancel it without stopping
     * the executor itself.
     */
    private ScheduledFuture pollFuture;

    private LiveStream stream;
    private boolean useSecondaryPlayer = false;

    /**
     * Keep-alive interval in seconds; it is used both as the first delay and as the period of the
     * scheduled task.
     */
    private final long pollPeriod = 30;
    /**
     * Counts consecutive WebSocket failures. onOpen resets it to zero, and onFailure stops
     * reconnecting once it reaches 3.
     */
    private int failCount = 0;
    /**
     * Token and secret stay null until the first auth success. The secret is passed to each new
     * player as its referrer, and a null secret is what makes loadPlaybackSource request auth
     * before playing.
     */
    private String playToken;
    private String playSecret;

    /**
     * Video dimensions stay 0 until the player reports a size, and updateVideoSize does nothing
     * while either one is 0.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private MessageListPresenter historyLoader;
    private SendMessagePresenter messageSender;
    private AuthObserver tokenFetcher;
    /**
     * Holds the action of the latest token request, because the single AuthObserver callback built
     * on the first request needs it to decide between first start and retry.
     */
    private int authAction;

    /**
     * Runs on the poll executor's thread every pollPeriod seconds once the socket has opened. A
     * send that reports failure is treated as a dead connection, and the socket is closed and
     * reopened with the existing listener.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            boolean sent = chatClient.send("");
            if (!sent) {
                closeChat();
                startChat();
            }
        }
    };

    /**
     * The two extras written here are the keys initViews reads back.
     */
    public static void launch(Context act, Domain domain, int type) {
        Intent intent = new Intent(act, LivePlayActivity.class);
        intent.putExtra("domain", domain);
        intent.putExtra("type", type);
        act.startActivity(intent);
    }

    /**
     * Only called in mode 0, so controlPanel exists only on the in-page playback path.
     */
    private void initPlayer() {
        playerView.init();
        // The orientation listener starts out cleared; onUnfolded installs one and onFolded clears
        // it again.
        PlayerManager.getInstance("LivePlayActivity").setOnOrientationChangeListener(null);
        PlayerManager.getInstance("LivePlayActivity").setPlaybackCallback(new PlaybackCallback() {
            @Override
            public void onRetry() {
                // Action 2 makes a successful auth call resumePlayback, and a failed one puts the
                // player into the ERROR state instead of showing a toast.
                fetchPlayToken(domain.getId(), 2);
            }
        });

        // Keeps the reported size so that later fold and unfold changes can recompute the height
        // without waiting for a new size event.
        PlayerManager.getInstance("LivePlayActivity").setVideoSizeChangedListener(new VideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int w, int h) {
                videoWidth = w;
                videoHeight = h;

                updateVideoSize(false);
            }
        });

        controlPanel = new LiveControlPanel(this, "LivePlayActivity");
        controlPanel.setLiveMode(true);
        controlPanel.hideBackButton();
        LiveModule.getInstance().isHidden();
        controlPanel.hideProjectionButton();
        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {
            @Override
            public void onShow() {
                //当面板显示的时候回调
            }

            @Override
            public void onHide() {
                resetPanelState();
            }
        });
        // The view takes the same tag as PlayerManager so that both refer to the same player
        // entry.
        playerView.setName("LivePlayActivity");
        playerView.setControlPanel(controlPanel);
    }

    private void loadChatHistory() {
        // The presenter and its callback are built once and reused on later calls.
        if (historyLoader == null)
            historyLoader = new MessageListPresenter(this, this, new ListCallback() {
                @Override
                public void onList(List list) {
                    // 成功回调
                    commentAdapter.prependMessages(list);
                }

                @Override
                public void error(int code, String message) {
                    // 失败回调
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    // 完成回调
                }
            });

        // Requests the messages in ascending order. The success callback prepends the whole list
        // to the adapter, so commentAdapter must already exist when this runs.
        historyLoader.loadMessages(domain.getId(), domain.getAllowMsg(), "asc");
    }

    /**
     * 启动播放
     */
    private void startPlayback(LiveStream stream) {
        // The stream is stored even when it is null, so a later retry through resumePlayback uses
        // whatever was last passed in.
        this.stream = stream;
        if (stream == null) {
            PlayerManager.getInstance("LivePlayActivity").release();
        } else {
            // The current player is released before a new one is built, so there is never more
            // than one active player for the tag.
            PlayerManager.getInstance("LivePlayActivity").release();
            if (useSecondaryPlayer) {
                // Start time is in seconds and the panel offset is in milliseconds, so 996400 s
                // becomes an offset of 996400000 ms.
                long timeOffset = stream.getStartTime() * 1000L;
                controlPanel.setTimeOffset(timeOffset);
                TimeShiftPlayer player = new TimeShiftPlayer(this, "LivePlayActivity");
                player.setReferrer(playSecret);
                PlayerManager.getInstance("LivePlayActivity").setPlayer(player);
                playerView.setUpTimeShift(stream.getUrl(), stream.getStartTime(), stream.getEndTime());
            } else {
                controlPanel.hideControls();
                ExoPlayer player = new ExoPlayer(this, "LivePlayActivity");
                player.setReferrer(playSecret);
                PlayerManager.getInstance("LivePlayActivity").setPlayer(player);
                playerView.setUp(stream.getUrl());
            }
            playerView.start();
        }
    }

    /**
     * Fits the player to the screen width and keeps the video's aspect ratio. For example, a 1080
     * px wide screen and a 1920x1080 video give 1080 * 1080 / 1920 = 607 px of height, using
     * integer division. When force is true and the screen is wider than it is tall, half the width
     * is used instead: a 2400 px width becomes 1200, giving 675 px.
     */
    private void updateVideoSize(boolean force) {
        if (videoWidth > 0 && videoHeight > 0) {
            int width = DisplayUtils.getScreenWidth(this);
            if (force && width > DisplayUtils.getScreenHeight(this)) {
                width /= 2;
            }
            playerView.setSize(width, width * videoHeight / videoWidth);
        }
    }

    @Override
    public void initViews() {
        // Domain and mode are read before any view is configured, because every later step depends
        // on them.
        ShopHandler.getInstance().getCallback();
        final Intent intent = getIntent();
        if (intent != null) {
            domain = intent.getParcelableExtra("domain");
            type = intent.getIntExtra("type", 0);
        }

        // Without a Domain there is nothing to show, and returning here keeps the rest of setup
        // from dereferencing null.
        if (domain == null) {
            finish();
            return;
        }

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageInput.setOnClickListener(this);

        titleView.setText(domain.getShowName());

        if (type == 0) {
            RouteDispatcher.openSystemPage(this);
            coverView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            initPlayer();
        } else {
            coverView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            //设置视频小窗口比例
            double r = 9.0 / 16;
            // The height is 9/16 of the screen width, truncated to an int: a 1080 px screen gives
            // 607 px.
            int h = (int) (DisplayUtils.getScreenWidth(this) * r);
            coverView.getLayoutParams().height = h;
            ImageLoader.load(this, domain.getBack(), coverView, R.mipmap.pic_loading, R.mipmap.pic_loading);
        }

        // This has to come after initPlayer, because in mode 0 it uses controlPanel to show the
        // cover while the token is being fetched.
        loadPlaybackSource();

        playerView.setChangeScreenListener(new PlayerChangeScreenListener() {
            @Override
            public void onChangeScreen() {
                // After the player leaves full screen, this removes the fullscreen flag and
                // restores the transparent status bar that was set up in setContentLayout.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 显示状态栏
                StatusBarUtil.setTransparent(LivePlayActivity.this);
                StatusBarUtil.setStatusBarColor(LivePlayActivity.this, com.selveno.bdviews.R.color.trans_0);
            }
        });

        // The adapter is created before loadChatHistory runs, because its callback fills this
        // adapter.
        commentAdapter = new LivePlayCommentAdapter(this);
        chatList.setAdapter(commentAdapter);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.addItemDecoration(new SpaceItemDecoration(12));

        // 获取评论消息
        loadChatHistory();
    }

    private void sendMessage() {
        // allowMsg 0 means chat is closed. 1 means messages are sent but moderated, which is why
        // the success toast asks the user to wait. 2 is handled as unmoderated in onMessage.
        if (domain.getAllowMsg() == 0) {
            ToastUtil.show("当前聊天室不允许发消息");
            return;
        }

        // The presenter is built once, so its callback always reads the current Domain and input
        // field when it runs.
        if (messageSender == null)
            messageSender = new SendMessagePresenter(this, this, new ActionCallback() {
                @Override
                public void onAction() {
                    // 成功回调
                    if (domain.getAllowMsg() == 1)
                        ToastUtil.show("发送成功，请耐心等待审核");

                    // 清空输入框
                    messageInput.setText("");
                }

                @Override
                public void error(int code, String message) {
                    // 失败回调
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    // 完成回调
                }
            });

        // 获取输入框的内容
        String msg = messageInput.getText().toString();
        // Input that is empty or only whitespace is rejected, but the untrimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(msg.trim())) {
            ToastUtil.show("消息内容不能为空");
            return;
        }

        LiveMessageParam param = new LiveMessageParam();
        param.setActivityId(domain.getId());
        param.setAllowMsg(domain.getAllowMsg());
        param.setContent(msg);
        param.setType(1);
        param.setMsgType(2);
        param.setActivityName(domain.getShowName());
        // The input field is cleared only in the success callback, so the text stays in place for
        // another attempt if sending fails.
        messageSender.sendMessage(param);
    }

    @Override
    public void setContentLayout() {
        // Stops the audio live helper's player before the video page is built.
        AudioLiveMediaHelper.getInstance(this).stopPlayer();
        // 显示为沉浸式状态
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        setContentView(R.layout.activity_live_player);

        // initViews dereferences these view fields, so they must be bound before it runs.
        backButton = (ImageView) this.findViewById(R.id.live_play_back);
        titleView = (TextView) this.findViewById(R.id.live_play_page_title);

        playerView = (VideoView) this.findViewById(R.id.live_player);
        coverView = (BaseImageView) this.findViewById(R.id.live_cover);

        chatList = (RecyclerView) this.findViewById(R.id.chart_list);

        messageInput = (TextView) this.findViewById(R.id.chart_message);
        sendButton = (TextView) this.findViewById(R.id.chart_send);

        pageOut = findViewById(R.id.page_out);
    }

    /**
     * Reads the stream address from the Domain's pull JSON under the "m3u8" key. If the JSON does
     * not parse or the key is missing, getString throws, liveSrc stays null, and nothing is played
     * or routed.
     */
    public void loadPlaybackSource() {
        if (this.domain != null) {
            // Times are in whole seconds. The stream window runs from one hour before now to one
            // hour after it: a current time of 1000000 gives 996400 to 1003600.
            long startTime = System.currentTimeMillis() / 1000;
            long endTime = startTime + 3600;

            String pull = this.domain.getPull();
            String liveSrc = null;

            try {
                JSONObject jsonObject = new JSONObject(pull);
                liveSrc = jsonObject.getString("m3u8");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (liveSrc != null) {
                if (type == 0) {
                    stream = new LiveStream(liveSrc, startTime - 3600, endTime, this.playToken);
                    stream.setToken("");
                    // Before the first auth there is no secret, so the cover is shown and a token
                    // request with action 1 starts playback when it succeeds. Once a secret
                    // exists, playback starts straight away.
                    if (this.playSecret == null) {
                        if (this.domain.getBack() == null) {
                            controlPanel.setCover(R.drawable.bg_gray);
                        } else {
                            controlPanel.loadCover(this.domain.getBack(), this.domain.getTypes() == 2);
                        }
                        fetchPlayToken(domain.getId(), 1);
                    } else {
                        startPlayback(stream);
                    }
                } else {
                    // Other modes do not play here; they pass the id, the stream address, the name
                    // and the cover to another page.
                    RouteDispatcher.openLiveRoomBy(this, domain.getId(), liveSrc, domain.getShowName(), domain.getCover());
                }
            }
        }
    }

    private void showInputDialog() {
        if (inputDialog != null)
            inputDialog.show();
    }

    /**
     * Sets orientation requests on the page view and on the manager's current view, if there is
     * one, then locks the screen to sensor landscape in full screen and to portrait otherwise. It
     * also installs an orientation listener and resizes with force set, so a wide screen gives the
     * player half its width.
     */
    @Override
    public void onUnfolded() {
        playerView.setReqOrientation(true);
        VideoView v = PlayerManager.getInstance("LivePlayActivity").getVideoView();
        if (v != null) {
            v.setReqOrientation(true);
            if (v.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (playerView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        PlayerManager.getInstance("LivePlayActivity").setOnOrientationChangeListener(new OrientationChangeListener());

        updateVideoSize(true);
    }

    @Override
    public void onFolded() {
        // Hands orientation back to the full sensor, clears the orientation requests and the
        // listener set in onUnfolded, and resizes to the full screen width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        VideoView v = PlayerManager.getInstance("LivePlayActivity").getVideoView();
        if (v != null) {
            v.setReqOrientation(false);
        }

        playerView.setReqOrientation(false);
        PlayerManager.getInstance("LivePlayActivity").setOnOrientationChangeListener(null);
        updateVideoSize(false);
    }

    @Override
    public void onTopInset(int top) {
        // Moves the page content down by the top inset so that it sits below the transparent
        // status bar.
        pageOut.setPadding(0, top, 0, 0);
    }

    @Override
    public void onLoginSuccess() {
        AppConfig config = AppConfig.getInstance(this);
        // The chat socket opens only when the app config reports a connection; otherwise any
        // existing socket and keep-alive task are stopped.
        if (config.isConnected()) {
            connectChat();
        } else {
            closeChat();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == sendButton) {
            sendMessage();
        } else if (v == messageInput) {
            // Opens the dialog already filled with the current field text, so an unsent draft is
            // kept.
            String txt = messageInput.getText().toString();
            showInputDialogFor(txt);
        }
    }

    @Override
    public void onDestroy() {
        // The shared player is destroyed and the chat closed before the executor is shut down, and
        // shutdownNow also interrupts a keep-alive send that is running.
        PlayerManager.destroy("LivePlayActivity", this);
        closeChat();
        if (pollExecutor != null) {
            pollExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //返回此页面，处理全屏状态
        VideoView v = PlayerManager.getInstance("LivePlayActivity").getVideoView();
        if (v != null) {
            if (v.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                // 如果全屏，隐藏状态栏
                StatusBarUtil.hideStatusBar(getWindow());
            } else {
                // 如果竖屏，显示状态栏
                StatusBarUtil.showStatusBar(getWindow());
                StatusBarUtil.setTransparent(LivePlayActivity.this);
                StatusBarUtil.setStatusBarColor(LivePlayActivity.this, com.selveno.bdviews.R.color.trans_0);
            }
        }
        PlayerManager.getInstance("LivePlayActivity").resume();
    }

    /**
     * Both steps check for null, so this can run before any connection exists. The executor is
     * left running so that a later onOpen can schedule on it again.
     */
    private void closeChat() {
        if (chatClient != null) {
            chatClient.close();
        }

        if (pollFuture != null) {
            pollFuture.cancel(true);
        }
    }

    private void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            // The dialog is cancelled and dropped after being dismissed, so the next
            // showInputDialogFor builds a fresh one.
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    private void fetchPlayToken(String activityId, int action) {
        if (tokenFetcher == null)
            tokenFetcher = new AuthObserver(this, this, new AuthObserver.AuthCallback() {
                @Override
                public void onAuthSuccess(String token, String secret, String tags, String es, String cs) {
                    playToken = token;
                    playSecret = secret;
                    if (stream != null) {
                        stream.setToken(playToken);
                    }
                    // action 1 is the first start from loadPlaybackSource; action 2 is the retry
                    // path from the player. The callback object is built only once, so it reads
                    // the action stored by the most recent call.
                    if (authAction == 1) {
                        startPlayback(stream);
                    } else if (authAction == 2) {
                        resumePlayback();
                    }
                }

                @Override
                public void error(int code, String message) {
                    // 失败回调
                    if (authAction == 2) {
                        // A failed retry puts the shared player into the error state, while a
                        // failed first start shows a toast.
                        PlayerManager.getInstance("LivePlayActivity").setState(PlayerManager.PlayState.ERROR);
                    } else {
                        ToastUtil.show("获取鉴权码失败");
                    }
                }

                @Override
                public void finish() {

                }
            });

        // 请求鉴权码
        authAction = action;
        tokenFetcher.requestAuth(activityId);
    }

    private void connectChat() {
        // Closes any earlier socket and cancels its keep-alive task before a new listener replaces
        // the old one.
        closeChat();
        chatClient = WebSocketManager.getInstance(this);
        chatListener = new WebSocketManager.WebSocketCallback() {
            @Override
            public void onOpen() {
                // WebSocket连接成功
                failCount = 0;
                // Scheduling is posted to the UI thread, and the executor, with two threads, is
                // created only once and reused on later opens.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pollExecutor == null) {
                            pollExecutor = Executors.newScheduledThreadPool(2);
                        }
                        pollFuture = pollExecutor
                                .scheduleAtFixedRate(pollTask, pollPeriod, pollPeriod, TimeUnit.SECONDS);
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                // 收到评论消息
                try {
                    // Only responses with code 200 are parsed, and the message inside "data" is
                    // shown only when its type is 1.
                    JSONObject o = new JSONObject(message);
                    if (o.getInt("code") == 200) {
                        LiveMessage lm = JsonParserHolder.getInstance().getParser()
                                .fromJson(o.getString("data"), LiveMessage.class);
                        if (lm.getType() == 1) {
                            // With allowMsg 2 every message is shown; with allowMsg 1 only
                            // messages with status 1 are shown. The adapter update is posted to
                            // the UI thread because this callback arrives on the socket's thread.
                            if (domain.getAllowMsg() == 2
                                    || (domain.getAllowMsg() == 1 && lm.getStatus() == 1)) {
                                runOnUiThread(() -> commentAdapter.addMessage(lm));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosing() {
                //WebSocket主动断开连接
            }

            @Override
            public void onClosed() {
                //WebSocket连接断开
            }

            @Override
            public void onFailure(String errorMessage) {
                // WebSocket连接失败
                if (failCount >= 3) {
                    closeChat();
                } else {
                    closeChat();
                    startChat();
                    failCount = failCount + 1;
                }
            }
        };
        chatClient.open(chatListener);
        chatClient.listen();
    }

    private void resetPanelState() {
    }

    private void showInputDialogFor(String txt) {
        // The old dialog is always discarded first, so the null check below always succeeds and
        // the listener, confirm text and limits are set on a new dialog.
        dismissInputDialog();
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(this, com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void dismiss(String txt) {
                    // 弹窗关闭回调
                    messageInput.setText(txt);
                }

                @Override
                public void onTextSend(String txt) {
                    // 点击发送回调
                    messageInput.setText(txt);
                    // Sending reads the main input field, so the dialog text is copied there
                    // first.
                    sendMessage();
                }
            });
            inputDialog.setConfirmText("确定");
        }

        // The dialog takes at most 100 characters of plain text.
        inputDialog.setMaxLength(100);
        inputDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        String hint = "";
        if (!TextUtils.isEmpty(hint)) {
            inputDialog.setHint(hint);
        }
        if (!TextUtils.isEmpty(txt)) {
            inputDialog.setInputText(txt);
        }
        showInputDialog();
    }

    /**
     * Reopens the socket with the listener built by connectChat without replacing it, so
     * connectChat must have run before this; pollTask and onFailure are only reached after it has.
     */
    private void startChat() {
        if (chatClient == null) {
            chatClient = WebSocketManager.getInstance(this);
        }
        chatClient.open(chatListener);
        chatClient.listen();
    }

    public void resumePlayback() {
        // The player is rebuilt for the current mode with the secret just refreshed by the retry
        // auth, and started.
        startPlayback(stream);
    }
}
