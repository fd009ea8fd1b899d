/*
 * Shows media grouped under type headers in one flat list. onViewReady requests every group that
 * ListStore does not yet hold, and buildList runs when the last pending request finishes, or at
 * once if none were needed. buildList lays out each header followed by its stored media, then sets
 * up the adapter, the click handling and a scroll listener. The scroll listener plays an entry
 * animation on rows that newly come into view and, together with a one-thread scheduler, reports
 * to resultLauncher whether the list is scrolling. Subscription events from EventBus flip the
 * subscribe state of the matching media and refresh the adapter.
 */
package com.selveno.bdarticles.fragment;



import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import data.remote.MediaApi;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.adapter.AdapterCallbacks;
import com.selveno.bdarticles.adapter.MediaAllAdapter;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.ChildrenRecyclerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import event.SubscribeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import webbridge.ListStore;

public class AllMediaFragment extends BaseFragment  {
    public ChildrenRecyclerView recyclerView;
    /**
     * Group headers from the arguments or the saved state; each entry is cast to MediaTypeGroup.
     */
    public ArrayList groups;
    /**
     * Flat adapter data: each group header followed by its media from ListStore; only buildList
     * fills it.
     */
    public final List items = new ArrayList<>();
    public MediaAllAdapter adapter;
    /**
     * Ids of groups whose request is still running. The value stored is items.size() at request
     * time, but only the keys are checked.
     */
    public Map pendingGroups = new HashMap<>();
    public boolean isArea = true;
    public LinearLayoutManager layoutManager;
    public ScheduledExecutorService scheduler;
    public long lastScrollTime;
    public int firstVisiblePosition = -1; // 当前第一个可见的位置
    public int lastVisiblePosition = -1; // 当前最后一个可见的位置


    /**
     * Example: group A with two stored media and group B with one give items [A, a1, a2, B, b1],
     * so adapter positions index straight into items.
     */
    private void buildList() {
        for (Object item : groups) {
            MediaTypeGroup type = (MediaTypeGroup) item;
            items.add(type);
            // A group with no list in ListStore adds only its header.
            List list = ListStore.getInstance().getList(type.getId());
            if (list != null) {
                items.addAll(list);
            }
        }
        adapter = new MediaAllAdapter(items, getActivity(), isArea);
        adapter.setListener(new AdapterCallbacks.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The clicked item is cast to Media and passed on with its position in the flat
                // list and the area flag.
                Intent intent = new Intent(getActivity(), MediaPageActivity.class);
                intent.putExtra("data", (Media) items.get(position));
                intent.putExtra("position", position);
                intent.putExtra("isArea", isArea);
                startActivity(intent);
            }
        });

        recyclerView.addItemDecoration(new SpaceItemDecoration(8));
        layoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        lastScrollTime=System.currentTimeMillis();
        // Shut down a scheduler from an earlier build so an older checker does not keep running
        // beside the new one.
        if(scheduler!=null) {
            scheduler.shutdown();
        }
        scheduler=Executors.newScheduledThreadPool(1);
        // Checks after one second, then every second; with the last scroll at t=0, the 3 s tick is
        // the first that surely reports stopped, and every later idle tick reports it again.
        scheduler.scheduleWithFixedDelay(  // 每秒检查一次是否已停止滑动超过2秒
                new Runnable() {
                    @Override
                    public void run() {
                        if(System.currentTimeMillis() - lastScrollTime > 2000&&resultLauncher!=null){
                            resultLauncher.setScrolling(false,AllMediaFragment.this);
                        }
                    }
                }, 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // On the first call both stored positions are still -1, so nothing is animated and
                // the positions are only recorded.
                boolean isChanged=firstVisiblePosition!=-1&&lastVisiblePosition!=-1;
                if(isChanged){
                    // 为新滑入屏幕顶部的条目播放动画
                    for(int i=0;first+i<firstVisiblePosition;i++){
                        View view = recyclerView.getChildAt(i);
                        YoYo.with(Techniques.BounceInRight)
                                .delay(0)
                                .duration(1000)
                                .repeat(0)
                                .playOn(view);
                    }
                    // 为新滑入屏幕底部的条目播放动画
                    for(int j=0;last-j>lastVisiblePosition;j++){
                        View view = recyclerView.getChildAt(last-j-first);
                        YoYo.with(Techniques.BounceInRight)
                                .delay(0)
                                .duration(1000)
                                .repeat(0)
                                .playOn(view);
                    }
                }

                firstVisiblePosition=first;
                lastVisiblePosition=last;
                // Each scroll restarts the idle clock that the scheduler checks.
                lastScrollTime=System.currentTimeMillis();
                if(resultLauncher!=null) {
                    resultLauncher.setScrolling(true,AllMediaFragment.this);
                }
            }
        });
    }

    /**
     * Both branches store a 200 result under groupId and build the list once the last pending group
     * finishes; a group whose request does not succeed is shown without items.
     */
    public final void loadGroup(final boolean isArea, final String groupId) {
        if (isArea) {
            // Area groups are fetched by city. The request runs on the io scheduler, results are
            // delivered on the main thread, and AutoDispose ties the subscription to the
            // fragment's lifecycle.
            RetrofitProvider.getInstance(getActivity()).createRetrofit().create(MediaApi.class)
                    .getMediaByCity(groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver<Result>(getActivity()) {

                        @Override
                        public void onFinish() {
                            // remove returns non-null only once per id, so a repeated finish for
                            // the same group cannot start another build; the list is built when
                            // the map becomes empty.
                            if (pendingGroups.remove(groupId) != null && pendingGroups.size() == 0) {
                                buildList();
                            }
                        }

                        @Override
                        public void onData(Result result) {
                            if (result.getCode() == 200) {
                                List data = (List) result.getData();
                                ListStore.getInstance().putList(groupId, data);
                            }
                        }
                    });
        } else {
            // Other groups are fetched with getMediaList, passing groupId, 0 and 1, on the same
            // threads and lifecycle binding as above.
            RetrofitProvider.getInstance(getActivity()).createRetrofit().create(MediaApi.class)
                    .getMediaList(groupId, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver<Result>(getActivity()) {

                        @Override
                        public void onFinish() {
                            if (pendingGroups.remove(groupId) != null && pendingGroups.size() == 0) {
                                buildList();
                            }
                        }

                        @Override
                        public void onData(Result result) {
                            if (result.getCode() == 200) {
                                List data = (List) result.getData();
                                ListStore.getInstance().putList(groupId, data);
                            }
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_media;
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Values are read only when arguments exist; otherwise groups stays null and isArea keeps
        // true.
        if (arguments != null) {
            groups = arguments.getParcelableArrayList("groups");
            isArea = arguments.getBoolean("isArea", true);
        }

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // EventBus throws on a second register of the same subscriber, so the guard keeps a
        // repeated onViewReady from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        for (Object item : groups) {
            MediaTypeGroup type = (MediaTypeGroup) item;
            // Only groups missing from ListStore are requested; stored ones are read straight from
            // the store in buildList.
            if (ListStore.getInstance().getList(type.getId()) == null) {
                pendingGroups.put(type.getId(), items.size());
                loadGroup(isArea, type.getId());
            }
        }
        // When every group was already stored, no request will call buildList, so it runs here.
        if (pendingGroups.size() == 0) {
            buildList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state replaces the argument values, restoring groups and isArea after the fragment
        // is recreated.
        if (savedInstanceState != null) {
            groups = savedInstanceState.getParcelableArrayList("groups");
            isArea = savedInstanceState.getBoolean("isArea", true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregister before super.onDestroy so no more events reach this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(scheduler!=null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle status) {
        super.onSaveInstanceState(status);
        status.putParcelableArrayList("groups", groups);
        status.putBoolean("isArea", isArea);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(SubscribeEvent event) {
        // Events that arrive before buildList are dropped, since there are no items yet.
        if (adapter != null) {
            for (Object item : items) {
                if (item instanceof Media) {
                    Media media = (Media) item;
                    if (media.getId().equals(event.getMediaId())) {
                        // Toggles the subscribe flag: null becomes 1, 1 becomes 0 and 0 becomes 1;
                        // the adapter then gets the whole list again.
                        media.setSubscribe(media.getSubscribe() == null ? 1 : 1 - media.getSubscribe());
                        adapter.setItems(items);
                    }
                }
            }
            adapter.setItems(items);
        }
    }
}
