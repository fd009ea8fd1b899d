/*
 * Shows a page made only of server-configured elements, stacked in a LinearLayout inside a
 * NestedScrollView under pull-to-refresh. onViewReady registers with EventBus and sets up scroll
 * tracking, which also builds the element loader. Each refresh calls loadElements, and a
 * successful load replaces the container's views through renderElements. The requesting flag
 * allows one element request at a time, and onResume resends a request whose flag was still set. A
 * one-thread scheduler reports the page as not scrolling once more than one second passes without
 * a scroll.
 */
package com.selveno.bdarticles.fragment;

import app.article.ElementLoader;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import ui.builder.ElementRenderer;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DTIYNoChannelFragment extends ElementBaseFragment implements OnRefreshListener {

    public LinearLayout container;
    public CustomSmartRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    public ElementLoader elementLoader;
    public List elements;
    /**
     * True while an element request is pending; loadElements refuses a second request while it is
     * set.
     */
    public boolean requesting;
    public ScheduledExecutorService scheduler;
    public long lastScrollTime;
    public LoadingView loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diy_no_channel;
    }

    @Override
    public void initView(View view) {
        container = view.findViewById(R.id.container);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
        scrollView = view.findViewById(R.id.scroll_view);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registration is checked first, so a repeated onViewReady does not register twice;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initScrollTracking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flag left set would make every later loadElements show the toast and return, so it is
        // cleared and the request is resent.
        if (requesting) {
            requesting = false;
            loadElements();
        }
    }

    private void initScrollTracking() {
        refreshLayout.setOnRefreshListener(this);
        lastScrollTime = System.currentTimeMillis();
        // A scheduler from an earlier call is shut down before a new one replaces it, and
        // onDestroy shuts down the last one.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread every second. With lastScrollTime 5000 and now
                // 6200, the 1200 ms gap exceeds the one-second window and the page is reported
                // idle.
                if (System.currentTimeMillis() - lastScrollTime > 1000) {
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, DTIYNoChannelFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (presenter != null) {
                    presenter.getEventNotifier().notifyScroll();
                }
                // Each scroll resets the idle window and reports scrolling to resultLauncher.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, DTIYNoChannelFragment.this);
                }
            }
        });
        // The loader is built here, so onRefresh depends on onViewReady having run first.
        initLoader();
    }

    private void initLoader() {
        elementLoader = new ElementLoader(0, getActivity(), new ElementLoader.ElementCallback() {

            @Override
            public void onLoading() {
                // Ends the refresh header as soon as the request starts, passing false.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(List data) {
                elements = data;
                renderElements();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // The loading view is faded only while it is still visible.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.fadeOut();
                }
                // requesting is cleared here as well, so a failed load does not block later refreshes.
                requesting = false;
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadElements();
    }

    private void loadElements() {
        if (requesting) {
            // A duplicate request shows a toast and sends nothing.
            ToastUtil.show("正在请求中，请稍后..");
            return;
        }
        requesting = true;
        elementLoader.loadElements(pageId);
    }

    private void renderElements() {
        container.removeAllViews();
        // Null entries are skipped, and an element whose body renders as null is dropped along
        // with its top and bottom views.
        for (Object obj : elements) {
            Element element = (Element) obj;
            if (element == null) {
                continue;
            }
            View topView = ElementRenderer.createTopView(element, baseActivity);
            View body = presenter.renderElement(element, baseActivity, container);
            View bottomView = ElementRenderer.createBottomView(element, baseActivity);
            if (body == null) {
                continue;
            }
            if (topView != null) {
                container.addView(topView);
            }
            container.addView(body);
            if (bottomView != null) {
                container.addView(bottomView);
            }
        }
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        // The request counts as done after a successful render.
        requesting = false;
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // Starts a refresh through the refresh layout after the base class marks the page
        // refreshed.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
