/*
 * Lists recommended users in a pull-to-refresh, load-more list and lets the user follow them.
 * Loading starts in onLoginSuccess and pages through RecommendUsersPresenter using the page
 * counter. Its callback replaces or appends adapter rows and stops the refresh indicators and the
 * initial loading view. A follow tap goes from the adapter to FollowPresenter, and on success that
 * presenter posts a FollowEvent on EventBus. This activity is registered for those events between
 * initViews and onDestroy, receives them on the main thread, and toggles that user's row.
 */
package com.selveno.bdprofile.activity;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.selveno.bdprofile.R;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdprofile.adapter.CommendUserAdapter;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import event.FollowEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.login.FollowPresenter;
import app.login.RecommendUsersPresenter;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

public class CommendUserActivity extends NeedLoginActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    public RelativeLayout pageOut;
    public ImageView backButton;
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView userList;
    public LoadingView loadingView;

    public RecommendUsersPresenter dataLoader;
    public CommendUserAdapter adapter;
    public FollowPresenter commendLoader;
    /**
     * Holds the next page to request, starting at 1. It advances only after a non-empty batch and
     * resets to 1 on refresh.
     */
    public int page = 1;
    public int pageSize = 10;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_commend_user);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.refresh);
        userList = findViewById(R.id.user_list);
        loadingView = findViewById(R.id.loading);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initViews call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        commendLoader = new FollowPresenter(new FollowPresenter.FollowView() {
            @Override
            public void onFollowed(String usercode, int status) {
                // The follow result is broadcast rather than applied directly, so the row update
                // happens in doFollowSuccess. The status and position are not used here.
                EventBus.getDefault().post(new FollowEvent(usercode, System.currentTimeMillis()));
            }

            @Override
            public void error(int error, String message) {
            }
        }, this, this);
        adapter = new CommendUserAdapter(this);
        adapter.setListener(new CommendUserAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(String usercode, int position, int followState) {
                commendLoader.follow(usercode, position, followState);
            }
        });
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(adapter);

        // One callback serves the first load, refresh and load-more, so it works out what to do
        // from the page counter alone.
        dataLoader = new RecommendUsersPresenter(
                this, this, new RecommendUsersPresenter.Callback() {
            @Override
            public void onSuccess(List users) {
                // Page 1 means a first load or a refresh, so the list is replaced, and later pages
                // append.
                if (page == 1) {
                    adapter.replaceUsers(users);
                } else {
                    adapter.addUsers(users);
                }
                // For example, page 1 returns 10 users and page becomes 2. If page 2 then returns
                // none, page stays 2 and the next load-more asks for page 2 again.
                if (users.size() > 0) {
                    page++;
                }
            }

            @Override
            public void error(int error, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only the initial loading view is faded out, over 500 ms, and it is set GONE when
                // the fade ends. On later loads it is already gone, so nothing is animated.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommendUserActivity.class));
    }

    /**
     * Delegates to BaseActivity.launchActivityForResult, which takes the caller's callback for the
     * result.
     */
    public static void startForResult(BaseActivity from, ActivityResultCallback callback) {
        from.launchActivityForResult(new Intent(from, CommendUserActivity.class), callback);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoginSuccess() {
        // The first load after login uses the current page, which is 1 at that point.
        dataLoader.loadRecommendUsers(page, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        dataLoader.loadRecommendUsers(page, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event) {
        // The null check covers an event arriving while the adapter has not yet been created in
        // initViews.
        if (adapter != null) {
            adapter.toggleFollow(event.getUserId());
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Refresh resets to page 1 so that the result replaces the whole list instead of
        // appending.
        page = 1;
        dataLoader.loadRecommendUsers(page, pageSize);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onTopInset(int inset) {
        // Top padding equal to the inset keeps the content below the transparent status bar set in
        // setContentLayout.
        pageOut.setPadding(0, inset, 0, 0);
    }
}
