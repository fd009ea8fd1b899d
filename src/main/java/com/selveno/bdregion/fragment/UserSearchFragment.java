/*
 * Shows a paged list of users matching a search query inside a pull-to-refresh layout, parsing
 * each raw search result into a UserSearchItem. readArguments takes the query and registers for
 * EventBus, and onViewReady wires the refresh listeners, adapter, follow helper and presenter.
 * onViewReady uses the views that initView finds, so initView must have run first. pageIndex is
 * shared state: resume, refresh and a new query reset it to 0 so results replace the list, while
 * load-more sends the current value so results are appended. A successful follow is broadcast as a
 * FollowEvent, and every registered instance toggles that user in its adapter.
 */
package com.selveno.bdregion.fragment;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.UserSearchAdapter;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregion.entity.search.UserSearchItem;
import com.selveno.bdregion.view.SearchNoData;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.FollowEvent;

import java.util.ArrayList;
import java.util.List;

import json.JsonParserHolder;

import org.greenrobot.eventbus.ThreadMode;

import app.region3.ActionManager;
import app.region3.CircleSearchPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import toast.ToastUtil;

/**
 * 搜索，用户
 */
public class UserSearchFragment extends BaseFragment
implements OnRefreshListener,OnLoadMoreListener {

    public RecyclerView searchList;
    public CircleSearchPresenter searchPresenter;
    public UserSearchAdapter adapter;
    public CustomSmartRefreshLayout refreshLayout;
    /**
     * Index of the next page to request; when it is 0 at the time results arrive, onResults
     * replaces the adapter's items instead of appending.
     */
    public int pageIndex = 0;
    public int pageSize = 15;
    public ActionManager followHelper;
    public SearchNoData noDataView;
    public String searchText;

    public static UserSearchFragment newInstance(Bundle bundle) {
        UserSearchFragment fragment = new UserSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_single;
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            searchText = arguments.getString("text");
        }
        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // which would happen if readArguments ran again on this instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResumed() {
        // Each resume searches again from the first page, so onResults replaces the list.
        pageIndex = 0;
        searchPresenter.search(pageIndex, pageSize, searchText, 3);
    }

    @Override
    public void onViewReady() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Only FOLLOW successes are posted; the adapter is not changed here but in doFollowSuccess
        // when the posted event comes back, so every subscribed list updates the same way.
        followHelper = new ActionManager(new ActionManager.Listener() {
            @Override
            public void onSuccess(ActionManager.ActionType type, String id, int status) {
                if(type == ActionManager.ActionType.FOLLOW){
                    //通告关注/取消

                    EventBus.getDefault().post(new FollowEvent(id, System.currentTimeMillis()));

                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        },this,getActivity());
        adapter = new UserSearchAdapter(getActivity());
        adapter.setFollowClickListener(id -> {
            followUser(id);
        });
        searchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchList.setAdapter(adapter);

        searchPresenter = new CircleSearchPresenter(getActivity(), this,
                new CircleSearchPresenter.SearchCallback() {
            @Override
            public void onResults(List data, int totalCount) {
                // Each element is cast to CircleSearchItem, so any other element type throws a
                // ClassCastException; an item whose objInfo is not valid JSON, or parses to null,
                // is skipped rather than failing the whole page.
                List<UserSearchItem> users = new ArrayList<>();
                for (Object item : data) {
                    CircleSearchItem searchItem = (CircleSearchItem)item;
                    UserSearchItem userInfo = null;
                    try {
                        userInfo = JsonParserHolder.getInstance().getParser()
                                .fromJson(searchItem.getObjInfo(),UserSearchItem.class);
                    } catch (JsonSyntaxException e) {
                        continue;
                    }
                    if (userInfo == null) {
                        continue;
                    }
                    // Photo, name and id always come from the outer search item, overriding
                    // whatever the parsed JSON held.
                    userInfo.setPhoto(searchItem.getPhoto());
                    userInfo.setName(searchItem.getObjTitle());
                    userInfo.setId(searchItem.getObjId());

                    users.add(userInfo);
                }

                // The empty view only appears for an empty first page; e.g. page 0 with no users
                // shows it, but an empty later page just appends nothing and keeps it hidden.
                if (pageIndex == 0){
                    if (users.isEmpty()){
                        noDataView.setVisibility(View.VISIBLE);
                    }else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.setItems(users);
                }else {
                    adapter.appendItems(users);
                    noDataView.setVisibility(View.GONE);
                }

                // The index advances only when this page produced users: page 0 with 15 users
                // moves it to 1, while an empty load-more leaves it unchanged, so the next
                // load-more asks for the same page again.
                if(!users.isEmpty()) {
                    pageIndex ++;
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Both indicators are finished because the same callback serves refresh and
                // load-more, and it does not track which one started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initView(View rootView) {
        searchList = rootView.findViewById(R.id.search_list);
        refreshLayout = rootView.findViewById(R.id.refresh);
        noDataView = rootView.findViewById(R.id.no_data);
    }

    /**
     * 要求关注
     */
    private void followUser(String userId) {
        followHelper.follow(userId,-1,2);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        searchPresenter.search(pageIndex, pageSize, searchText, 3);
    }

    @Override
    public void onLoadingMessage(String query) {
        // autoRefresh starts the refresh animation and calls onRefresh, which resets pageIndex and
        // searches with the query stored here.
        searchText = query;
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event) {

        // Registration happens in readArguments, before onViewReady creates the adapter, so an
        // event can arrive while adapter is still null.
        if (adapter!=null){
            adapter.toggleFollow(event.getUserId());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        searchPresenter.search(pageIndex, pageSize, searchText, 3);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so the bus stops holding this fragment once it is
        // destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
