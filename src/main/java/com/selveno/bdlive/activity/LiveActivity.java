/*
 * Plays one domain's stream and shows a program list per date for the last seven days, or a list
 * of domains when the domain has no programs. A domain arrives either as launch extras or through
 * a VIEW link whose id is fetched by loadDomain. loadData then requests an auth code, and the auth
 * callbacks start or restart playback and show the fragment for the chosen date. Programs are
 * fetched per date and kept in two maps keyed by yyyy-MM-dd strings. All player calls go through
 * PlayerManager under instanceKey. initViews uses the views found in setContentLayout, so
 * setContentLayout must run first.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import app.callback.ObjectCallback;

import app.live.presenter.AuthObserver;
import app.live.presenter.DomainObserver;
import app.live.presenter.LiveApi;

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

import app.stream.LiveStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util.DisplayUtils;

import playback.PlayerManager;

import orientation.OrientationChangeListener;

import app.hooks.RouteDispatcher;
import app.hooks.ShopHandler;

import app.player.PlayerBase;
import app.player.TimeShiftPlayer;

import date.DateHelper;
import numbers.NumberParser;

import window.CutoutHelper;
import window.LiveModule;

import toast.ToastUtil;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

import statusbar.StatusBarUtil;

import com.selveno.bdlive.adapter.DateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveActivity extends BaseActivity {
    /**
     * Stores the domain, the domain list and hasProgram as extras, which the non-VIEW branch of
     * initViews reads back. With hasProgram false the date grid is hidden and showDateFragment
     * builds the domain-list fragment instead of fetching programs.
     */
    public static void launch(Domain data, ArrayList<Domain> list, Context ctx, boolean hasProgram) {
        Intent intent = new Intent(ctx, LiveActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("list", list);
        intent.putExtra("hasProgram", hasProgram);
        ctx.startActivity(intent);
    }

    /**
     * Starts as the class name, and setContentLayout appends hashCode, so each activity instance
     * gets its own PlayerManager entry. setupPlayer runs after that and registers its listeners
     * under the suffixed key.
     */
    private String instanceKey = LiveActivity.class.getName();

    private Domain domain;
    private LiveStream streamInfo;
    /**
     * Together with isMember, this picks the player in startPlayback and restartPlayback: a member
     * watching live gets the time-shift player, and every other case gets ExoPlayer.
     */
    private boolean isLive;
    /**
     * Set from the url returned on auth success and passed to each player as its referrer. In
     * onDomainSelected a non-null value means auth was already obtained, so playback can start
     * without a new request.
     */
    private String streamUrl;
    /**
     * Comes from the link's "index" parameter, and a value that cannot be parsed becomes -1.
     * buildProgramFragment passes it only to the fragment whose date equals selectedDate.
     */
    private int programIndex = -1;

    private GridView dateGrid;
    /**
     * Built in initViews as seven items, with index 0 for today and each later index one day
     * earlier. onLastSlot prepends a new day and trims the list back to seven.
     */
    private List dateItems;
    private List domainList;
    private DateAdapter dateAdapter;
    private VideoView videoView;
    private RelativeLayout pageContainer;
    /**
     * selectedDate is the date asked for by the link, or today when that date is not among the
     * seven items. currentDate is the date whose fragment is shown, and it changes with grid
     * clicks.
     */
    private String selectedDate;
    private String currentDate;
    private FragmentManager fragmentManager;
    /**
     * Holds one fragment per date string, each added once to program_container. showDateFragment
     * shows a stored fragment again instead of building a new one.
     */
    private final Map dateFragments = new HashMap();
    /**
     * Program per date string, filled by loadPrograms. showDateFragment builds a fragment from it
     * when none is stored for that date.
     */
    private final Map programCache = new HashMap();
    private AuthObserver authLoader;
    private boolean hasProgram = true;
    private boolean isMember = false;
    /**
     * Set to 0, 1 or 2 right after the matching loadAuth call: 0 for the first load, 1 for a
     * domain picked from the list, 2 for a source refresh. The auth callback keeps the source of
     * its first request, so it also checks this field.
     */
    private int requestSource;
    private String m3u8Url;
    private ProgramListFragment.ProgramListener programListener;
    private NoProgramFragment.PlaybackListener noProgramListener;
    private DomainObserver domainLoader;
    /**
     * Counts repeated auth requests after errors. A retry is made only while the count is below 2,
     * and only restartPlayback sets it back to 0.
     */
    private int retryCount = 0;
    private LiveControlPanel controlPanel;
    private String authCode;
    /**
     * Both stay zero until the player reports a size, and updateVideoSize does nothing while
     * either is zero.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * Wires the player for this instance. A retry from the player leads to onSourceRefresh, which
     * gets new auth and then restartPlayback. A size change resizes the view. The panel's onShow
     * callback finishes the activity, and onHide calls onPanelBack. The panel is attached to
     * videoView, so videoView must already be found.
     */
    private void setupPlayer() {
        videoView.init();

        PlayerManager.getInstance(this.instanceKey).setOnRetryListener(() -> onSourceRefresh());
        PlayerManager.getInstance(this.instanceKey).setVideoSizeChangedListener((width, height) -> {
            onVideoSizeChanged(width, height);
        });

        controlPanel = new LiveControlPanel(this, this.instanceKey);
        LiveModule.getInstance().isHidden();
        controlPanel.hideProjectionButton();

        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {
            @Override
            public void onShow() {
                LiveActivity.this.finish();
            }

            @Override
            public void onHide() {
                onPanelBack();
            }
        });

        this.videoView.setName(this.instanceKey);
        this.videoView.setControlPanel(controlPanel);
    }

    private void onPanelBack() {
    }

    /**
     * Always releases the current player first, so a null streamInfo only stops playback.
     * Otherwise it creates a player, sets its referrer and gives the view a URL, but it does not
     * start playback; callers follow with seekOrResume(-1). The time-shift offset is the start
     * time in seconds times 1000. For example, 3600 gives 3,600,000 ms.
     */
    private void startPlayback() {
        if (this.streamInfo == null) {
            PlayerManager.getInstance(this.instanceKey).release();
        } else {
            this.controlPanel.setLiveMode(this.isLive);
            PlayerManager.getInstance(this.instanceKey).release();

            if (this.isMember && this.isLive) {
                TimeShiftPlayer timeShiftPlayer = new TimeShiftPlayer(this, this.instanceKey);
                timeShiftPlayer.setReferrer(this.streamUrl);
                PlayerManager.getInstance(this.instanceKey).setPlayer(timeShiftPlayer);
                long offset = this.streamInfo.getStartTime() * 1000L;
                this.controlPanel.setTimeOffset(offset);
                if (ConnectorDataManager.isDebugMode(this)) {
                    this.streamInfo.getTimeShiftUrl();
                    this.streamInfo.getStartTime();
                }
                this.videoView.setUpTimeShift(this.streamInfo.getTimeShiftUrl(), this.streamInfo.getStartTime(), this.streamInfo.getEndTime());
            } else {
                ExoPlayer player = new ExoPlayer(this, this.instanceKey);
                player.setReferrer(this.streamUrl);
                PlayerManager.getInstance(this.instanceKey).setPlayer(player);
                // Live ExoPlayer playback hides the seek controls and plays the time-shift URL.
                // Non-live playback shows controls with a maximum of 100 and plays the play URL.
                if (this.isLive) {
                    this.controlPanel.hideControls();
                } else {
                    this.controlPanel.setMax(100L);
                    this.controlPanel.showControls();
                }

                this.videoView.setUp(this.isLive ? this.streamInfo.getTimeShiftUrl() : this.streamInfo.getPlayUrl());
            }
        }
    }

    /**
     * Width comes from the screen, and height keeps the video's aspect ratio. In landscape, when
     * the screen is wider than tall, the width is halved. For example, a 2000x1500 screen gives
     * width 1000, and a 1920x1080 video then gives 1000*1080/1920 = 562, truncated by integer
     * division. Multiplying before dividing keeps that precision.
     */
    private void updateVideoSize(boolean landscape) {
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int width = DisplayUtils.getScreenWidth(this);
            if (landscape && width > DisplayUtils.getScreenHeight(this)) {
                width /= 2;
            }

            this.videoView.setSize(width, width * this.videoHeight / this.videoWidth);
        }
    }

    private void bindDomain() {

        // Reads the "m3u8" entry from the domain's pull JSON into m3u8Url, which is handed to the
        // fragments. If parsing fails, the stack trace is printed and m3u8Url keeps its previous
        // value.
        if (this.domain != null) {
            try {
                JSONObject pull = new JSONObject(this.domain.getPull());
                this.m3u8Url = pull.getString("m3u8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null cover shows the gray placeholder. Otherwise the back image is loaded, with a
            // flag that is true when the domain type is 2.
            if (this.domain.getCover() == null) {
                this.controlPanel.setCover(R.drawable.bg_gray);
            } else {
                this.controlPanel.loadCover(this.domain.getBack(), this.domain.getTypes() == 2);
            }
        }

        if (this.dateGrid != null) {
            this.dateGrid.setOnItemClickListener((parent, view, position, id) -> {
                onDateItemClick(parent, view, position, id);
            });
        }

    }

    /**
     * The loader and its callback are created only on the first call, so the callback keeps that
     * first call's source. Later requests are told apart by requestSource, which callers set right
     * after this call. For example, after the first load with source 0, a refresh sets
     * requestSource to 2; the check source == 2 fails, requestSource == 2 matches, and
     * restartPlayback runs.
     */
    private void loadAuth(final String domainId, final int source) {
        if (this.authLoader == null) {
            this.authLoader = new AuthObserver(this, this, new AuthObserver.AuthCallback() {
                @Override
                public void onAuthSuccess(String auth, String url, String third, String fourth, String fifth) {
                    // Stores the new auth code and URL before choosing the next step, so the
                    // player built in startPlayback or restartPlayback uses them. The auth is also
                    // written into the current stream, if any.
                    LiveActivity.this.authCode = auth;
                    LiveActivity.this.streamUrl = url;
                    if (LiveActivity.this.streamInfo != null) {
                        LiveActivity.this.streamInfo.setAuth(LiveActivity.this.authCode);
                    }

                    if (source == 1 || LiveActivity.this.requestSource == 1) {
                        LiveActivity.this.startPlayback();
                        LiveActivity.this.seekOrResume(-1L);
                    } else if (source == 2 || LiveActivity.this.requestSource == 2) {
                        LiveActivity.this.restartPlayback();
                    } else if (source == 3 || LiveActivity.this.requestSource == 3) {
                        // source 3 has no handler
                        throw new NullPointerException();
                    }

                }

                @Override
                public void error(int code, String message) {
                    // Retries with the current domain's id through the same callback, so the
                    // domain must be non-null here. After two retries, the refresh path only marks
                    // the player state ERROR, and every other path shows a toast.
                    if (LiveActivity.this.retryCount < 2) {
                        LiveActivity.this.loadAuth(LiveActivity.this.domain.getId(), source);
                        ++LiveActivity.this.retryCount;
                    } else {
                        if (source != 2 && LiveActivity.this.requestSource != 2) {
                            ToastUtil.show("获取鉴权码失败");
                        } else {
                            PlayerManager.getInstance(LiveActivity.this.instanceKey).setState(PlayerManager.PlayState.ERROR);
                        }

                    }
                }

                @Override
                public void finish() {
                    // The date fragment is shown after the first load (0) and after a domain
                    // change (1), but not after a refresh (2), because a refresh leaves the
                    // visible list as it is.
                    if (LiveActivity.this.requestSource < 2) {
                        LiveActivity.this.showDateFragment();
                    }

                }
            });
        }

        this.authLoader.requestAuth(domainId);
    }

    private void initNoProgramListener() {
        // Maps the domain-list fragment's events: previous pauses the video, play switches to the
        // chosen stream and domain, and next resumes the current playback.
        this.noProgramListener = new NoProgramFragment.PlaybackListener() {
            @Override
            public void onPrevious() {
                LiveActivity.this.pauseVideo();
            }

            @Override
            public void onPlay(LiveStream stream, boolean live, Domain newDomain) {
                LiveActivity.this.onDomainSelected(stream, live, newDomain);
            }

            @Override
            public void onNext() {
                LiveActivity.this.onNoProgramRetry();
            }
        };
    }

    @Override
    public void loadData() {
        // Does nothing until a domain is known. For a link, loadDomain calls this again once the
        // domain arrives. The date-fragment display waits for the auth request's finish callback.
        if (this.domain != null) {
            this.loadAuth(this.domain.getId(), 0);
            this.requestSource = 0;
            this.bindDomain();
        }
    }

    @Override
    public void initViews() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // A VIEW link carries the domain id, date and index as query parameters. The domain
            // itself is fetched asynchronously, so this.domain stays null until loadDomain's
            // result arrives.
            if ("android.intent.action.VIEW".equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    String domainId = data.getQueryParameter("id");
                    this.selectedDate = data.getQueryParameter("date");
                    String index = data.getQueryParameter("index");
                    if (index != null) {
                        this.programIndex = NumberParser.parseInt(index, -1);
                    }

                    this.hasProgram = true;
                    this.loadDomain(domainId);
                }
            } else {
                this.domain = intent.getParcelableExtra("data");
                this.hasProgram = intent.getBooleanExtra("hasProgram", true);
                this.domainList = intent.getParcelableArrayListExtra("list");
            }
        }

        this.isMember = LiveModule.getInstance().isInitialized();
        if (this.domainList == null) {
            this.domainList = new ArrayList();
        }

        this.dateItems = new ArrayList();
        DateHelper dateHelper = new DateHelper();
        int selectedIndex = 0;

        // Builds seven items from today backwards, one day at a time. If the requested date
        // matches an item, that item becomes the selection. Otherwise both dates fall back to
        // today, so a linked date seven or more days old opens on today instead.
        for (int i = 0; i < 7; ++i) {
            DateItem item = new DateItem(dateHelper.getWeekText(), dateHelper.getDayText(), dateHelper.format("yyyy-MM-dd"));
            this.dateItems.add(item);
            if (item.getRequestString().equals(this.selectedDate)) {
                this.currentDate = this.selectedDate;
                selectedIndex = i;
            }

            dateHelper.addDays(-1);
        }

        if (this.currentDate == null) {
            this.currentDate = ((DateItem) this.dateItems.get(0)).getRequestString();
            this.selectedDate = ((DateItem) this.dateItems.get(0)).getRequestString();
        }

        // The adapter is created only when programs exist, so onDateItemClick and onLastSlot rely
        // on hasProgram being true.
        if (this.hasProgram) {
            this.dateAdapter = new DateAdapter(this, this.dateItems);
            this.dateAdapter.setSelection(selectedIndex);
            this.dateGrid.setAdapter(this.dateAdapter);
        } else {
            // Without programs, the date grid is removed from the layout.
            this.dateGrid.setVisibility(View.GONE);
        }

        ShopHandler.getInstance().getCallback();
        RouteDispatcher.openSystemPage(this);

        this.fragmentManager = this.getSupportFragmentManager();
        // Runs last because it needs videoView from setContentLayout and the final instanceKey.
        this.setupPlayer();
    }

    @Override
    public void setContentLayout() {
        // Stops the audio-only live player so it does not play alongside the video. The status bar
        // is made transparent so the layout draws beneath it.
        AudioLiveMediaHelper.getInstance(this).stopPlayer();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            // Lets the layout extend into the display cutout on the short edges (API 28 and up).
            CutoutHelper.setLayoutInDisplayCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            this.getWindow().setAttributes(attributes);
        }

        this.setContentView(R.layout.activity_live);
        this.videoView = (VideoView) this.findViewById(R.id.player);
        this.dateGrid = (GridView) this.findViewById(R.id.date_table);
        this.pageContainer = (RelativeLayout) this.findViewById(R.id.page_out);
        // Must happen before any PlayerManager lookup. setupPlayer, which registers listeners
        // under this key, runs later from initViews.
        this.instanceKey = this.instanceKey + this.hashCode();

        this.videoView.setChangeScreenListener(() -> onScreenChanged());
    }

    /**
     * Switches the shown date. showDateFragment then reuses a stored fragment, builds one from the
     * cache, or fetches the programs.
     */
    private void onDateItemClick(AdapterView parent, View view, int position, long id) {

        this.currentDate = ((DateItem) this.dateItems.get(position)).getRequestString();
        this.dateAdapter.setSelection(position);
        this.showDateFragment();
    }

    /**
     * Requests new auth with source 2. On success, restartPlayback reuses or rebuilds the player.
     * On repeated failure, the player is set to ERROR instead of showing a toast.
     */
    private void onSourceRefresh() {
        this.loadAuth(this.domain.getId(), 2);
        this.requestSource = 2;
    }

    /**
     * Stores the reported size and resizes for the non-landscape layout. onUnfolded is the only
     * caller that passes true.
     */
    private void onVideoSizeChanged(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.updateVideoSize(false);
    }

    private void onScreenChanged() {
        // Full screen is cleared so the transparent status bar shows again after leaving full
        // screen.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
    }

    /**
     * Packs the program, date, first flag, m3u8Url and authCode into the arguments when the
     * fragment is built. A fragment stored in dateFragments keeps the values it received at that
     * time. The link's index is passed only for the linked date.
     */
    private Fragment buildProgramFragment(Program program, String date, boolean first) {
        if (this.programListener == null) {
            this.initProgramListener();
        }

        ProgramListFragment fragment = new ProgramListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("program", program);
        bundle.putString("date", date);
        bundle.putBoolean("first", first);
        bundle.putString("url", this.m3u8Url);
        bundle.putString("auth", this.authCode);
        if (date.equals(this.selectedDate)) {
            bundle.putInt("index", this.programIndex);
        }

        fragment.setArguments(bundle);
        fragment.setListener(this.programListener);
        return fragment;
    }

    /**
     * Lets the views follow device orientation again. The orientation requested depends on whether
     * the manager's current view, or else the inline view, is full screen: sensor landscape for
     * full screen, portrait otherwise. An orientation listener is installed, and the video is
     * sized for the wide layout.
     */
    @Override
    public void onUnfolded() {
        this.videoView.setReqOrientation(true);
        VideoView currentView = PlayerManager.getInstance(this.instanceKey).getVideoView();
        if (currentView != null) {
            currentView.setReqOrientation(true);
            if (currentView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (this.videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        PlayerManager.getInstance(this.instanceKey).setOnOrientationChangeListener(new OrientationChangeListener());
        this.updateVideoSize(true);
    }

    /**
     * Gives the fragment the domain list, m3u8Url, the current domain id and the auth code. The
     * domain must be non-null.
     */
    private Fragment buildNoProgramFragment() {
        if (this.noProgramListener == null) {
            this.initNoProgramListener();
        }

        NoProgramFragment fragment = new NoProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList) this.domainList);
        bundle.putString("url", this.m3u8Url);
        bundle.putString("domainId", this.domain.getId());
        bundle.putString("auth", this.authCode);
        fragment.setArguments(bundle);
        fragment.setListener(this.noProgramListener);
        return fragment;
    }

    public void pauseVideo() {
        if (this.videoView != null) {
            this.videoView.pause();
        }

    }

    /**
     * Resets the retry count and pauses whichever view is active: the panel's full-screen view
     * when the manager's view is full screen, the inline view otherwise. If the player already has
     * data, it resets the state, sets the stream URLs on both views again, keeps the full-screen
     * view in full screen and applies the new referrer. Otherwise it builds a new player through
     * startPlayback.
     */
    public void restartPlayback() {
        this.retryCount = 0;
        PlayerBase player = PlayerManager.getInstance(this.instanceKey).getPlayer();
        VideoView fullscreenView = this.controlPanel.getVideoView();
        if (fullscreenView != null && PlayerManager.getInstance(this.instanceKey).getVideoView() != null && PlayerManager.getInstance(this.instanceKey).getVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
            fullscreenView.pause();
        } else {
            this.videoView.pause();
        }

        if (player != null && player.getData() != null) {
            PlayerManager.getInstance(this.instanceKey).resetState();
            if (this.isMember && this.isLive) {
                this.videoView.setUpTimeShift(this.streamInfo.getTimeShiftUrl(), this.streamInfo.getStartTime(), this.streamInfo.getEndTime());
                if (fullscreenView != null) {
                    fullscreenView.setUpTimeShift(this.streamInfo.getTimeShiftUrl(), this.streamInfo.getStartTime(), this.streamInfo.getEndTime());
                    fullscreenView.setWindowType(VideoView.WindowType.FULLSCREEN);
                }
            } else {
                this.videoView.setUp(this.isLive ? this.streamInfo.getTimeShiftUrl() : this.streamInfo.getPlayUrl());
                if (fullscreenView != null) {
                    fullscreenView.setUp(this.isLive ? this.streamInfo.getTimeShiftUrl() : this.streamInfo.getPlayUrl());
                    fullscreenView.setWindowType(VideoView.WindowType.FULLSCREEN);
                }
            }

            player.setReferrer(this.streamUrl);
            if (fullscreenView != null && PlayerManager.getInstance(this.instanceKey).getVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
                fullscreenView.start();
            } else {
                this.seekOrResume(-1L);
            }
        } else {
            this.startPlayback();
        }

    }

    /**
     * Called from the program listener's onBeforeSelect. It clears the selection in every program
     * list by setting its index to -1 before a new program is chosen.
     */
    public void refreshProgramFragments() {
        Iterator iterator = this.dateFragments.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Fragment fragment = (Fragment) this.dateFragments.get(key);
            if (fragment instanceof ProgramListFragment) {
                ((ProgramListFragment) fragment).setSelectedIndex(-1);
            }
        }

    }

    /**
     * Rebuilds the player for the new stream and starts it only when the stream is non-null. With
     * null, startPlayback only releases the player.
     */
    public void setStreamInfo(LiveStream stream, boolean live) {
        this.streamInfo = stream;
        this.isLive = live;
        this.startPlayback();
        if (stream != null) {
            this.seekOrResume(-1L);
        }

    }
    /**
     * Returns to full sensor orientation and clears the orientation requests on both views. The
     * orientation listener is removed, and the video is sized for the narrow layout.
     */
    @Override
    public void onFolded() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        VideoView currentView = PlayerManager.getInstance(this.instanceKey).getVideoView();
        if (currentView != null) {
            currentView.setReqOrientation(false);
        }

        this.videoView.setReqOrientation(false);
        PlayerManager.getInstance(this.instanceKey).setOnOrientationChangeListener(null);
        this.updateVideoSize(false);
    }

    /**
     * With no new domain and a stream URL already known, the existing auth is reused and playback
     * starts at once. Otherwise newDomain must be non-null: it replaces the domain, updates the
     * cover and requests auth with source 1, and the success callback starts playback.
     */
    public void onDomainSelected(LiveStream stream, boolean live, Domain newDomain) {
        if (this.videoView != null) {
            this.streamInfo = stream;
            this.isLive = live;
            if (newDomain == null && this.streamUrl != null) {
                this.startPlayback();
                this.seekOrResume(-1L);
            } else {
                this.domain = newDomain;
                if (this.domain.getCover() == null) {
                    this.controlPanel.setCover(R.drawable.bg_gray);
                } else {
                    this.controlPanel.loadCover(this.domain.getBack(), this.domain.getTypes() == 2);
                }

                this.loadAuth(this.domain.getId(), 1);
                this.requestSource = 1;
            }
        }
    }

    /**
     * Resumes the current playback without changing the stream.
     */
    public void onNoProgramRetry() {
        if (this.videoView != null) {
            this.seekOrResume(-1L);
        }

    }

    /**
     * Positive positions seek and all others start playback, so callers pass -1 to simply start.
     * Nothing happens before videoView exists.
     */
    public void seekOrResume(long position) {
        if (this.videoView != null) {
            if (position > 0L) {
                this.videoView.seekTo(position);
            } else {
                this.videoView.start();
            }

        } else {
            return;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }
    @Override
    public void onDestroy() {
        // Releases this instance's player entry before the activity is torn down.
        PlayerManager.destroy(this.instanceKey, this);
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the player handles it; otherwise default handling runs.
        return keyCode == KeyEvent.KEYCODE_BACK && PlayerManager.getInstance(this.instanceKey).handleBackPressed() ? true : super.onKeyDown(keyCode, event);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets later getIntent calls see the new intent. loadData still works on the
        // domain already held, because initViews is not called again here.
        this.setIntent(intent);
        this.fragmentManager = this.getSupportFragmentManager();
        this.loadData();
    }

    @Override
    public void onPause() {
        // Pauses unless show-title is off and the domain type is 2, the only case in which
        // playback continues in the background. The domain must be non-null here.
        if (LiveModule.getInstance().isShowTitle() || this.domain.getTypes() != 2) {
            PlayerManager.getInstance(this.instanceKey).pause();
        }

        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restores the status bar to match the current view: hidden in full screen, transparent
        // otherwise. Playback resumes only if the player was paused.
        VideoView player = PlayerManager.getInstance(this.instanceKey).getVideoView();
        if (player != null) {
            if (player.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                StatusBarUtil.hideStatusBar(getWindow());
            } else {
                StatusBarUtil.showStatusBar(getWindow());
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
            }

            if (PlayerManager.getInstance(instanceKey).getState() == PlayerManager.PlayState.PAUSED) {
                player.start();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStop() {
        if (LiveModule.getInstance().isShowTitle() || this.domain.getTypes() != 2) {
            PlayerManager.getInstance(this.instanceKey).pause();
        }

        super.onStop();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Hides every stored fragment, then uses the first source that applies: the stored fragment
     * for currentDate, a fragment built from the cached program, or a new fetch. For a fetch, only
     * the hides are committed, and loadPrograms adds the fragment when the response arrives. For
     * example, on first showing today, neither map has today, so loadPrograms runs with first set
     * to today == selectedDate.
     */
    private void showDateFragment() {
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        this.hideAllFragments(fragmentTransaction);
        String requestString = currentDate;
        if (this.dateFragments.containsKey(requestString)) {
            Fragment fragment = (Fragment)this.dateFragments.get(requestString);
            if (fragment != null) {
                fragmentTransaction.show(fragment);
                fragmentTransaction.commitNow();
                return;
            }
        }

        Program program;
        if (this.programCache.containsKey(requestString)) {
            program = (Program)this.programCache.get(this.currentDate);
            String currentDate = this.currentDate;
            Fragment fragment = this.buildProgramFragment(program, currentDate, currentDate.equals(this.selectedDate));
            this.dateFragments.put(requestString, fragment);
            fragmentTransaction.add(R.id.program_container, fragment);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitNow();
            return;
        }

        Fragment frg;
        if (this.hasProgram) {
            String date = this.currentDate;
            this.loadPrograms(date, this.domain.getId(), date.equals(this.selectedDate));
        } else {
            frg = this.buildNoProgramFragment();
            this.dateFragments.put(requestString, frg);
            fragmentTransaction.add(R.id.program_container, frg);
            fragmentTransaction.show(frg);
        }

        fragmentTransaction.commitNow();
    }

    /**
     * Pads the page's top by the inset so content starts below it. An inset of 80 px moves the
     * content 80 px down.
     */
    @Override
    public void onTopInset(int top) {
        this.pageContainer.setPadding(0, top, 0, 0);
    }

    /**
     * The loader is created once. Its result becomes the domain and triggers loadData, and an
     * error shows the server's message.
     */
    private void loadDomain(String domainId) {
        if (this.domainLoader == null) {
            this.domainLoader = new DomainObserver(this, this, new ObjectCallback() {
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }

                @Override
                public void onResult(Object result) {
                    this.applyDomain((Domain)result);
                }

                public void applyDomain(Domain domain) {
                    LiveActivity.this.domain = domain;
                    LiveActivity.this.loadData();
                }
            });
        }

        this.domainLoader.fetchDomain(domainId);
    }
    /**
     * Only queues hide operations in the given transaction; the caller commits it.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        Iterator iterator = this.dateFragments.keySet().iterator();
        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            Fragment fragment = (Fragment)this.dateFragments.get(key);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }

    }

    /**
     * Handles the program lists' events. When a list reaches its last slot, a missing fragment for
     * today means the calendar day has changed since the dates were built.
     */
    private void initProgramListener() {
        this.programListener = new ProgramListFragment.ProgramListener() {
            @Override
            public void onDateChanged(String date, int start, int end, boolean selected) {
            }

            @Override
            public void onLastSlot(boolean select) {
                DateHelper dateHelper = new DateHelper();
                DateItem today = new DateItem(dateHelper.getWeekText(), dateHelper.getDayText(), dateHelper.format("yyyy-MM-dd"));
                // Today already has a fragment, so only that list's current index is refreshed.
                if (LiveActivity.this.dateFragments.containsKey(today.getRequestString())) {
                    Fragment fragment = (Fragment)LiveActivity.this.dateFragments.get(today.getRequestString());
                    if (fragment instanceof ProgramListFragment) {
                        ((ProgramListFragment) fragment).refreshIndex();
                    }

                } else {
                    // Prepends the new day and removes the eighth item. If the playing stream
                    // started on the removed day, a toast is shown and today is selected.
                    // Otherwise the selection moves by one so the same date stays highlighted. For
                    // example, with the selection at index 2, the list becomes today plus the
                    // previous six, and the selection becomes 3. streamInfo must be non-null here.
                    LiveActivity.this.dateItems.add(0, today);
                    if (LiveActivity.this.dateItems.size() > 7) {
                        DateItem oldest = (DateItem)LiveActivity.this.dateItems.get(7);
                        String playbackDate = (new DateHelper(LiveActivity.this.streamInfo.getStartTime() * 1000L)).format("yyyy-MM-dd");
                        if (oldest.getRequestString().equals(playbackDate)) {
                            ToastUtil.show("当前回放已过期");
                            select = true;
                        }

                        LiveActivity.this.dateItems.remove(7);
                    }

                    LiveActivity.this.dateAdapter.setItems(LiveActivity.this.dateItems, !select ? LiveActivity.this.dateAdapter.getSelectedPosition() + 1 : 0);
                    if (select) {
                        LiveActivity.this.currentDate = today.getRequestString();
                    }

                    // Loads today's programs, with first true only when today was selected.
                    LiveActivity.this.loadPrograms(today.getRequestString(), LiveActivity.this.domain.getId(), select);
                }
            }

            @Override
            public void onBeforeSelect() {
                LiveActivity.this.refreshProgramFragments();
            }

            // The first flag is ignored. The stream replaces the current one and starts playing.
            @Override
            public void onPlay(LiveStream stream, boolean live, boolean first) {
                LiveActivity.this.setStreamInfo(stream, live);
            }
        };
    }

    /**
     * Fetches one date's programs on the io thread and handles them on the main thread. The
     * subscription is disposed with the activity's lifecycle. A non-200 code adds nothing, so the
     * next showDateFragment for that date fetches again.
     */
    private void loadPrograms(final String date, String domainId, final boolean first) {
        ((ObservableSubscribeProxy) RetrofitProvider.getInstance(this).createRetrofit().create(LiveApi.class).getNewPrograms(date, domainId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe(new BaseObserver(this) {
            @Override
            public void onFinish() {
            }

            public void handleResult(Result result) {
                if (result.getCode().intValue() == 200) {
                    List data = (List)result.getData();

                    Program program;
                    // An empty list becomes a Program with empty lists and an empty day, so the
                    // fragment always receives non-null fields.
                    if (!data.isEmpty()) {
                        program = (Program)data.get(0);
                    } else {
                        program = new Program();
                        program.setTime(new ArrayList());
                        program.setName(new ArrayList());
                        program.setDay("");
                        program.setEndTimeStamp(new ArrayList());
                        program.setStartTimeStamp(new ArrayList());
                        program.setPullDomain(new ArrayList());
                    }

                    // Caches the program and stores the fragment before checking whether the
                    // fragment manager is destroyed. The fragment is shown only if its date is
                    // still the current one, because the user may have picked another date while
                    // the request was running.
                    LiveActivity.this.programCache.put(date, program);
                    Fragment fragment = LiveActivity.this.buildProgramFragment(program, date, first);
                    LiveActivity.this.dateFragments.put(date, fragment);
                    if (!LiveActivity.this.fragmentManager.isDestroyed()) {
                        FragmentTransaction fragmentTransaction = LiveActivity.this.fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.program_container, fragment);
                        if (LiveActivity.this.currentDate.equals(date)) {
                            fragmentTransaction.show(fragment);
                        } else {
                            fragmentTransaction.hide(fragment);
                        }

                        if (!LiveActivity.this.fragmentManager.isDestroyed()) {
                            fragmentTransaction.commitNow();
                        }
                    }
                }

            }

            @Override
            public void onData(Object o) {
                handleResult((Result)o);
            }
        });
    }
}
