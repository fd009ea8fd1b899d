/*
 * Lists the media items of one group and caches the fetched list in ListStore under groupId, so a
 * later onViewReady reuses it without a request. onViewReady reads the cache, registers with
 * EventBus and builds the adapter. If nothing is cached, loadData fetches by city when typeId is
 * "-1" and otherwise by group, then stores and shows the result. markLoginChecked also triggers a
 * reload. A scroll listener animates rows newly revealed at either edge, and together with a
 * one-thread scheduler it reports scrolling state to resultLauncher.
 */
package com.selveno.bdarticles.fragment;





import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import data.remote.MediaApi;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.adapter.AdapterCallbacks;
import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.list.ChildrenListView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import event.SubscribeEvent;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import webbridge.ListStore;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

public class VerticalTabFragment extends CheckLoginFragment {

    public ChildrenListView listView;
    /**
     * True exactly when typeId is "-1". It picks the endpoint in loadData and is passed to the
     * adapter.
     */
    public boolean isAllType;
    public String groupId;
    public String typeId;

    public AdapterCallbacks adapter;


    /**
     * Visible range from the previous onScroll. -1 until the first callback, which suppresses
     * animation on that first call.
     */
    public int firstVisible = -1;
    public int lastVisible = -1;

    /**
     * The same list that is stored in ListStore. The click handler indexes into it by adapter
     * position.
     */
    public List dataList;

    public long lastInteractionTime;

    private ScheduledExecutorService scheduler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vertical_tab;
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            // These lowercase keys match the ones written in onSaveInstanceState.
            groupId = arguments.getString("groupid");
            typeId = arguments.getString("typeid");
            isAllType = "-1".equals(typeId);
        }
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.list);
    }

    @Override
    public void markLoginChecked() {
        super.markLoginChecked();
        // Reloads from the network even if a cached list was already shown.
        loadData();
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // Read before initAdapter, but shown only after the adapter exists, because updateAdapter
        // does nothing without one.
        dataList = ListStore.getInstance().getList(groupId);
        // Guarded because onViewReady can run more than once, and EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initAdapter();
        if (dataList == null) {
            loadData();
        } else {
            updateAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString("groupid");
            typeId = savedInstanceState.getString("typeid");
            // Restores the ids saved in onSaveInstanceState and recomputes isAllType from typeId.
            isAllType = "-1".equals(typeId);
        }
    }

    @Override
    public void onDestroy() {
        if (scheduler != null) {
            // shutdownNow also interrupts a running tick. Nulling the field keeps the executor
            // from being reused.
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("groupid", groupId);
        outState.putString("typeid", typeId);
    }

    private void initAdapter() {
        // Without an activity, no adapter, ticker or scroll listener is set up, and updateAdapter
        // becomes a no-op.
        if (getActivity() != null) {
            adapter = new AdapterCallbacks(getActivity(), R.layout.single_media_item, isAllType);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AdapterCallbacks.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Intent intent = new Intent(getActivity(), MediaPageActivity.class);
                    // The item is cast to Serializable, so list elements must implement it or the
                    // click throws ClassCastException.
                    intent.putExtra("data", (Serializable) dataList.get(position));
                    intent.putExtra("position", position);
                    intent.putExtra("isArea", "-1".equals(typeId));
                    startActivity(intent);
                }
            });

            lastInteractionTime = System.currentTimeMillis();
            if (scheduler != null) {
                scheduler.shutdownNow();
            }
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Once more than 2000 ms have passed since the last onScroll, not-scrolling is
                    // reported on every one-second tick.
                    if (System.currentTimeMillis() - lastInteractionTime > 2000) { // 2秒无交互
                        if (resultLauncher != null) {
                            resultLauncher.setScrolling(false, VerticalTabFragment.this);
                        }
                    }
                }
            }, 1, 1, TimeUnit.SECONDS);

            listView.setOnScrollListener(null);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Animation runs only once a previous visible range is known.
                    boolean shouldAnim = firstVisible != -1 && lastVisible != -1;

                    // Example: firstVisibleItem 4 with 5 visible gives last 8.
                    int last = firstVisibleItem + visibleItemCount - 1;
                    if (shouldAnim) {
                        // Animates rows above the previous first. Example: previous first 6, now
                        // 4, so children 0 and 1 (positions 4 and 5) bounce in.
                        for (int x = 0; x + firstVisibleItem < firstVisible; x += 1) {
                            View v = absListView.getChildAt(x);
                            if (v == null) {
                                continue;
                            }
                            YoYo.with(Techniques.BounceInRight)
                                    .delay(0)
                                    .duration(1000)
                                    .repeat(0)
                                    .playOn(v);
                        }
                        int offset = 0;
                        // Animates rows past the previous last, newest first. Example: previous
                        // last 8, now 10, so child indexes for positions 10 and 9 animate and the
                        // loop stops at 8.
                        while (last - offset > lastVisible) {
                            int poi = last - offset - firstVisibleItem;
                            View v = absListView.getChildAt(poi);
                            YoYo.with(Techniques.BounceInRight)
                                    .delay(0)
                                    .duration(1000)
                                    .repeat(0)
                                    .playOn(v);
                            offset += 1;
                        }
                    }
                    // Stored for comparison on the next scroll callback.
                    firstVisible = firstVisibleItem;
                    lastVisible = last;

                    lastInteractionTime = System.currentTimeMillis();
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(true, VerticalTabFragment.this);
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(SubscribeEvent rel) {
        if (adapter != null) {
            adapter.onSubscribeChanged(rel);
        }
    }

    private void loadData() {
        if (isAllType){
            MediaApi api = RetrofitProvider.getInstance(getActivity())
                    .createRetrofit()
                    .create(MediaApi.class);
            ((ObservableSubscribeProxy) api.getMediaByCity(groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onData(Object o) {
                            handleResult((Result) o);
                        }

                        @Override
                        public void onFinish() {

                        }

                        public void handleResult(Result result){
                            // A code other than 200 leaves both dataList and the cache unchanged.
                            if (result.getCode() != 200) {
                                return;
                            }
                            dataList = (List) result.getData();
                            // Cached so the next onViewReady for this group skips the request.
                            ListStore.getInstance().putList(groupId, dataList);
                            updateAdapter();
                        }
                    });
        } else {
            MediaApi api = RetrofitProvider.getInstance(getActivity())
                    .createRetrofit()
                    .create(MediaApi.class);
            ((ObservableSubscribeProxy) api.getMediaList(groupId,0,1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onData(Object o) {
                            handleResult((Result) o);
                        }

                        @Override
                        public void onFinish() {

                        }

                        public void handleResult(Result result){
                            // Same handling as the city branch; non-200 replies are ignored.
                            if (result.getCode() != 200) {
                                return;
                            }
                            dataList = (List) result.getData();
                            ListStore.getInstance().putList(groupId, dataList);
                            updateAdapter();
                        }
                    });
        }
    }

    private void updateAdapter(){
        // Does nothing when no adapter was created; dataList still holds the data.
        if (adapter != null) {
            adapter.setItems(dataList);
        }
    }
}
