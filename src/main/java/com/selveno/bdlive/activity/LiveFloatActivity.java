/*
 * Hosts a live channel page. It reads the chosen channel and the full channel list from the
 * launching intent, fetches an auth code, plays the stream in a VideoView bound to a per-instance
 * player tag, and shows a program list for each date of a seven-day grid. Each auth request
 * carries a source type that decides what happens on success: 0 on first load does nothing to the
 * player, 1 after a new source is picked builds a fresh player through startPlayback, and 2 after
 * a player retry rebinds the current player through resumePlayback. Program lists are fetched per
 * date and kept in two maps keyed by the date string, so returning to a date reuses its fragment.
 * When the page stops while playing, the stream, position and live flag go to
 * RouteDispatcher.openLiveRecord if overlay permission is granted, and a permission dialog is
 * shown otherwise.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.live.presenter.AuthObserver;
import app.live.presenter.LiveApi;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.DateItem;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.Program;
import com.selveno.bdlive.fragment.NoProgramFragment;
import com.selveno.bdlive.fragment.ProgramListFragment;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.dialog.MyAlertDialog;

import app.hooks.RouteDispatcher;
import app.player.PlayerBase;
import app.player.TimeShiftPlayer;
import app.stream.LiveStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util.DisplayUtils;

import playback.PlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import orientation.OrientationChangeListener;
import listener.PlaybackCallback;
import listener.VideoSizeChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

import date.DateHelper;

import window.CutoutHelper;
import window.LiveModule;

import toast.ToastUtil;

import autodispose2.AutoDispose;

import statusbar.StatusBarUtil;

import com.selveno.bdlive.adapter.DateAdapter;

public class LiveFloatActivity extends BaseActivity {
    /**
     * Current stream source; stays null until a fragment supplies one through applyPlaySource or
     * onProgramSourceChanged, and startPlayback only releases the player while it is null.
     */
    public LiveStream playInfo;//播放地址
    /**
     * Seven dates built in loadData, newest first; onLastSlot may insert a new day at the front
     * and drop the eighth.
     */
    public List<DateItem> dateItems;
    /**
     * Every channel from the intent's "list" extra, passed unchanged to the no-program fragment.
     */
    public List<Domain> domainList;
    public ProgramListFragment.ProgramListener programListCallback;
    public NoProgramFragment.PlaybackListener noProgramCallback;

    /**
     * Channel now playing; onProgramSourceChanged replaces it when a fragment switches channels.
     */
    public Domain domain;
    /**
     * Play token from the last successful auth, set as the referrer on each player this page
     * creates.
     */
    public String authToken;//鉴权
    /**
     * True selects the live or time-shift URL and false selects the play URL; with isVip it also
     * selects TimeShiftPlayer over ExoPlayer.
     */
    public boolean preferLive;
    /**
     * Taken from whether LiveModule is initialized; only together with preferLive does it enable
     * the time-shift player.
     */
    public boolean isVip = false;
    /**
     * Stay 0 until the player reports a size, and updateVideoSize does nothing while either is 0
     * or less.
     */
    public int videoHeight = 0, videoWidth = 0;
    /**
     * Date key in yyyy-MM-dd form, used for both caches and compared with today's date to decide
     * whether a list is "first".
     */
    public String selectedDate;
    public DateAdapter dateAdapter;
    public GridView dateGrid;
    /**
     * Read from the intent; false hides the date grid and makes switchDateFragment show the
     * no-program fragment instead of fetching lists.
     */
    public boolean hasProgram = true;
    /**
     * The "m3u8" value parsed from the channel's pull JSON; it stays at its old value if parsing
     * fails.
     */
    public String m3u8Url;
    /**
     * Auth code from the last successful auth, copied into fragment arguments and into playInfo.
     */
    public String authCode;//鉴权
    public VideoView videoView;
    public LiveControlPanel controlPanel;
    /**
     * 0 for the first load, 1 after a new source is chosen, 2 after a player retry; set just after
     * each requestAuth call.
     */
    public int sourceType;//数据源类别
    /**
     * Counts auth failures in a row; error retries while it is below 2.
     */
    public int authRetryCount = 0;
    public FragmentManager fragmentManager;
    public RelativeLayout pageLayout;
    public MyAlertDialog permissionDialog;
    public AuthObserver authLoader;

    /**
     * Gets this instance's hash code appended in setContentLayout, so two instances of this page
     * use separate PlayerManager entries.
     */
    public String playerTag = LiveFloatActivity.class.getName();
    /**
     * 按日期缓存的Fragment和程单
     */
    public final Map<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Filled by loadProgramList; switchDateFragment uses an entry here to build a fragment without
     * another request, and onNewIntent clears both maps.
     */
    public final Map<String, Program> programCache = new HashMap<>();

    /**
     * Needs controlPanel and dateGrid to exist already, because init() uses them; setContentLayout
     * and initViews must therefore have run before this.
     */
    @Override
    public void loadData() {
        Intent intent = getIntent();//读取intent信息
        // The same keys written by start(): "data", "hasProgram" and "list".
        domain = intent.getParcelableExtra("data");
        hasProgram = intent.getBooleanExtra("hasProgram", true);

        // VIP status is read once per intent, so a later change takes effect only on the next
        // loadData.
        isVip = LiveModule.getInstance().isInitialized();

        if (domain != null) {
            try {
                // A pull value that is not JSON or has no "m3u8" key is only logged, and m3u8Url
                // keeps its previous value.
                JSONObject jsonObject = new JSONObject(domain.getPull());
                m3u8Url = jsonObject.getString("m3u8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        domainList = intent.getParcelableArrayListExtra("list");
        // Only when shows is 1 are the seven dates built; index 0 is today and each later item is
        // one day earlier, so with today as day D the list runs D, D-1 … D-6.
        if (domain.getShows() == 1) {
            dateItems = new ArrayList<>();
            DateHelper currentDate = new DateHelper();
            for (int i = 0; i < 7; i++) {
                DateItem dateItem = new DateItem(currentDate.getWeekText(), currentDate.getDayText(), currentDate.format("yyyy-MM-dd"));
                dateItems.add(dateItem);
                currentDate.addDays(-1);
            }
            // Today is selected by default, which matches position 0 in the grid.
            selectedDate = dateItems.get(0).getRequestString();
        }
        // Type 0 auth: on success it only stores the codes, and its finish callback then opens the
        // program fragment for selectedDate.
        requestAuth(domain.getId(), 0);
        // The field is assigned after requestAuth returns, so a callback that runs before that
        // point still sees the previous type.
        sourceType = 0;

        init();
    }

    @Override
    public void initViews() {
        // Called again from onRestart after the server time is read there.
        RouteDispatcher.openSystemPage(this);

        fragmentManager = getSupportFragmentManager();//读取Fragment管理对象


        // Builds controlPanel, which init() needs when loadData runs.
        initPlayer();//初始化播放器
    }

    /**
     * Sets the cover and, when the page has programs, wires the date grid; with no programs the
     * grid is hidden.
     */
    private void init() {//设置封面和日期列表
        Domain domain = this.domain;
        if (domain != null) {
            // A null cover selects the gray placeholder; otherwise the back image is loaded with a
            // flag that is true when types is 2.
            if (domain.getCover() == null) {
                controlPanel.setCover(R.drawable.bg_gray);
            } else {
                controlPanel.loadCover(this.domain.getBack(), this.domain.getTypes() == 2);
            }
        }
        if (hasProgram) {
            dateAdapter = new DateAdapter(this, dateItems);
            dateGrid.setAdapter(dateAdapter);
            // A tap changes selectedDate before switchDateFragment runs, because that method reads
            // the field to choose which fragment to show.
            dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedDate = dateItems.get(position).getRequestString();
                    dateAdapter.setSelection(position);
                    switchDateFragment();
                }
            });
            return;
        }
        dateGrid.setVisibility(View.GONE);
    }

    /**
     * Bridges the no-program fragment: previous pauses, next restarts playback, and play switches
     * source and channel.
     */
    private void initNoProgramCallback() {
        noProgramCallback = new NoProgramFragment.PlaybackListener() {
            @Override
            public void onPrevious() {
                pauseVideo();
            }

            @Override
            public void onPlay(LiveStream liveStream, boolean preferLive, Domain domain) {
                onProgramSourceChanged(liveStream, preferLive, domain);
            }

            @Override
            public void onNext() {
                restartPlayback();
            }
        };
    }

    /**
     * Builds the window and finds the views; playerTag is made unique here, so initPlayer must run
     * after it.
     */
    @Override
    public void setContentLayout() {
        // Stops any running audio-only playback so it does not play alongside the video.
        AudioLiveMediaHelper.getInstance(this).stopPlayer();//关闭音频播放
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        // API 28 is where display cutout modes exist; short-edges mode lets the layout extend into
        // the cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            CutoutHelper.setLayoutInDisplayCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(layoutParams);//CUTOUT_MODE_SHORT_EDGES值为1，表示允许延伸到刘海区域
        }

        setContentView(R.layout.activity_live);

        videoView = (VideoView) findViewById(R.id.player);
        dateGrid = (GridView) findViewById(R.id.date_table);
        pageLayout = (RelativeLayout) findViewById(R.id.page_out);

        // Appending the hash code ties PlayerManager state to this instance, and onDestroy
        // releases it with the same tag.
        playerTag = playerTag + hashCode();
        videoView.setChangeScreenListener(this::setTransparentStatusBar);//切换屏幕时状态栏设置透明
    }

    /**
     * The top inset becomes padding, so content starts below the status bar that was made
     * transparent.
     */
    @Override
    public void onTopInset(int height) {
        pageLayout.setPadding(0, height, 0, 0);

    }

    /**
     * Clears fullscreen and makes the status bar transparent again; runs whenever the video view
     * changes screen mode.
     */
    private void setTransparentStatusBar(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏flag
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
    }

    private void initPlayer() {
        videoView.reset();//重置播放器

        // PlayerManager is looked up by playerTag each time, so all players and listeners set here
        // belong to this instance only.
        PlayerManager.getInstance(playerTag).setPlaybackCallback(new PlaybackCallback() {
            @Override
            public void onRetry() {
                // Each time the player asks for a retry, auth is fetched again as type 2. On success
                // this goes through resumePlayback, which rebinds the current player to new URLs.
                requestAuth(domain.getId(), 2);
                sourceType = 2;
            }
        });

        // Stores the reported size and resizes with the flag false; onUnfolded recomputes with
        // true.
        PlayerManager.getInstance(playerTag).setVideoSizeChangedListener(new VideoSizeChangedListener() {//实现播放器视频尺寸改变回调
            @Override
            public void onVideoSizeChanged(int width, int height) {
                videoWidth = width;
                videoHeight = height;
                updateVideoSize(false);
            }
        });

        // The cover and live-mode setters used elsewhere assume this panel exists, so it is built
        // before loadData runs.
        controlPanel = new LiveControlPanel(this, playerTag);//创建控制面板并设置回调
        controlPanel.hideProjectionButton();//隐藏屏幕投影按钮
        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {//设置控制面板回调
            @Override
            public void onShow() {
                // The page finishes as soon as the panel reports that it is shown.
                LiveFloatActivity.this.finish();
            }

            @Override
            public void onHide() {

            }
        });

        videoView.setName(playerTag);
        videoView.setControlPanel(controlPanel);
    }

    /**
     * Values are put into the arguments when the fragment is created, so a later change to
     * authCode or m3u8Url does not reach fragments already built.
     */
    private Fragment createProgramFragment(Program program, String date, boolean first) {
        if (programListCallback == null)
            initProgramCallback();

        ProgramListFragment programListFragment = new ProgramListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("program", program);
        bundle.putString("date", date);
        bundle.putBoolean("first", first);
        // The callback is created on first use and then shared by every program list fragment.
        bundle.putString("url", m3u8Url);
        bundle.putString("auth", authCode);
        programListFragment.setArguments(bundle);
        programListFragment.setListener(programListCallback);
        return programListFragment;
    }

    /**
     * Builds the fragment used when the channel has no program schedule; it gets the channel list,
     * the channel id and the current auth code.
     */
    private Fragment createNoProgramFragment() {
        if (noProgramCallback == null)
            initNoProgramCallback();

        NoProgramFragment noProgramFragment = new NoProgramFragment();
        Bundle bundle = new Bundle();
        // The list comes from getParcelableArrayListExtra, which returns an ArrayList, so the cast
        // holds for lists read in loadData.
        bundle.putParcelableArrayList("list", (ArrayList<Domain>) domainList);
        bundle.putString("url", m3u8Url);
        bundle.putString("domainId", domain.getId());
        bundle.putString("auth", authCode);
        noProgramFragment.setArguments(bundle);
        noProgramFragment.setListener(noProgramCallback);
        return noProgramFragment;
    }

    /**
     * Always builds a new player for playInfo, unlike resumePlayback, which reuses the current
     * player when it already has data.
     */
    private void startPlayback() {
        if (playInfo == null) {//如果播放源为空，重置播放器
            PlayerManager.getInstance(playerTag).release();
            return;
        }
        controlPanel.setLiveMode(preferLive);//更新控制面板的播放模式
        // The old player is released before the new one is set, so two players never share this
        // tag.
        PlayerManager.getInstance(playerTag).release();
        // VIP live playback uses TimeShiftPlayer; every other case uses ExoPlayer.
        if (isVip && preferLive) {
            TimeShiftPlayer timeShiftPlayer = new TimeShiftPlayer(this, playerTag);//新建时移播放器
            timeShiftPlayer.setReferrer(authToken);
            PlayerManager.getInstance(playerTag).setPlayer(timeShiftPlayer);
            // Start time is converted from seconds to milliseconds for the panel, e.g. 3600
            // becomes 3,600,000.
            long offset = playInfo.getStartTime() * 1000L;
            controlPanel.setTimeOffset(offset);
            if (ConnectorDataManager.isDebugMode(this)) {//如果为wifi连接
                playInfo.getTimeShiftUrl();
                playInfo.getPlayUrl();
            }
            //打开播放器
            videoView.setUpTimeShift(playInfo.getTimeShiftUrl(), playInfo.getStartTime(), playInfo.getEndTime());
        } else {
            // For a non-VIP live stream, ExoPlayer still plays the time-shift URL but the seek
            // controls are hidden.
            ExoPlayer player = new ExoPlayer(this, playerTag);//新建播放器
            player.setReferrer(authToken);
            PlayerManager.getInstance(playerTag).setPlayer(player);

            if (preferLive)
                controlPanel.hideControls();//隐藏控制面板
            else {
                // Replays get a seek bar with a maximum of 100.
                controlPanel.setMax(100L);
                controlPanel.showControls();//显示控制面板
            }

            videoView.setUp(preferLive ? playInfo.getTimeShiftUrl() : playInfo.getPlayUrl());
        }
    }

    /**
     * Null check covers calls made before setContentLayout has found the view.
     */
    public void pauseVideo() {
        if (videoView != null)
            videoView.pause();
    }

    /**
     * Reached on a type-2 auth success; rebinds the current player to the refreshed URLs, and only
     * builds a new one when no player has data yet.
     */
    public void resumePlayback() {//鉴权成功后更新播放源并继续播放
        // A success ends the failure streak, so a later failure again gets its retries.
        authRetryCount = 0;
        PlayerBase player = PlayerManager.getInstance(playerTag).getPlayer();
        // When the player's view is fullscreen, the panel's own view is the one on screen, so that
        // view is paused and later restarted.
        VideoView panelVideoView = controlPanel.getVideoView();
        if (panelVideoView != null && PlayerManager.getInstance(playerTag).getVideoView() != null
                && PlayerManager.getInstance(playerTag).getVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
            panelVideoView.pause();
        } else {
            videoView.pause();
        }
        // Stop, rebind the URLs on both views, then refresh the referrer with the new token before
        // restarting.
        if (player != null && player.getData() != null) {
            PlayerManager.getInstance(playerTag).stop();
            // Uses the same VIP-and-live test as startPlayback, so the URL kind matches the player
            // type built there.
            if (isVip && preferLive) {
                videoView.setUpTimeShift(playInfo.getTimeShiftUrl(), playInfo.getStartTime(), playInfo.getEndTime());
                if (panelVideoView != null) {
                    panelVideoView.setUpTimeShift(playInfo.getTimeShiftUrl(), playInfo.getStartTime(), playInfo.getEndTime());
                    panelVideoView.setWindowType(VideoView.WindowType.FULLSCREEN);
                }
            } else {
                videoView.setUp(playInfo.getPlayUrl());
                if (panelVideoView != null) {
                    panelVideoView.setUp(playInfo.getPlayUrl());
                    panelVideoView.setWindowType(VideoView.WindowType.FULLSCREEN);
                }
            }
            player.setReferrer(authToken);
            // In fullscreen the panel view is restarted directly; otherwise seekTo(-1) starts the
            // inline view.
            if (panelVideoView != null && PlayerManager.getInstance(playerTag).getVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
                panelVideoView.start();
                return;
            }
            seekTo(-1L);
            return;
        }
        // With no player, or one without data, it falls back to building a new one.
        startPlayback();
    }

    /**
     * Shows the fragment for selectedDate, creating it from a cache or a request when needed; the
     * transaction commits at once.
     */
    private void switchDateFragment() {//切换日期Fragment
        FragmentTransaction ft = fragmentManager.beginTransaction();//打开事务
        hideAllFragments(ft);

        // Each step below reads selectedDate, so a date tapped during this call would not mix two
        // dates.
        String lastDate = selectedDate;
        if (fragmentCache.containsKey(lastDate)) {
            Fragment programListFragment = fragmentCache.get(lastDate);
            if (programListFragment != null) {
                ft.show(programListFragment);
                ft.commitNow();
                return;
            }
        }

        // Today's key in the same yyyy-MM-dd form as selectedDate, used to mark the list as
        // today's.
        DateHelper todayDate = new DateHelper();
        String todayStr = todayDate.format("yyyy-MM-dd");

        // A cached schedule with no fragment yet, for example one saved before onNewIntent cleared
        // only the fragments, becomes a fragment with no request.
        if (programCache.containsKey(lastDate)) {//缓存存在时直接创建Fragment
            Program program = programCache.get(selectedDate);
            boolean isToday = selectedDate.equals(todayStr);
            Fragment fragment = createProgramFragment(program, selectedDate, isToday);
            fragmentCache.put(lastDate, fragment);
            ft.add(R.id.program_container, fragment);
            ft.show(fragment);
        } else {//缓存不存在重新请求程单
            // The request is asynchronous, so this commit only hides the other fragments;
            // loadProgramList adds and shows the new one when data arrives.
            if (hasProgram)
                loadProgramList(selectedDate, domain.getId(), selectedDate.equals(todayStr));
            else {
                // Without programs, one no-program fragment is cached under the current date key.
                Fragment fragment = createNoProgramFragment();
                fragmentCache.put(lastDate, fragment);
                ft.add(R.id.program_container, fragment);
                ft.show(fragment);
            }
        }

        ft.commitNow();//提交隐藏和显示的更改
    }

    /**
     * Clears the selection in every cached program list, so only the list about to be selected
     * shows a highlight.
     */
    public void refreshProgramLists() {//刷新程单列表
        for (String date : fragmentCache.keySet()) {//循环Fragment映射表
            Fragment fragment = fragmentCache.get(date);
            if (fragment instanceof ProgramListFragment) {//判断是否为程单Fragment
                ((ProgramListFragment) fragment).setSelectedIndex(-1);//将程单的选中项重置
            }
        }
    }

    /**
     * Locks orientation to match the current window type, installs an orientation listener and
     * resizes with the flag true.
     */
    @Override
    public void onUnfolded() {
        videoView.setReqOrientation(true);
        VideoView currentView = PlayerManager.getInstance(playerTag).getVideoView();
        if (currentView != null) {
            currentView.setReqOrientation(true);
            if (currentView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                // Fullscreen stays landscape but may flip with the sensor; otherwise the page
                // stays portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // A new listener is installed each time onUnfolded runs; onFolded removes it.
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(new OrientationChangeListener());
        updateVideoSize(true);
    }

    /**
     * Lets the sensor pick any orientation, turns off requested orientation on both views and
     * removes the listener.
     */
    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);//跟随传感器方向
        VideoView currentView = PlayerManager.getInstance(playerTag).getVideoView();
        if (currentView != null)
            currentView.setReqOrientation(false);
        videoView.setReqOrientation(false);
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);
        updateVideoSize(false);
    }

    /**
     * Fetches the schedule for one date on an IO thread and handles it on the main thread;
     * AutoDispose ends the subscription with the activity lifecycle, so no fragment is added after
     * it.
     */
    private void loadProgramList(String selectedDate, String domainId, boolean needIndex) {//获取程单列表
        // 请求数据
        RetrofitProvider provider = RetrofitProvider.getInstance(this);
        LiveApi api = provider.createRetrofit().create(LiveApi.class);
        // The parameter selectedDate is the requested date and hides the field of the same name;
        // the field is read through LiveFloatActivity.this below.
        api.getNewPrograms(selectedDate, domainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {
                        // Any code other than 200 leaves both caches unchanged, so the date is
                        // requested again the next time it is selected.
                        if (result.getCode() == 200) {//请求WEB成功
                            List<Program> list = (List<Program>) result.getData();
                            final Program program;
                            // Only the first program in the result is used; an empty result
                            // becomes a program with empty lists, so the fragment still has data
                            // to show.
                            if (!list.isEmpty()) {
                                program = list.get(0);//取第一个元素
                            } else {
                                program = new Program();//新建空程单列表
                                program.setTime(new ArrayList<>());//初始化时间戳字符串列表
                                program.setName(new ArrayList<>());//初始化程单标题列表
                                program.setDay("");
                                program.setEndTimeStamp(new ArrayList<>());
                                program.setStartTimeStamp(new ArrayList<>());
                                program.setPullDomain(new ArrayList<>());//初始化回放域名列表
                            }

                            // Both caches are filled before the transaction, so switchDateFragment
                            // finds them even if the commit is skipped.
                            programCache.put(selectedDate, program);//添加程单缓存记录
                            Fragment fragment = createProgramFragment(program, selectedDate, needIndex);//创建程单列表Fragment

                            fragmentCache.put(selectedDate, fragment);//添加Fragment缓存
                            if (!fragmentManager.isDestroyed()) {
                                FragmentTransaction ft = fragmentManager.beginTransaction();//创建事务
                                ft.add(R.id.program_container, fragment);//添加程单列表Fragment
                                // The user may have picked another date while the request was
                                // running, so the fragment is shown only if its date is still the
                                // selected one.
                                if (LiveFloatActivity.this.selectedDate.equals(selectedDate)) {
                                    ft.show(fragment);//显示当前程单列表Fragment
                                } else
                                    ft.hide(fragment);//隐藏当前程单列表Fragment
                                // Checked again because the manager may be destroyed after the
                                // transaction was created.
                                if (!fragmentManager.isDestroyed())
                                    ft.commitNow();
                            }
                        }
                    }
                });
    }

    /**
     * Hides each cached fragment inside the caller's transaction; nothing is committed here.
     */
    private void hideAllFragments(FragmentTransaction ft) {//隐藏所有Fragment
        for (String date : fragmentCache.keySet()) {
            Fragment fragment = fragmentCache.get(date);
            if (fragment != null)
                ft.hide(fragment);
        }
    }

    /**
     * Runs when the page returns from the background, for example after the overlay settings
     * screen.
     */
    @Override
    public void onRestart() {//此函数在活动重新被打开时触发
        super.onRestart();

        // Closes the permission dialog once the user has granted overlay permission in settings.
        if (Settings.canDrawOverlays(this)) {
            if (permissionDialog != null && permissionDialog.isShowing())
                permissionDialog.dismiss();
        }

        // Restores the status bar to match the window type, then seeks a paused stream to the
        // position RouteDispatcher.getServerTime returns.
        VideoView currentView = PlayerManager.getInstance(playerTag).getVideoView();
        if (currentView != null) {
            if (currentView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                StatusBarUtil.hideStatusBar(getWindow());
            } else {
                StatusBarUtil.showStatusBar(getWindow());//退出全屏，清除flag
                StatusBarUtil.setTransparent(this);//沉浸式状态栏
                StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);//透明状态栏
            }

            long pauseTime = RouteDispatcher.getServerTime(this);
            RouteDispatcher.openSystemPage(this);
            // Only a paused player is moved; any other state keeps its position.
            if (PlayerManager.getInstance(playerTag).getState() == PlayerManager.PlayState.PAUSED) {
                currentView.seekTo(pauseTime);
            }
        }
    }

    /**
     * Sets the view width to the screen width, halved on a landscape-shaped screen when the flag
     * is true, and the height from the video's aspect ratio.
     */
    private void updateVideoSize(boolean folded) {
        // Skips resizing until a real size is known, which also avoids dividing by zero width.
        if (videoHeight <= 0 || videoWidth <= 0)
            return;
        int screenWidth = DisplayUtils.getScreenWidth(this);
        if (folded) {
            // Wider than tall counts as a tablet layout where the player takes half the width.
            if (screenWidth > DisplayUtils.getScreenHeight(this)) {//平板
                screenWidth /= 2;//占半屏
            }
        }
        // Multiplying before dividing keeps precision: a 2000-wide screen halved to 1000 with a
        // 1920x1080 video gives 1000*1080/1920 = 562.
        int screenHeight = screenWidth * videoHeight / videoWidth;
        videoView.setSize(screenWidth, screenHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Used by program lists: the new source always gets a fresh player and starts at once, with no
     * auth request.
     */
    public void applyPlaySource(LiveStream playInfo, boolean preferLive) {
        this.playInfo = playInfo;
        this.preferLive = preferLive;
        startPlayback();
        seekTo(-1);
    }

    /**
     * Used by the no-program fragment; a null channel with an existing token just plays, and a new
     * channel first gets auth of type 1.
     */
    public void onProgramSourceChanged(LiveStream liveStream, boolean preferLive, Domain domain) {
        if (videoView == null) {
            return;
        }

        this.playInfo = liveStream;
        this.preferLive = preferLive;

        // The auth token must exist here, because startPlayback sets it as the player's referrer.
        if (domain == null && authToken != null) {
            startPlayback();
            seekTo(-1);
            return;
        }

        // A new channel replaces the page's channel and cover; playback starts later in the type-1
        // auth success.
        this.domain = domain;
        if (domain.getCover() == null) {
            controlPanel.setCover(R.drawable.bg_gray);
        } else {
            controlPanel.loadCover(domain.getBack(), domain.getTypes() == 2);
        }

        requestAuth(domain.getId(), 1);
        sourceType = 1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts the video from its current position; does nothing before the view exists.
     */
    public void restartPlayback() {
        if (videoView != null) {
            seekTo(-1);
        }
    }

    /**
     * The back key is consumed in fullscreen, and also while overlay permission is missing so that
     * the dialog can decide whether to leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PlayerManager.getInstance(playerTag).isFullScreen()) {
                return true;
            }
            if (!checkOverlayPermission(true)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses this instance for a new channel: the intent is replaced, cached fragments are
     * removed, and loadData runs again.
     */
    @Override
    public void onNewIntent(Intent intent) {//当活动New模式被查询到时，执行该函数
        super.onNewIntent(intent);
        setIntent(intent);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The removals commit with state loss allowed, because a new intent can arrive after the
        // state has been saved.
        for (Fragment fragment : fragmentCache.values()) {
            if (fragment != null)
                ft.remove(fragment);
        }
        ft.commitNowAllowingStateLoss();
        // Both caches are cleared so that lists for the old channel are never shown for the new
        // one.
        fragmentCache.clear();
        programCache.clear();
        loadData();//重新处理intent中的直播源数据
    }

    /**
     * When the page stops during playback, the stream moves to the live record page; live streams
     * pass position 0 and replays pass the current position.
     */
    @Override
    public void onStop() {
        if (PlayerManager.getInstance(playerTag).isPlaying()) {
            PlayerManager.getInstance(playerTag).pause();
            long timestamp = PlayerManager.getInstance(playerTag).getCurrentPosition();
            // Without permission this only shows the dialog, with a plain cancel that does not
            // finish the page.
            if (checkOverlayPermission(false)) {
                RouteDispatcher.openLiveRecord(this, domain.getId(), playInfo.getUrl(), domain.getShowName(), domain.getCover(), preferLive ? 0L : timestamp, preferLive);
            }
        }
        super.onStop();
    }

    /**
     * Returns true when the app may draw overlays; otherwise it shows a single dialog at a time
     * and returns false, and exit decides whether cancel finishes the page.
     */
    public final boolean checkOverlayPermission(boolean exit){
        if (!Settings.canDrawOverlays(this)) {
            if (permissionDialog == null || !permissionDialog.isShowing()) {
                permissionDialog = new MyAlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请开启悬浮窗权限，以在退出页面后使用悬浮窗继续播放")
                        .setDismissOnClick(false)
                        .setConfirmButton("去开启", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openOverlaySettings(LiveFloatActivity.this);
                            }
                        })
                        .setCancelButton(exit ? "继续退出" : "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionDialog.dismiss();
                                // The exit form closes the page after cancel, which is the
                                // back-key path in onKeyDown.
                                if(exit)
                                    LiveFloatActivity.this.finish();
                            }
                        })
                        .create();
                permissionDialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Frees this instance's PlayerManager entry before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        PlayerManager.destroy(playerTag, this);

        super.onDestroy();
    }

    /**
     * Any value of 0 or less, such as -1, starts playback instead of seeking.
     */
    public void seekTo(long time) {
        if (videoView == null)
            return;
        if (time > 0L) {
            videoView.seekTo(time);
        } else
            videoView.start();
    }

    private void initProgramCallback() {
        programListCallback = new ProgramListFragment.ProgramListener() {
            // Runs when a list reaches its last slot: if today is cached its index is refreshed,
            // otherwise today becomes a new grid entry and its schedule is fetched.
            @Override
            public void onLastSlot(boolean needUpdate) {
                DateHelper dateHelper = new DateHelper();
                DateItem item = new DateItem(dateHelper.getWeekText(), dateHelper.getDayText(), dateHelper.format("yyyy-MM-dd"));
                //判定之前是否已经请求过该日期的程单
                if (fragmentCache.containsKey(item.getRequestString())) {
                    Fragment fragment = fragmentCache.get(item.getRequestString());
                    if (fragment instanceof ProgramListFragment) {
                        ((ProgramListFragment) fragment).refreshIndex();
                    }
                } else {
                    // The new day goes to position 0, moving every older date down by one.
                    dateItems.add(0, item);//添加日期项到第一行
                    int selectedPosition = 0;
                    // At eight items the oldest date is dropped; if it is the day of the current
                    // replay's start, the replay is reported as expired and the selection jumps to
                    // today.
                    if (dateItems.size() > 7) {
                        DateItem oldDateItem = dateItems.get(7);
                        // Start time is in seconds and is multiplied by 1000 for DateHelper's
                        // millisecond value.
                        String requestDate = new DateHelper(playInfo.getStartTime() * 1000L).format("yyyy-MM-dd");
                        if (oldDateItem.getRequestString().equals(requestDate)) {
                            ToastUtil.show("当前回放已过期");
                            needUpdate = true;
                        }
                        dateItems.remove(7);//删除最后一行日期项
                    }
                    // Without an update the old selection is kept by adding one to its position,
                    // e.g. position 2 becomes 3 after the new day is inserted.
                    dateAdapter.setItems(dateItems, needUpdate ? selectedPosition : dateAdapter.getSelectedPosition() + 1);//更新日期适配器数据
                    if (needUpdate)
                        selectedDate = item.getRequestString();
                    // needUpdate becomes needIndex, which marks the fetched list as the one to
                    // index.
                    loadProgramList(item.getRequestString(), domain.getId(), needUpdate);
                }
            }

            @Override
            public void onBeforeSelect() {
                refreshProgramLists();//刷新程单列表
            }

            @Override
            public void onPlay(LiveStream liveStream, boolean preferLive, boolean needUpdate) {
                applyPlaySource(liveStream, preferLive);
            }

            // Date changes from a list need no action here.
            @Override
            public void onDateChanged(String date, int index, int length, boolean needUpdate) {
            }
        };
    }

    /**
     * Opens this page with the channel, the full channel list and the hasProgram flag, under the
     * keys that loadData reads.
     */
    public static void start(Domain domain, ArrayList playList, Context context, boolean hasProgram) {
        Intent intent = new Intent(context, LiveFloatActivity.class);
        intent.putExtra("data", domain);//观看频道
        intent.putExtra("list", playList);//全部频道
        intent.putExtra("hasProgram", hasProgram);
        context.startActivity(intent);
    }

    /**
     * One AuthObserver is created on first call and reused, so the callback's captured sourceType
     * is the value from that first call, while the field holds the latest type.
     */
    private void requestAuth(String domainId, int sourceType) {
        // Tests in the callback check both the captured type and the field, so the latest type
        // still decides when the captured one differs.
        if (authLoader == null) {
            authLoader = new AuthObserver(this, this, new AuthObserver.AuthCallback() {
                @Override
                public void onAuthSuccess(String auth, String play_token, String yid, String id, String locPull) {
                    authCode = auth;//设置播放密钥
                    authToken = play_token;//设置播放令牌
                    if (playInfo != null) {
                        playInfo.setAuth(authCode);
                    }

                    if (sourceType == 1 || LiveFloatActivity.this.sourceType == 1) {
                        startPlayback();
                        seekTo(-1);
                    } else if (sourceType == 2 || LiveFloatActivity.this.sourceType == 2) {
                        resumePlayback();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // The first two failures in a row trigger a retry for the current domain,
                    // so there are at most three attempts. resumePlayback resets the counter
                    // to 0, but only on a type-2 success.
                    if (authRetryCount < 2) {//如果当前次数小于最大重试次数
                        // Retries reuse the captured type from the first call, and the counter is
                        // increased only after the retry is sent.
                        requestAuth(LiveFloatActivity.this.domain.getId(), sourceType);
                        authRetryCount = authRetryCount + 1;
                    } else {
                        // After the retries run out, a player retry marks the player as failed;
                        // other types only show a toast.
                        if (sourceType == 2 || LiveFloatActivity.this.sourceType == 2) {
                            PlayerManager.getInstance(playerTag).setState(PlayerManager.PlayState.ERROR);
                        } else
                            ToastUtil.show("获取鉴权码失败");
                    }
                }

                @Override
                public void finish() {
                    // The early return happens only when both the captured and current types are 2
                    // or more; in every other case the date fragment is shown after the request.
                    if (sourceType >= 2 && LiveFloatActivity.this.sourceType >= 2)
                        return;
                    switchDateFragment();
                }
            });
        }
        // Every call goes through the same observer, with only the domain id changing.
        authLoader.requestAuth(domainId);
    }

    /**
     * Opens the system overlay permission screen for this package; onRestart closes the dialog
     * when the user returns with permission granted.
     */
    public final void openOverlaySettings(Context context){
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
