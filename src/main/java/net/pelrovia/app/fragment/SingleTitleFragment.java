/*
 * Shows one scrolling column of elements fetched by an ElementLoader, with pull-to-refresh and a
 * periodic idle check. onViewReady starts a one-thread scheduler that checks every second how long
 * ago the last scroll was. It then installs a scroll listener that records that time and reports
 * scrolling, and finally calls setupLoader, which creates the loader and starts the first load.
 * Loader callbacks store the list and rebuild contentLayout, close the refresh header and fade out
 * the loading view. lastScrollTime is written by the scroll listener and read on the scheduler
 * thread, and the scheduler is shut down both before it is replaced and in onDestroy.
 */
package net.pelrovia.app.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import app.circle.ElementLoader;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import net.pelrovia.app.R;

import ui.builder.ElementRenderer;

import toast.ToastUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SingleTitleFragment extends ElementBaseFragment implements OnRefreshListener {
    public LinearLayout contentLayout;
    public NestedScrollView scrollView;
    public CustomSmartRefreshLayout refreshLayout;
    /**
     * Replaced as a whole on each onLoaded; null entries are skipped when rendering and every
     * other entry is cast to Element.
     */
    public List elements;
    public LoadingView loadingView;
    public ElementLoader dataLoader;
    /**
     * Wall-clock milliseconds of the most recent scroll change, compared against the current time
     * by the scheduled idle check.
     */
    public long lastScrollTime;
    /**
     * Holds a single thread and is recreated on every onViewReady.
     */
    public ScheduledExecutorService scheduler;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh repeats the same load call used for the first load; the header is closed
        // later by finish or onLoading.
        dataLoader.loadElements(2);
    }

    @Override
    public void initView(View v) {
        contentLayout = v.findViewById(R.id.content);
        loadingView = v.findViewById(R.id.loading);
        scrollView = v.findViewById(R.id.scroll_view);
        refreshLayout = v.findViewById(R.id.refresh);
    }

    private void setupLoader() {
        dataLoader = new ElementLoader(0, getActivity(), new ElementLoader.Callback() {
            @Override
            public void finish() {
                // The fade runs only while the loading view is still visible, so later finishes do
                // not fade it again.
                refreshLayout.closeHeaderOrFooter();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.fadeOut();
                }
            }

            @Override
            public void onLoaded(List elements) {
                SingleTitleFragment.this.elements = elements;
                refreshContent();
            }

            @Override
            public void onLoading() {
                refreshLayout.closeHeaderOrFooter();
                // Each call adds a fresh NetErrView at the end of the content; its click reloads
                // and removes only that view.
                final NetErrView errView = new NetErrView(getActivity());
                errView.setClickListener(new NetErrView.ClickListener() {
                    @Override
                    public void onClick() {
                        dataLoader.loadElements(2);
                        contentLayout.removeView(errView);
                    }
                });
                contentLayout.addView(errView);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });
        // Only the refresh header is active; there is no load-more footer.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        dataLoader.loadElements(2);
    }

    private void refreshContent() {
        // Clearing first makes a reload replace the previous views instead of appending to them.
        contentLayout.removeAllViews();
        for (Object artObject : elements) {
            if (artObject == null) {
                continue;
            }
            Element element = (Element) artObject;
            View topView = ElementRenderer.createTopView(element, baseActivity);
            View artView = presenter.renderElement(element, baseActivity, contentLayout);
            View bottomView = ElementRenderer.createBottomView(element, baseActivity);
            // An element contributes nothing unless its main view is non-null; with a top view but
            // a null main view, neither is added.
            if (artView != null) {
                if (topView != null) {
                    contentLayout.addView(topView);
                }
                contentLayout.addView(artView);
                if (bottomView != null) {
                    contentLayout.addView(bottomView);
                }
            }
        }
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_title;
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        lastScrollTime = System.currentTimeMillis();
        // Stopping the previous scheduler keeps a repeated onViewReady from leaving two idle
        // timers running.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // Reports the idle state once no scrolling happened for more than two seconds
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Example: last scroll at 10000 ms and check at 12500 ms gives 2500, so idle is
                // reported; a check at 11500 ms gives 1500 and reports nothing. While idle, the
                // report repeats every second.
                long elapsed = System.currentTimeMillis() - lastScrollTime;
                if (elapsed > 2000 && resultLauncher != null) {
                    resultLauncher.setScrolling(false, SingleTitleFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                if (presenter != null) {
                    presenter.getEventNotifier().notifyScroll();
                }
                // Every scroll change resets the idle clock and reports scrolling again.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, SingleTitleFragment.this);
                }
            }
        });
        setupLoader();
    }

    @Override
    public void onDestroy() {
        // Stops the periodic idle check so it does not outlive the fragment.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }
}
