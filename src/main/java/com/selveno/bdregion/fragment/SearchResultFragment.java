/*
 * Shows search results for one keyword in two sections: a user list fed by a search asking for 2
 * results, and a paged two-column staggered grid of the other results. Every refresh issues two
 * presenter searches, one with type 3 and one with types 0, 1 and 4. A shared callback tells the
 * two apart by the type it reports, fills the matching adapter and shows the no-data view only
 * when both adapters are empty. Following a user goes through ActionManager, whose success posts a
 * FollowEvent that this fragment also receives to flip that user's follow state. The keyword comes
 * from the "text" argument and is replaced later through onLoadingMessage.
 */
package com.selveno.bdregion.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.SearchResultAdapter;
import com.selveno.bdregion.adapter.UserSearchAdapter;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregion.entity.search.UserSearchItem;
import com.selveno.bdregion.view.SearchNoData;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.gson.JsonSyntaxException;

import json.JsonParserHolder;

import app.util.DisplayUtils;

import event.FollowEvent;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

import app.region3.ActionManager;
import app.region3.CircleSearchPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SearchResultFragment extends BaseFragment
        implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    public TextView userMoreView;
    public NoScrollListview userList;
    public RecyclerView circleList;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout userContainer;
    public SearchNoData noDataView;
    public TextView circleTitle;

    public UserSearchAdapter userAdapter;
    public SearchResultAdapter circleAdapter;

    public CircleSearchPresenter dataLoader;
    /**
     * page is 0-based here. It is the next grid page to request and grows by one only when a grid
     * response is non-empty.
     */
    public int page = 0, pageSize = 8;
    public String keyword;

    public ActionManager followHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            keyword = arguments.getString("text");
        }
    }

    @Override
    public void initView(View parent) {
        userMoreView = (TextView) parent.findViewById(R.id.user_more);
        userList = (NoScrollListview) parent.findViewById(R.id.user_list);
        circleList = (RecyclerView) parent.findViewById(R.id.circle_list);
        refreshLayout = (CustomSmartRefreshLayout) parent.findViewById(R.id.refresh);
        userContainer = (LinearLayout) parent.findViewById(R.id.user_container);
        noDataView = parent.findViewById(R.id.no_data);
        circleTitle = parent.findViewById(R.id.circle_title);
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        userMoreView.setOnClickListener(this);

        // Only successful FOLLOW actions are broadcast, each stamped with the current time.
        // doFollowSuccess on this same fragment picks the event up.
        followHelper = new ActionManager(new ActionManager.Listener() {
            @Override
            public void onSuccess(ActionManager.ActionType type, String objId, int day) {
                if (type == ActionManager.ActionType.FOLLOW) {
                    EventBus.getDefault().post(new FollowEvent(objId, System.currentTimeMillis()));
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }, this, getActivity());

        userAdapter = new UserSearchAdapter(getActivity());
        // The follow button hands the clicked user's id to searchKeyword, which asks followHelper
        // to follow it.
        userAdapter.setFollowClickListener((userId)->{
            searchKeyword(userId);
        });
        userList.setAdapter(userAdapter);
        userList.setLayoutManager(new LinearLayoutManager(getActivity()));

        circleAdapter = new SearchResultAdapter(getActivity(), (position, item) -> {
            openCircle(position, item);
        });
        // Gives the grid 1 dp of padding on every side.
        int space = DisplayUtils.dpToPx(getActivity(), 1);
        circleList.setPadding(space, space, space, space);
        circleList.setAdapter(circleAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the scroll listener below invalidates span assignments on every
        // scroll-state change so the two columns are laid out again.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        circleList.setLayoutManager(layoutManager);
        circleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });




        dataLoader = new CircleSearchPresenter(getActivity(), this, new CircleSearchPresenter.SearchCallback() {
            @Override
            public void onResults(List<CircleSearchItem> list, int type) {
                // Type 3 results are users. Each item's objInfo JSON is parsed into a
                // UserSearchItem, and its photo, name and id are then overwritten from the search
                // item. Entries that parse to null or throw JsonSyntaxException are dropped, so 2
                // results with one bad JSON show 1 user. User results always replace the list and
                // never append.
                if (type == 3) {
                    // 用户搜索
                    if (list == null || list.isEmpty()) {
                        userContainer.setVisibility(View.GONE);
                        userAdapter.setItems(new ArrayList<>());
                    } else {
                        userContainer.setVisibility(View.VISIBLE);
                        List<UserSearchItem> userList = new ArrayList<>();
                        for (CircleSearchItem item : list) {
                            try {
                                UserSearchItem user = JsonParserHolder.getInstance().getParser().fromJson(item.getObjInfo(), UserSearchItem.class);
                                if (user == null) {
                                    continue;
                                }
                                user.setPhoto(item.getPhoto());
                                user.setName(item.getObjTitle());
                                user.setId(item.getObjId());
                                userList.add(user);
                            } catch (JsonSyntaxException e) {
                                // 解析失败的条目直接跳过
                            }
                        }
                        userAdapter.setItems(userList);
                    }
                } else {
                    // Grid results replace the list on page 0 and append on later pages. list must
                    // be non-null here, because isEmpty is called on it without a check.
                    if (page == 0) {
                        circleAdapter.setItems(list);
                    } else {
                        circleAdapter.appendItems(list);
                    }
                    if (!list.isEmpty()) page++;

                    // Visibility follows the adapter's total count, not this page, so an empty
                    // later page keeps earlier results on screen.
                    if (circleAdapter.getItemCount() == 0) {
                        circleList.setVisibility(View.GONE);
                        circleTitle.setVisibility(View.GONE);
                    } else {
                        circleList.setVisibility(View.VISIBLE);
                        circleTitle.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after either response and reflects whatever both adapters hold at that
                // moment.
                if (userAdapter.getItemCount() == 0 && circleAdapter.getItemCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }else{
                    noDataView.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Ends both the refresh and load-more animations no matter which request finished.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        // The initial load asks for users with page 0 and size 2, then the first grid page using
        // the page field, which is still 0 here.
        dataLoader.search(0, 2, keyword, 3);
        dataLoader.search(page, pageSize, keyword, 0, 1, 4);

    }

    public final void openCircle(int position, CircleSearchItem item) {
        // Only type 0 (or untyped, shown as circle) items open a circle. Other types are ignored
        // without any feedback.
        if (item.getType() == null || item.getType().intValue() == 0) {
            // Re-reads the entry from the adapter by position to get a CircleItem with its id and
            // divcol. A null result shows a retry toast instead.
            CircleItem circleItem = circleAdapter.getCircleItem(position);
            if (circleItem != null) {
                RouteDispatcher.openCirclePlay(baseActivity, circleItem.getId(), circleItem.getDivcol());
            } else {
                ToastUtil.show("找不到信息，请刷新重试");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Receives the clicked user's id from userAdapter and passes it to followHelper.follow
     * together with -1 and 2.
     */
    private void searchKeyword(String keyword) {
        followHelper.follow(keyword, -1, 2);


    }

    /**
     * Does nothing until setTabChangeListener has been called.
     */
    public final void dispatchTabChange(int index) {
        if (tabChangeListener != null) {
            tabChangeListener.onTabSelected(index);
        }
    }

    @Override
    public void onClick(View v) {
        // The user_more view asks the tab listener to switch to index 4.
        if (v.getId() == R.id.user_more) {
            dispatchTabChange(4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event) {
        // Guarded because the fragment registers for events in onViewReady before userAdapter is
        // created.
        if(userAdapter != null) {
            userAdapter.toggleFollow(event.getUserId());
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 搜索用户，每次搜索两个
        dataLoader.search(0, 2, keyword, 3);
        // Only the grid resets its page, because the user search always asks for page 0.
        page = 0;
        dataLoader.search(page, pageSize, keyword, 0, 1, 4);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Requests the next grid page, and the user section is not paged.
        dataLoader.search(page, pageSize, keyword, 0, 1, 4);
    }

    @Override
    public void onLoadingMessage(String message) {
        // 搜索关键词变更
        this.keyword = message;
        // autoRefresh runs onRefresh, which restarts both searches from page 0 with the new
        // keyword.
        refreshLayout.autoRefresh();
    }

    public static SearchResultFragment newInstance(Bundle bundle) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
    /**
     * Callback for tab switch requests, set through setTabChangeListener and invoked by
     * dispatchTabChange.
     */
    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }

    public OnTabChangeListener tabChangeListener;

}
