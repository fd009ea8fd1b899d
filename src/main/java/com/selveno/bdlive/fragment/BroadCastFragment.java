/*
 * Runs a live broadcast page: it fetches a list of domains from broadcastUrl, shows them in a
 * cover view and a scroll view, and keeps one child ProgramListFragment per day for a grid of the
 * last seven dates. onResume, when overlay permission is granted and no domain is set yet, calls
 * loadDomains, which picks the first domain, reads its m3u8 play URL and calls resetAndReload.
 * resetAndReload drops every cached date fragment and program and then requests an auth code; the
 * auth callback's finish step calls showDateFragment. showDateFragment either shows a cached
 * fragment, builds one from a cached program, or fetches that day's program. Both caches are keyed
 * by the same "yyyy-MM-dd" strings used in dateItems and selectedDate, and every new child
 * fragment copies playUrl and authCode into its arguments.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import app.live.presenter.AuthObserver;
import app.live.presenter.LiveApi;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.DateItem;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.Program;
import com.selveno.bdlive.view.LiveBroadcastCoverView;
import com.selveno.bdlive.view.ProgramScrollView;
import com.selveno.bdviews.function.PermissionFirstView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.stream.LiveStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import event.ContentSelectedEvent;

import app.hooks.RouteDispatcher;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import date.DateHelper;

import app.util2.ForegroundTracker;

import toast.ToastUtil;

import autodispose2.AutoDispose;

import com.selveno.bdlive.adapter.DateAdapter;

/**
 * Also acts as the pull-to-refresh listener: a refresh rebuilds the date grid and loads the
 * domains again.
 */
public class BroadCastFragment extends PageFragment implements OnRefreshListener {

    public String broadcastUrl;
    public CustomSmartRefreshLayout refreshLayout;
    public LiveBroadcastCoverView coverView;
    public ProgramScrollView programScrollView;
    public GridView dateGrid;
    public PermissionFirstView permissionView;
    public List<DateItem> dateItems;
    public DateAdapter dateAdapter;
    /**
     * The "yyyy-MM-dd" key of the date the user is viewing; showDateFragment and the program
     * response use it to decide which child fragment is visible.
     */
    public String selectedDate;
    public FragmentManager childFragmentManager;
    /**
     * Holds at most one child fragment per date key; every entry is also added to
     * childFragmentManager, so entries must be removed from both together, as resetAndReload does.
     */
    public final Map<String, Fragment> dateFragments = new HashMap<>();
    /**
     * Holds the program loaded for each date, so a date whose fragment is gone can be rebuilt
     * without another request.
     */
    public final Map<String, Program> programsByDate = new HashMap<>();
    public Domain currentDomain;
    public String playUrl;
    public String authCode;
    /**
     * Created on the first requestAuthCode call and reused after that, together with the callbacks
     * it was built with.
     */
    public AuthObserver authCodeFetcher;
    public ProgramListFragment.ProgramListener programListener;
    /**
     * Counts auth retries after errors; requestAuthCode allows two retries before it shows a
     * failure toast.
     */
    public int retryCount = 0;
    /**
     * Holds the stream most recently handed to onPlay; new auth codes are pushed to it, and
     * onLastSlot reads its start time.
     */
    public LiveStream liveSource;

    /**
     * Makes the selected date's list the only visible child fragment, using the first case that
     * applies: a cached fragment, a cached program, or a network load.
     */
    private void showDateFragment() {
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        hideAllDateFragments(ft);

        String date = selectedDate;
        // A cached fragment is shown as it is, and commitNow applies the hides and the show
        // together before returning.
        if (dateFragments.containsKey(date)) {
            Fragment fragment = dateFragments.get(date);
            if (fragment != null) {
                ft.show(fragment);
                ft.commitNow();
                return;
            }
        }
        // Today's key decides the "first" flag given to a newly built fragment: true only when the
        // selected date is today.
        DateHelper helper = new DateHelper();
        String currDate = helper.format("yyyy-MM-dd");

        if (programsByDate.containsKey(date)) {
            Program program = programsByDate.get(selectedDate);
            Fragment fragment = createProgramFragment(program, selectedDate, selectedDate.equals(currDate));
            dateFragments.put(date, fragment);
            ft.add(R.id.program_container, fragment);
            ft.show(fragment);
            ft.commitNow();
        } else {
            // Only fetched once a domain has been set. Before that, the reload that follows the
            // domain request shows the selected date.
            if (currentDomain != null) {
                loadProgramForDate(selectedDate, currentDomain.getId(), selectedDate.equals(currDate));
            }
            // The commit is still needed here so the hides queued above take effect while the load
            // is in flight.
            ft.commitNow();
        }
    }

    private void openOverlaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));  // 跳转到指定应用
        context.startActivity(intent);
    }

    /**
     * Only queues hide operations; the caller owns the transaction and must commit it.
     */
    private void hideAllDateFragments(FragmentTransaction transaction) {
        for (String date : dateFragments.keySet()) {
            Fragment fragment = dateFragments.get(date);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * Builds the single listener shared by every ProgramListFragment; createProgramFragment calls
     * this lazily on first use.
     */
    private void initProgramListener() {
        programListener = new ProgramListFragment.ProgramListener() {
            // Handles the case where today has no list yet. If a fragment for today exists, it
            // only refreshes that fragment's index. Otherwise today is put first in the grid and
            // the grid is trimmed back to seven days.
            @Override
            public void onLastSlot(boolean toSelected) {
                DateHelper helper = new DateHelper();
                DateItem item = new DateItem(helper.getWeekText(), helper.getDayText(), helper.format("yyyy-MM-dd"));
                if (dateFragments.containsKey(item.getRequestString())) {
                    Fragment fragment = dateFragments.get(item.getRequestString());
                    if (fragment instanceof ProgramListFragment) {
                        ((ProgramListFragment) fragment).refreshIndex();
                    }
                } else {
                    // 今天不在列表中时加到最前，最多保留7天
                    dateItems.add(0, item);
                    // Example: with seven days shown, inserting today makes eight and index 7 is
                    // the oldest. If that day is the day the current stream started, playback is
                    // reported as expired and today is forced to be selected.
                    if (dateItems.size() > 7) {
                        DateItem oldest = dateItems.get(7);
                        DateHelper startDate = new DateHelper(liveSource.getStartTime() * 1000L);
                        String limitDate = startDate.format("yyyy-MM-dd");
                        if (oldest.getRequestString().equals(limitDate)) {
                            ToastUtil.show("当前回放已过期");
                            toSelected = true;
                        }
                        dateItems.remove(7);
                    }
                    // Without forced selection, the previous choice moves one cell right because
                    // of the insert, so a selection at index 2 becomes index 3.
                    dateAdapter.setItems(dateItems, toSelected ? 0 : dateAdapter.getSelectedPosition() + 1);
                    if (toSelected) {
                        selectedDate = item.getRequestString();
                    }
                    // Loads today's program; the response adds its fragment hidden unless today is
                    // now the selected date.
                    loadProgramForDate(item.getRequestString(), currentDomain.getId(), toSelected);
                }
            }

            @Override
            public void onDateChanged(String date, int index, int resultIndex, boolean fromResult) {
            }

            // Clears the selection in every date's list before a new entry is selected, so at most
            // one list shows a selection.
            @Override
            public void onBeforeSelect() {
                refreshProgramLists();
            }

            // Stores the stream, then opens the live record screen only when sync is true or
            // ForegroundTracker reports the app as neither resumed nor paused. The start position
            // passed is 0.
            @Override
            public void onPlay(LiveStream liveStream, boolean exit, boolean sync) {
                if (baseActivity != null) {
                    liveSource = liveStream;
                    if (sync || !ForegroundTracker.getInstance().isResumedOrPaused()) {
                        RouteDispatcher.openLiveRecord(baseActivity, currentDomain.getId(), liveStream.getUrl(),
                                currentDomain.getShowName(), currentDomain.getCover(), 0L, exit);
                    }
                }
            }
        };
    }

    /**
     * Fetches the programs for one date and domain on the io scheduler and handles them on the
     * main thread; AutoDispose ends the request with this fragment's lifecycle.
     */
    private void loadProgramForDate(String date, String domainId, boolean fromResult) {
        Retrofit retrofit = RetrofitProvider.getInstance(baseActivity).createRetrofit();
        retrofit.create(LiveApi.class).getNewPrograms(date, domainId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(baseActivity) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object obj) {
                        handleResult((Result) obj);
                    }

                    // Only code 200 is handled; any other result leaves the caches unchanged, so
                    // the date stays empty until it is requested again.
                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            List<Program> list = (List<Program>) result.getData();
                            Program program;
                            // Only the first program of the list is used. An empty list becomes a
                            // Program with empty lists and an empty day, so the date still gets a
                            // fragment and the request is not repeated.
                            if (!list.isEmpty()) {
                                program = list.get(0);
                            } else {
                                program = new Program();
                                program.setTime(new ArrayList<>());
                                program.setName(new ArrayList<>());
                                program.setDay("");
                                program.setEndTimeStamp(new ArrayList<>());
                                program.setStartTimeStamp(new ArrayList<>());
                                program.setPullDomain(new ArrayList<>());
                            }
                            // Both caches are filled before the destroyed check, so the program
                            // stays available even when the fragment cannot be added.
                            programsByDate.put(date, program);
                            Fragment fragment = createProgramFragment(program, date, fromResult);
                            dateFragments.put(date, fragment);
                            if (!childFragmentManager.isDestroyed()) {
                                FragmentTransaction ft = childFragmentManager.beginTransaction();
                                ft.add(R.id.program_container, fragment);
                                // The selected date may have changed while the request was
                                // running; a response for another date is added hidden and is
                                // shown later from the cache.
                                if (selectedDate.equals(date)) {
                                    ft.show(fragment);
                                } else {
                                    ft.hide(fragment);
                                }
                                if (!childFragmentManager.isDestroyed()) {
                                    ft.commitNow();
                                }
                            }
                        }
                    }
                });
    }

    // 权限请求流程
    private void requestOverlayPermission() {
        openOverlaySettings(baseActivity);
    }

    public static BroadCastFragment newInstance(Bundle bundle) {
        BroadCastFragment fragment = new BroadCastFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The arguments store the current playUrl and authCode values, so later changes to those
     * fields do not reach fragments that already exist; resetAndReload recreates them instead.
     * "first" takes fromResult.
     */
    private Fragment createProgramFragment(Program program, String date, boolean fromResult) {
        if (programListener == null) {
            initProgramListener();
        }
        ProgramListFragment fragment = new ProgramListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("program", program);
        bundle.putString("date", date);
        bundle.putBoolean("first", fromResult);
        bundle.putString("url", playUrl);
        bundle.putString("auth", authCode);
        fragment.setArguments(bundle);
        fragment.setListener(programListener);
        fragment.setResultLauncher(resultLauncher);
        fragment.setUserVisible(isUserVisible());
        return fragment;
    }


    /**
     * Does nothing until a domain is chosen. Fragments are removed synchronously before both maps
     * are cleared, so no child stays attached without a map entry.
     */
    private void resetAndReload() {
        if (currentDomain == null) return;
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        for (Fragment fragment : dateFragments.values()) {
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        ft.commitNow();
        dateFragments.clear();
        programsByDate.clear();

        // The auth request's finish callback calls showDateFragment, which rebuilds the selected
        // date under the new domain.
        requestAuthCode(currentDomain.getId());
    }

    /**
     * EventBus delivers this on the main thread; the null check covers events that arrive while
     * the scroll view field is unset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent event) {
        if (programScrollView != null) {
            programScrollView.onPlayingUpdate(event);
        }
    }

    /**
     * Shows the permission prompt when overlay drawing is not allowed; onResume loads domains only
     * when this returns true.
     */
    public final boolean checkOverlayPermission() {
        if (!Settings.canDrawOverlays(baseActivity)) {
            permissionView.setVisibility(View.VISIBLE);
            return false;
        }
        permissionView.setVisibility(View.GONE);
        return true;
    }

    /**
     * The callback object is created on the first call only, so the source that error retries use
     * is the one captured on that first call.
     */
    public final void requestAuthCode(final String source) {
        if (authCodeFetcher == null) {
            authCodeFetcher = new AuthObserver(baseActivity, this, new AuthObserver.AuthCallback() {
                @Override
                public void onAuthSuccess(String token, String expire, String origin, String snap, String weekly) {
                    authCode = token;
                    if (liveSource != null) {
                        liveSource.setAuth(authCode);
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // The retry is sent before the counter is increased: errors at counts 0 and 1
                    // retry, and the third error shows the toast.
                    if (retryCount < 2) {
                        requestAuthCode(source);
                        retryCount++;
                    } else {
                        ToastUtil.show("获取鉴权码失败");
                    }
                }

                @Override
                public void finish() {
                    showDateFragment();
                }
            });
        }
        authCodeFetcher.requestAuth(source);
    }

    /**
     * Resets the grid to the last seven days with today selected, then reloads domains; the domain
     * request's onFinish stops the refresh animation.
     */
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        initDateItems();
        dateAdapter.setItems(dateItems, 0);
        dateAdapter.notifyDataSetChanged();
        loadDomains();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_broadcast;
    }

    /**
     * Builds today first and then steps back one day at a time: index 0 is today and index 6 is
     * six days ago.
     */
    public final void initDateItems() {
        dateItems = new ArrayList<>();
        DateHelper helper = new DateHelper();
        for (int i = 0; i < 7; i++) {
            DateItem item = new DateItem(helper.getWeekText(), helper.getDayText(), helper.format("yyyy-MM-dd"));
            dateItems.add(item);
            helper.addDays(-1);
        }
        selectedDate = dateItems.get(0).getRequestString();
    }

    /**
     * Reads the "broadcast" key from the page parameters JSON. Any failure leaves broadcastUrl
     * null, and loadDomains then does nothing.
     */
    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (pageParams != null) {
            try {
                broadcastUrl = new JSONObject(pageParams).getString("broadcast");
            } catch (Exception e) {
                // Ignored
            }
        }
        // Registers only once even if arguments are read again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResumed() {
    }

    /**
     * Clearing currentDomain makes the next onResume load domains again for the new view.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        currentDomain = null;
        childFragmentManager = getChildFragmentManager();
        permissionView.setMessage("请开启悬浮窗权限，以在退出页面后使用悬浮窗继续播放");
        permissionView.setOnConfirmClickListener(this::requestOverlayPermission);
        programScrollView.setListener(this::onDomainSelected);
        refreshLayout.setOnRefreshListener(this);

        initDateItems();
        dateAdapter = new DateAdapter(baseActivity, dateItems);
        dateGrid.setAdapter(dateAdapter);
        dateGrid.setOnItemClickListener(this::onDateSelected);
    }

    /**
     * Acts only when a different domain id is chosen. If the pull JSON has no readable "m3u8"
     * entry, it returns after updating the cover and does not reload the date lists.
     */
    public final void onDomainSelected(Domain domain) {
        if (!Objects.equals(currentDomain.getId(), domain.getId())) {
            currentDomain = domain;
            coverView.setCurrent(domain);
            try {
                playUrl = new JSONObject(domain.getPull()).getString("m3u8");
            } catch (JSONException e) {
                // do nothing
                return;
            }
            resetAndReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Domains load only once permission is granted and no domain is set, so an ordinary resume
        // does not refetch them.
        if (checkOverlayPermission() && currentDomain == null) { // 已有权限
            loadDomains();
        }
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        coverView = view.findViewById(R.id.broadcast_cover);
        programScrollView = view.findViewById(R.id.program_scroll);
        dateGrid = view.findViewById(R.id.date_table);
        permissionView = view.findViewById(R.id.permission_first_view);
    }

    /**
     * Updates the key before showDateFragment, which reads selectedDate to pick the fragment.
     */
    public final void onDateSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedDate = dateItems.get(position).getRequestString();
        dateAdapter.setSelection(position);
        showDateFragment();
    }

    /**
     * A missing broadcastUrl skips the request entirely. A code 200 response makes the first
     * domain current, replacing any earlier choice, and then triggers a full reload.
     */
    public void loadDomains() {
        if (broadcastUrl == null) {
            return;
        }

        Retrofit retrofit = RetrofitProvider.getInstance(baseActivity).createRetrofit();
        retrofit.create(LiveApi.class).getGroupDomains(broadcastUrl, 1)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(baseActivity) {

                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onData(Object obj) {
                        handleResult((Result) obj);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            List<Domain> domains = (List<Domain>) result.getData();
                            coverView.setData(domains);
                            programScrollView.setData(domains);
                            // On an empty list currentDomain stays as it was. If it is still null,
                            // nothing more is loaded.
                            if (!domains.isEmpty()) {
                                currentDomain = domains.get(0);
                                coverView.setCurrent(currentDomain);
                            }
                            if (currentDomain == null) {
                                return;
                            }
                            try {
                                JSONObject pull = new JSONObject(currentDomain.getPull());
                                playUrl = pull.getString("m3u8");
                            } catch (JSONException e) {
                                // do nothing
                                return;
                            }
                            resetAndReload();
                        }
                    }
                });
    }

    /**
     * Sets the selected index to -1 in every cached list fragment.
     */
    public void refreshProgramLists() {
        for (String date : dateFragments.keySet()) {
            Fragment fragment = dateFragments.get(date);
            if (fragment instanceof ProgramListFragment) {
                ((ProgramListFragment) fragment).setSelectedIndex(-1);
            }
        }
    }
}
