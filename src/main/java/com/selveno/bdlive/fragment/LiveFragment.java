/*
 * Builds a live page made of a square view for the first live group plus two element lists, placed
 * above and below it, each filled by its own ElementLoader for pageId. readArguments turns the
 * "domain" array in pageParams into LiveGroup objects; onViewReady starts a scroll-idle scheduler,
 * hooks the scroll listener, loads the square, then creates both loaders and starts them. Each
 * loader clears its container and renders its elements through ElementRenderer and the presenter,
 * and on finish fades out the loading view and focuses the scroll view. Scroll state goes to
 * resultLauncher, and fold changes switch the square's wide mode.
 */
package com.selveno.bdlive.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import app.circle.ElementLoader;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.LiveGroup;
import com.selveno.bdlive.view.LiveSquareView;
import com.selveno.bdviews.loading.LoadingView;

import ui.builder.ElementRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

public class LiveFragment extends ElementBaseFragment {

    public LinearLayout aboveViews;
    public LinearLayout belowViews;
    public LoadingView loadingView;
    public NestedScrollView scrollView;
    public LiveSquareView squareView;
    /**
     * LiveGroup objects parsed in readArguments; only the first is shown.
     */
    public List groups;
    public List aboveElements;
    public List belowElements;
    public ElementLoader aboveLoader;
    public ElementLoader belowLoader;

    // 用于记录最后一次滚动时间和定时任务
    public long lastScrollTime;
    /**
     * A single-thread scheduler replaced on every onViewReady and shut down in onDestroy.
     */
    public ScheduledExecutorService scheduler;

    private void focusAboveViews(){
        // Making the container focusable in touch mode lets requestFocus succeed.
        aboveViews.setFocusable(true);
        aboveViews.setFocusableInTouchMode(true);
        aboveViews.requestFocus();
    }

    private void initLoaders(){
        // Built with 0 here and 1 for the below loader; each callback writes only its own list and
        // container.
        aboveLoader = new ElementLoader(0, getActivity(), new ElementLoader.Callback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(List elements) {
                aboveElements = elements;
                // Clearing first keeps a repeated result from duplicating views.
                aboveViews.removeAllViews();
                loadAboveElements();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // The visibility check lets later finish calls skip the fade once the view is
                // gone; the fade runs 500 ms and hides the view at its end.
                if (loadingView.getVisibility() == View.VISIBLE){
                    loadingView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
                // After loading, focus goes to the scroll view.
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
            }
        });
        belowLoader = new ElementLoader(1, getActivity(), new ElementLoader.Callback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(List elements) {
                belowElements = elements;
                belowViews.removeAllViews();
                loadBelowElements();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                if (loadingView.getVisibility() == View.VISIBLE){
                    loadingView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
            }
        });
    }

    public static LiveFragment newInstance(Bundle data) {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onFolded() {
        super.onFolded();
        squareView.setWideMode(true);
    }

    /**
     * Runs from onLoaded with the list just stored; null elements, and those whose content renders
     * to null, add nothing, and each kept element adds title, content and more view in that order.
     */
    public final void loadAboveElements(){
        for (Object object:aboveElements) {
            Element element = (Element) object;
            if (element==null) continue;
            View titleView = ElementRenderer.createTopView(element, baseActivity);
            // Above elements render with aboveViews as parent; below elements pass null.
            View contentView = presenter.renderElement(element, baseActivity, aboveViews);
            View moreView = ElementRenderer.createBottomView(element, baseActivity);
            // 不显示不支持的模块
            if (contentView==null) continue;
            if (titleView!=null){
                aboveViews.addView(titleView);
            }
            aboveViews.addView(contentView);
            if (moreView!=null){
                aboveViews.addView(moreView);
            }
        }
        // 获得焦点
        aboveViews.setFocusable(true);
        aboveViews.setFocusableInTouchMode(true);
        aboveViews.requestFocus();
    }

    public final void loadBelowElements(){
        // Although it fills belowViews, it finishes by giving focus to aboveViews.
        aboveViews.setFocusable(true);
        for (Object object: belowElements) {
            Element element = (Element) object;
            if (element==null) continue;
            View titleView = ElementRenderer.createTopView(element, baseActivity);
            View contentView = presenter.renderElement(element, baseActivity, null);
            View moreView = ElementRenderer.createBottomView(element, baseActivity);
            // 不显示不支持的模块
            if (contentView==null) continue;
            if (titleView!=null){
                belowViews.addView(titleView);
            }
            belowViews.addView(contentView);
            if (moreView!=null){
                belowViews.addView(moreView);
            }
        }
        aboveViews.setFocusableInTouchMode(true);
        aboveViews.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void readArguments(Bundle data) {
        super.readArguments(data);
        // Rebuilt on each call; a parse error stops the loop but keeps groups already added, e.g.
        // three entries with the second missing "name" yield one group.
        groups = new ArrayList();
        try {
            JSONObject object = new JSONObject(pageParams);
            JSONArray array = object.getJSONArray("domain");
            for (int i = 0; i < array.length(); i++) {
                LiveGroup group = new LiveGroup();
                group.setId(array.getJSONObject(i).getString("id"));
                group.setName(array.getJSONObject(i).getString("name"));
                // program == 1 sets hasProgram; seeking is always enabled.
                group.setHasProgram(array.getJSONObject(i).getInt("program") == 1);
                group.setLiveSeekEnable(true);
                groups.add(group);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();


        // 初始化最后滚动时间
        lastScrollTime = System.currentTimeMillis();
        // 启动定时任务，每秒检查一次
        if (scheduler != null) {
            // shutdown lets a poll already running finish while stopping later ones.
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Same two-second rule as elsewhere: last scroll at 5000 ms and a poll at 7200 ms
                // gives 2200 > 2000 and reports not scrolling, again on each idle poll.
                if (currentTime - lastScrollTime > 2000) {
                    if (resultLauncher!=null){
                        resultLauncher.setScrolling(false,LiveFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        // 设置滚动监听器
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (presenter != null) {
                    // The presenter is notified of every scroll change before the timestamp is
                    // refreshed.
                    presenter.getEventNotifier().notifyScroll();
                }
                // 更新最后滚动时间
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher!=null){
                    resultLauncher.setScrolling(true,LiveFragment.this);
                }
            }
        });


        if (groups != null && !groups.isEmpty()){
            squareView.loadSquare((LiveGroup) groups.get(0));
        }
        // Loaders must exist before loadElements, so they are created here and rebuilt on each
        // onViewReady.
        initLoaders();
        aboveLoader.loadElements(pageId);
        belowLoader.loadElements(pageId);
        focusAboveViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭定时任务
        if (scheduler != null) {
            // Stops the poll task so it does not keep running after destruction.
            scheduler.shutdown();
        }
    }

    @Override
    public void initView(View view) {
        // These views stay null until this runs, and onViewReady and both loader callbacks use
        // them.
        aboveViews = view.findViewById(R.id.above_views);
        belowViews = view.findViewById(R.id.below_views);
        loadingView = view.findViewById(R.id.loading);
        scrollView = view.findViewById(R.id.scroll_view);
        squareView = view.findViewById(R.id.live_square);
    }

    @Override
    public void onUnfolded() {
        super.onUnfolded();
        squareView.setWideMode(false);
    }
}
