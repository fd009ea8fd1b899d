/*
 * Shows a live channel's cover, playback controls and a per-day program list, and hands playlists
 * to LivePlayerService for playback. loadData reads the Domain from the launch intent, builds up
 * to seven dates counting back from today, and after a notification-permission check calls
 * initDateGrid, which drives showCurrentProgram. showCurrentProgram shows the cached fragment for
 * currentDate, or builds one from programMap or from a network load; fragmentMap and programMap
 * share the yyyy-MM-dd date string as key. Fragment callbacks fill playItems and call
 * bindPlaybackService, whose rebinding makes onServiceConnected send the list to the service.
 * Service callbacks then move the selected row and update the play button and seek bar.
 */
package com.selveno.bdlive.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import app.live.presenter.LiveApi;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.DateItem;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.Program;
import com.selveno.bdlive.fragment.NoProgramFragment;
import com.selveno.bdlive.fragment.ProgramListFragment;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdlive.serviceplayer.LivePlayerService;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import app.notification.NotificationData;

import app.stream.LiveStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.hooks.RouteDispatcher;

import image.ImageLoader;
import app.player2.PlayerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.IntentUtils;

import autodispose2.ObservableSubscribeProxy;
import autodispose2.AutoDispose;

import com.selveno.bdlive.adapter.DateAdapter;

import window.LiveModule;
import window.CutoutHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.util.DisplayUtils;
import date.DateHelper;
import toast.ToastUtil;
import statusbar.StatusBarUtil;

public class LiveTopActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public String tag = LiveTopActivity.class.getName();

    public Domain domain;
    /**
     * Raw list read from the "list" extra; its only use is being passed to NoProgramFragment as
     * that fragment's "list" argument.
     */
    public List extraList;
    /**
     * Read from the "hasProgram" extra with true as default; when false the date grid is hidden
     * and a NoProgramFragment stands in for the program lists.
     */
    public boolean hasProgram = true; //是否有节目单日期

    // views
    public RelativeLayout coverContainer;
    public BaseImageView coverImage;
    public ImageView playButton;
    public ImageView volumeButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar progressSeekBar;
    public ImageView backButton;


    public GridView dateGrid;
    /**
     * yyyy-MM-dd string of the day being shown; it is the key into both caches and is compared
     * with today's string to decide blockStart.
     */
    public String currentDate;
    /**
     * Built newest first in loadData, so index 0 is today; onLastSlot may put a new day in front
     * and then trims the list back to seven entries.
     */
    public List<DateItem> dateList;
    /**
     * HLS address taken from the "m3u8" key of the domain's pull JSON and handed to every fragment
     * as its "url" argument.
     */
    public String playUrl;
    public DateAdapter dateAdapter;
    public boolean userSeeking = false; // 标记用户是否正在拖动进度条

    public RelativeLayout pageOutLayout;

    /**
     * Extra keys here must match the ones loadData reads back: "data", "list" and "hasProgram".
     */
    public static void openLiveTop(Domain data, ArrayList extra, Context context, boolean shows) {
        Intent intent = new Intent(context, LiveTopActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("list", extra);
        intent.putExtra("hasProgram", shows);
        context.startActivity(intent);
    }

    /**
     * Playlist sent to the service on every connection; showProgramItems and playSingleItem clear
     * and refill it before rebinding.
     */
    public final List<NotificationData> playItems = new ArrayList<>();

    public Intent serviceIntent;
    public LivePlayerService.LocalBinder binder;
    /**
     * True from bindService until unbind, so bindPlaybackService and onDestroy unbind only an
     * existing binding.
     */
    public boolean bound = false;
    /**
     * Captured once in initViews; while it is false, items the service reports as signal hide the
     * progress controls.
     */
    public boolean liveInitialized = false; // 初始化标志位


    public FragmentManager fragmentManager;
    /**
     * Date whose list produced the current playlist; onItemChanged uses it to find the fragment to
     * highlight, and onLastSlot checks it against the date being dropped.
     */
    public String selectedDate;
    /**
     * Start position passed to playPlaylist; -1 until a playlist exists, then overwritten by each
     * onItemChanged report.
     */
    public int currentIndex = -1;

    /**
     * One fragment per date string, so returning to a day shows its existing fragment instead of
     * building or loading it again.
     */
    public final Map<String, Fragment> fragmentMap = new HashMap<>();
    /**
     * Parsed program per date string; a hit lets showCurrentProgram rebuild a fragment without a
     * network request.
     */
    public final Map<String, Program> programMap = new HashMap<>();


    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This runs after every rebind in bindPlaybackService, so the service always receives
            // the playItems and currentIndex current at that moment.
            binder = (LivePlayerService.LocalBinder) service;
            binder.playPlaylist(playItems, currentIndex, domain.getId());
            binder.setPlaybackListener(new LivePlayerService.PlaybackListener() {
                @Override
                public void onItemChanged(int index, boolean isSignal) {
                    // Keeps the activity's index in step with the service, and only the list of
                    // selectedDate gets its highlighted row moved.
                    currentIndex = index;
                    Fragment fragment = fragmentMap.get(selectedDate);
                    if (fragment instanceof ProgramListFragment) {
                        ((ProgramListFragment)fragment).setSelectedIndex(index);
                    }

                    // Controls show for non-signal items, or for any item once liveInitialized is
                    // true; only a signal item while uninitialised hides them.
                    if (!isSignal || liveInitialized){
                        progressSeekBar.setVisibility(View.VISIBLE);
                        totalTimeText.setVisibility(View.VISIBLE);
                        currentTimeText.setVisibility(View.VISIBLE);
                    }else {
                        progressSeekBar.setVisibility(View.INVISIBLE);
                        totalTimeText.setVisibility(View.INVISIBLE);
                        currentTimeText.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onStart() {
                    playButton.setSelected(true);
                }

                @Override
                public void onPause() {
                    playButton.setSelected(false);
                }

                @Override
                public void onProgress(long progress, long duration, long buffered) {
                    // Posted to the UI thread because the views are touched here; onProgress gives
                    // no guarantee of being called on it.
                    runOnUiThread(() -> {
                        if (!userSeeking) { // 只有在用户没有拖动进度条时才更新
                            // A negative value leaves that part unchanged, so each of duration,
                            // progress and buffered is applied on its own; millisecond values are
                            // narrowed to int for the bar.
                            if (duration >= 0) {
                                progressSeekBar.setMax((int) duration);
                                totalTimeText.setText(PlayerUtils.formatMillis(duration));
                            }
                            if (progress >= 0) {
                                progressSeekBar.setProgress((int) progress);
                                currentTimeText.setText(PlayerUtils.formatMillis(progress));
                            }
                            if (buffered >= 0) {
                                progressSeekBar.setSecondaryProgress((int) buffered);
                            }
                        }
                    });
                }

            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void loadData() {
        Intent intents = getIntent();
        // The Domain must be present; later steps read it without a null check.
        domain = intents.getParcelableExtra("data");
        hasProgram = intents.getBooleanExtra("hasProgram", true);
        if (domain != null) {
            String pull = domain.getPull();
            try {
                // The pull field holds a JSON object; if it does not parse or lacks "m3u8", the
                // exception is only logged and playUrl keeps its earlier value.
                JSONObject jsonObject = new JSONObject(pull);
                playUrl = jsonObject.getString("m3u8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        extraList = intents.getParcelableArrayListExtra("list");

        String back = domain.getBack();
        ImageLoader.load(LiveTopActivity.this, back, coverImage, R.mipmap.pic_loading, R.mipmap.pic_loading);

        // The date list exists only when shows equals 1; otherwise dateList and currentDate are
        // left as they were.
        if (domain.getShows() == 1) {
            dateList = new ArrayList<>();
            DateHelper dateHelper = new DateHelper();
            //生成7个日期
            for (int i = 0; i < 7; i++) {
                // The request string uses the yyyy-MM-dd pattern, the same format
                // showCurrentProgram uses for today, so equality checks against it work.
                DateItem dateItem = new DateItem(dateHelper.getWeekText(),dateHelper.getDayText(),dateHelper.format("yyyy-MM-dd"));
                dateList.add(dateItem);
                // Stepping back one day per pass gives today, yesterday and so on for seven days.
                dateHelper.addDays(-1);
            }
            // Index 0 is today, so the page opens on today's program.
            currentDate = dateList.get(0).getRequestString();
        }

        // Without notification permission a dialog is shown first; the grid is set up here
        // directly, or by the dialog's cancel button.
        if (isNotificationEnabled()) {
            initDateGrid();
        } else {
            MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this).setMessage("请打开通知栏权限显示播放器").setConfirmButton("去打开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.openAppSettings(LiveTopActivity.this, null);
                }
            }).setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling still proceeds to the grid, so playback works even without the
                    // permission.
                    initDateGrid();
                }
            }).create();
            myAlertDialog.show();

        }

    }

   private void  initDateGrid(){
       // The adapter and click handler are set only when dates are used; otherwise the grid is
       // hidden but a fragment is still shown below.
       if (hasProgram) {
           //设置GridView
           dateAdapter = new DateAdapter(LiveTopActivity.this, dateList);
           dateGrid.setAdapter(dateAdapter);
           dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // Changing currentDate before showCurrentProgram is what makes it pick the
                   // clicked day's cache key.
                   currentDate = dateList.get(position).getRequestString();
                   dateAdapter.setSelection(position);
                   showCurrentProgram();
               }
           });
       } else {
           dateGrid.setVisibility(View.GONE);
       }
       // Runs in both branches so the container always gets a fragment for currentDate.
       showCurrentProgram();
   }

    /**
     * 显示当前日期的fragment，没有缓存时创建新fragment或请求节目单
     */

    private void showCurrentProgram() {
        // All cached fragments are hidden first so at most the fragment for currentDate stays
        // visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);

        String cacheKey = currentDate;
        // A cached fragment is reused as is and the method returns without touching programMap.
        if (fragmentMap.containsKey(cacheKey)) {
            Fragment cachedFragment = fragmentMap.get(cacheKey);
            if (cachedFragment != null) {
                transaction.show(cachedFragment);
                transaction.commitNow();
                return;
            }
        }

        // Today's string in the same yyyy-MM-dd form; only today's list gets blockStart set to
        // true.
        String curDate = new DateHelper().format("yyyy-MM-dd");
        Fragment fragment;
        if (programMap.containsKey(cacheKey)) {
            Program program = programMap.get(currentDate);
            fragment = createProgramFragment(program, currentDate,currentDate.equals(curDate));
            fragmentMap.put(cacheKey, fragment);
            transaction.add(R.id.program_container, fragment);
            transaction.show(fragment);
            transaction.commitNow();
        } else {
            // With programs, the fragment arrives later from loadProgram, which adds it itself;
            // the commit below then only applies the hiding.
            if (hasProgram){
                loadProgram(currentDate,domain.getId(),currentDate.equals(curDate));
            }else {
                fragment = createNoProgramFragment();
                fragmentMap.put(cacheKey, fragment);
                transaction.add(R.id.program_container, fragment);
                transaction.show(fragment);
            }
            transaction.commitNow();
        }
    }

    /**
     * Only records hide operations; the caller owns the transaction and commits it.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (String key : fragmentMap.keySet()) {
            Fragment fragment = fragmentMap.get(key);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    public ProgramListFragment.ProgramListener programListener;
    private void initProgramListener() {
        programListener = new ProgramListFragment.ProgramListener()  {
            @Override
            public void onBeforeSelect() {
                // Clears the selection in every list so that afterwards only the newly chosen row
                // is highlighted across days.
                refreshProgramLists();
            }

            @Override
            public void onPlay(LiveStream liveStream, boolean enabled, boolean flag) {
                playSingleItem(liveStream.getName(), enabled);
            }

            @Override
            public void onDateChanged(String date, int index, int itemIndex, boolean blockStart) {
                // The index is the playlist start position and itemIndex the tapped row;
                // showProgramItems rebuilds the playlist from them.
                showProgramItems(date, index, itemIndex);
            }

            @Override
            public void onLastSlot(boolean enabled) {
                // Fires when a list reaches its last slot; a missing fragment for today means the
                // day has rolled over since the grid was built.
                DateHelper dateHelper = new DateHelper();
                DateItem today = new DateItem(dateHelper.getWeekText(),dateHelper.getDayText(),dateHelper.format("yyyy-MM-dd"));
                if (fragmentMap.containsKey(today.getRequestString())) {
                    Fragment fragment = fragmentMap.get(today.getRequestString());
                    if (fragment instanceof ProgramListFragment) {
                        ((ProgramListFragment) fragment).refreshIndex();
                    }
                } else {
                    // Putting today first shifts every existing date one position right, e.g. the
                    // old today moves from 0 to 1.
                    dateList.add(0, today);
                   // With eight entries the one at index 7 is the oldest; if it is the day being
                   // played, the user is told its replay has expired and the selection is forced
                   // to today.
                   if (dateList.size() > 7 ){
                       if (dateList.get(7).getRequestString().equals(selectedDate)){
                           ToastUtil.show("当前回放已过期");
                           enabled = true;
                       }
                       //移除第八个日期
                       dateList.remove(7);
                   }
                    //位置变更
                    dateAdapter.setItems(dateList, enabled ? 0 : dateAdapter.getSelectedPosition() + 1);
                    // Only when switching to today does currentDate change, so loadProgram will
                    // show the new fragment only then; otherwise it is added hidden.
                    if (enabled)
                        currentDate = today.getRequestString();
                    // Fetches today's program and caches it under today's key; blockStart follows
                    // enabled.
                    loadProgram(today.getRequestString(), domain.getId(),enabled);
                }
            }

        };
    }


    /**
     * Requests the program for one date on an IO thread and handles it on the main thread; the
     * subscription is disposed with the activity's lifecycle.
     */
    private void loadProgram(String today, String id, boolean blockStart) {
        ((ObservableSubscribeProxy) RetrofitProvider.getInstance(this).createRetrofit()
                .create(LiveApi.class).getNewPrograms(today, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(LiveTopActivity.this))))
                .subscribe(new BaseObserver(this) {
                    public void handleResult(Result<List<Program>> result) {
                        // Only code 200 is cached; on any other code nothing is stored, so the
                        // next visit to that date requests it again.
                        if (result.getCode() == 200) {
                            List<Program> data = result.getData();
                            Program program;
                            // The first Program in the list is used; an empty list yields a
                            // Program whose lists are all empty, so the fragment still has
                            // non-null data.
                            if (!data.isEmpty()) {
                                program = data.get(0);
                            } else {
                                program = new Program();
                                program.setTime(new ArrayList<>());
                                program.setName(new ArrayList<>());
                                program.setDay("");
                                program.setEndTimeStamp(new ArrayList<>());
                                program.setStartTimeStamp(new ArrayList<>());
                                program.setPullDomain(new ArrayList<>());
                            }
                            // Caching under the requested date, not currentDate, keeps the result
                            // correct if the user switched days while the request ran.
                            programMap.put(today, program);
                            // 创建新Fragment并缓存
                            Fragment fragment = createProgramFragment(program, today, blockStart);
                            fragmentMap.put(today, fragment);

                            // 添加到容器
                            if (!fragmentManager.isDestroyed()) {
                                // The fragment is shown only if its date is still the selected
                                // one; a response for another day is added hidden and reused later
                                // from fragmentMap.
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.add(R.id.program_container, fragment);
                                // 如果是当前用户选中的日期，则显示，否则隐藏
                                if (currentDate.equals(today)) {
                                    transaction.show(fragment);
                                } else {
                                    transaction.hide(fragment);
                                }
                                // Checked again right before commitNow because committing on a
                                // destroyed FragmentManager throws.
                                if (!fragmentManager.isDestroyed()) {
                                    transaction.commitNow();
                                }
                            }
                        }
                    }

                    @Override
                    public void onData(Object obj) {
                        Result<List<Program>> result = (Result<List<Program>>) obj;
                        handleResult(result);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
    public NoProgramFragment.PlaybackListener noProgramListener;
    private void initNoProgramListener(){
        noProgramListener = new NoProgramFragment.PlaybackListener() {
            @Override
            public void onPlay(LiveStream liveStream, boolean enabled, Domain domain) {
                // The stream name is used as the playback address for a single-item playlist.
                LiveTopActivity.this.playSingleItem(liveStream.getName(), enabled);
            }

            @Override
            public void onPrevious() {
               // Here onPrevious stops the service through the binder and onNext resumes playback;
               // both do nothing before the first connection.
               if (binder != null) binder.stopService();
            }

            @Override
            public void onNext() {
                if (binder != null) binder.resumePlayback();
            }
        };
    }

    /**
     * All program lists share one lazily created listener.
     */
    private Fragment createProgramFragment(Program program, String date, boolean blockStart) {
        // 创建新Fragment
        if (programListener == null) {
            initProgramListener();
        }
        ProgramListFragment programListFragment = new ProgramListFragment();
        Bundle args = new Bundle();
        // The key "first" carries blockStart, true only for today's list; "url" is playUrl as
        // parsed in loadData.
        args.putSerializable("program", program);
        args.putString("date", date);
        args.putBoolean("first", blockStart);
        args.putString("url", playUrl);
        args.putString("auth", "");
        programListFragment.setArguments(args);
        programListFragment.setListener(programListener);
        return programListFragment;
    }
    /**
     * Built when there is no program list; it gets the extra list, playUrl and the domain id and
     * reports through the shared noProgramListener.
     */
    private Fragment createNoProgramFragment() {
        // 创建新Fragment
        if (noProgramListener == null) {
            initNoProgramListener();
        }
        NoProgramFragment noProgramFragment = new NoProgramFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", (ArrayList) extraList);
        args.putString("url", playUrl);
        args.putString("domainId", domain.getId());
        args.putString("auth", "");
        noProgramFragment.setArguments(args);
        noProgramFragment.setListener(noProgramListener);
        return noProgramFragment;
    }

    //播放单个地址
    public void playSingleItem(String url, boolean enabled) {
        // Replaces any previous playlist with exactly one item, so the start index is 0.
        playItems.clear();
        currentIndex = 0;
        NotificationData item = new NotificationData();
        item.setSubtitle(url);
        item.setTitle(domain.getCover());
        item.setText(domain.getShowName());

        item.setEnabled(enabled);
        // Times are in seconds: with a current time of 10000 s the item spans 6400 s to 13600 s,
        // one hour either side of now.
        long currentTime = System.currentTimeMillis() / 1000;
        item.setStartTime(currentTime - 3600);
        item.setEndTime(currentTime + 3600);
        playItems.add(item);
        bindPlaybackService();
    }

    //有节目单
    public void showProgramItems(String date, int index, int position) {
        // The list is cleared before the null check, so an unknown date leaves playItems empty
        // without rebinding the service.
        playItems.clear();
        Program program = programMap.get(date);
        if (program == null) return;
        selectedDate = date;
        currentIndex = index;

        // 添加播放项，选中项之后的不添加
        for (int i = 0; i < program.getPullDomain().size(); i++) {
            // Items after the tapped row are left out, e.g. position 3 adds items 0 to 3; with
            // position 0 or below the break never fires and every item is added.
            if (position > 0 && i > position) break;
            NotificationData item = new NotificationData();
            item.setText(program.getName().get(i));
            // Only the tapped row is enabled; earlier rows are added with enabled false.
            item.setEnabled(i == position);
            item.setSubtitle(program.getPullDomain().get(i));
            item.setTitle(domain.getCover());

            // Timestamps are numeric strings and Long.parseLong throws on any other text; the name
            // and timestamp lists must be at least as long as the pull-domain list.
            item.setEndTime(Long.parseLong(program.getEndTimeStamp().get(i)));
            item.setStartTime(Long.parseLong(program.getStartTimeStamp().get(i)));
            playItems.add(item);
        }
        bindPlaybackService();
    }

    @Override
    public void initViews() {
        RouteDispatcher.openSystemPage(this);

        // Read once here; onItemChanged relies on this value to decide whether signal items show
        // progress.
        liveInitialized = LiveModule.getInstance().isInitialized();

        fragmentManager = getSupportFragmentManager();
        // Keeps a 16:9 cover, e.g. a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 after
        // integer division.
        coverContainer.getLayoutParams().height = DisplayUtils.getScreenWidth(this) * 9 / 16;

        // 设置监听器
        playButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(LiveTopActivity.this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        // The window is made transparent and, on API 28 and above, allowed to draw into the
        // short-edge cutout area before the layout is inflated.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            CutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            this.getWindow().setAttributes(lp);
        }

        // initViews and loadData use the views found below, so they depend on this method having
        // run first.
        setContentView(R.layout.activity_top_live);
        coverContainer = findViewById(R.id.cover_container);
        coverImage = findViewById(R.id.cover);
        backButton = findViewById(R.id.page_back);
        dateGrid = findViewById(R.id.date_table);


        playButton = findViewById(R.id.play_btn);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        progressSeekBar = findViewById(R.id.bottom_seek_progress);
        volumeButton = findViewById(R.id.ivVolume);
        pageOutLayout = findViewById(R.id.page_out);
        // The volume button starts selected, and onClick toggles from that state.
        volumeButton.setSelected(true);
    }

    @Override
    public void onUnfolded() {
        // Unfolded devices are locked to portrait, while folded ones follow the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached on return from the screen launched with this request code; the grid is set up
        // once permission is granted, or after the user accepts the warning.
        if (requestCode == 39172){
            if (isNotificationEnabled()){
                initDateGrid();
            }else {
                MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this).setMessage("没有通知栏权限可能无法持续在后台播放").setConfirmButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initDateGrid();
                    }
                }).setCancelButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openAppSettings(LiveTopActivity.this, null);
                    }
                }).create();
                myAlertDialog.show();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // The play button's selected state is set only by the service's onStart and onPause
        // callbacks, so a selected button means playback is running and a tap stops it.
        if (v == playButton) {
            if (playButton.isSelected()) {
                AudioLiveMediaHelper.getInstance(this).stopPlayer();
            }else {
                AudioLiveMediaHelper.getInstance(this).start();
            }
        } else if (v == volumeButton) {
            // The current selected state is passed to setLooping before it is flipped.
            AudioLiveMediaHelper.getInstance(this).setLooping(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (v == backButton) {
            finish();
        }
    }

    public final boolean isNotificationEnabled() {
        // Reports whether the app may post notifications, which the dialogs about background
        // playback depend on.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared first so service callbacks no longer touch this activity's
        // views.
        if (binder != null)
            binder.setPlaybackListener(null);
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent makes loadData read the new extras through getIntent.
        setIntent(intent);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every cached fragment is removed because all of them belong to the previous domain; both
        // caches are then emptied before reloading.
        for (Fragment fragment : fragmentMap.values()) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNow();
        fragmentMap.clear();
        programMap.clear();
        loadData();
    }

    public void refreshProgramLists() {
        // Sets every program list to index -1, so no row stays highlighted.
        for (String key : fragmentMap.keySet()) {
            Fragment fragment = fragmentMap.get(key);
            if (fragment instanceof ProgramListFragment) {
                ((ProgramListFragment) fragment).setSelectedIndex(-1);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the time text here; programmatic updates already set it in onProgress.
        if (fromUser) {
            currentTimeText.setText(PlayerUtils.formatMillis(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // userSeeking stops onProgress from moving the bar under the finger until the drag ends.
        userSeeking = true;
        AudioLiveMediaHelper.getInstance(this).pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false; // 停止拖动进度条，更新进度
        // The helper's player is released before seeking; the bar's value is in the same
        // milliseconds that onProgress filled it with.
        AudioLiveMediaHelper.getInstance(this).releasePlayer();
        long progress = seekBar.getProgress();
        // binder is set only in onServiceConnected. A drag before the first connect reaches this
        // with binder still null, and the seek is then skipped.
        if (binder != null) binder.seek(progress);
    }

    public final void bindPlaybackService() {
        // The service is started only once per activity so it keeps running independently of the
        // binding.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, LivePlayerService.class);
            startService(serviceIntent); // 确保服务已启动
        }
        // 如果已经绑定，先解绑
        if (bound) {
            // Unbinding first lets the next bind deliver a fresh onServiceConnected, which is
            // where playPlaylist receives the new playItems.
            unbindService(serviceConnection);
            bound = false;
        }
        // 绑定服务
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Set right after the bind request, so unbind is attempted later even if the connection
        // has not completed yet.
        bound = true;
    }

    @Override
    public void onTopInset(int top) {
        // The top inset becomes padding so the page content starts below the status bar or cutout.
        pageOutLayout.setPadding(0, top, 0, 0);
    }


}
