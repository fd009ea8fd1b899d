/*
 * Coordinates a NestedScrollView whose only child holds a header (first child) and a list area
 * (second child) sized to this view's height. Upward nested scrolls are taken by this view until
 * the header is scrolled past. A downward fling is recorded, and when scrolling hits the bottom
 * the distance left over is handed to the first vertically scrollable RecyclerView inside the list
 * area. onFinishInflate must run before measuring, since onMeasure uses listContainer.
 */
package com.selveno.bdviews.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.fling.FlingPhysics;

@SuppressWarnings("all")
public class NestedScrollLayout extends NestedScrollView {
    /**
     * Header view; its measured height is how far this view scrolls before nested lists get the
     * upward scroll.
     */
    public ViewGroup contentContainer;
    //列表容器
    public ViewGroup listContainer;
    //滚动监听
    public ScrollListener scrollListener;
    //滚动距离
    public int scrolledDistance;
    //被传递的惯性滚动速度
    public int flingVelocity;
    //惯性滚动帮助类
    public FlingPhysics flingHelper;

    public NestedScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupScrollListener();
    }

    private void setupScrollListener() {
        // Built in the constructor every other constructor chains to, so it exists before any
        // fling or scroll callback.
        flingHelper = new FlingPhysics(getContext());
        setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            handleScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }

    /**
     * 判断内层列表是否获取fling事件
     */
    public final void flingNestedRecycler() {
        if (flingVelocity != 0) {
            // Leftover distance is flingHelper's distance for the recorded velocity minus what
            // this view scrolled since the fling; e.g. 3000 projected and 1200 scrolled flings the
            // list with flingHelper's velocity for 1800.
            double splineFlingDistance = flingHelper.splineFlingDistance(flingVelocity);
            if (splineFlingDistance > scrolledDistance) {
                RecyclerView recycler = findScrollableRecycler(listContainer);
                if (recycler != null) {
                    recycler.fling(0, flingHelper.splineFlingVelocity(splineFlingDistance - scrolledDistance));
                }
            }
        }
        // Always cleared, so reaching the bottom again without a new fling hands nothing on.
        scrolledDistance = 0;
        flingVelocity = 0;
    }

    /**
     * 获取最适合下次滚动的recyclerview
     */
    public final RecyclerView findScrollableRecycler(ViewGroup container) {
        // Depth-first in child order: a direct vertically scrollable RecyclerView wins, otherwise
        // each ViewGroup child is searched; null if none is found.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RecyclerView &&
                    ((RecyclerView) child).getLayoutManager().canScrollVertically()) {
                return (RecyclerView) child;
            }
            if (container.getChildAt(i) instanceof ViewGroup) {
                RecyclerView recyclerView = findScrollableRecycler((ViewGroup) container.getChildAt(i));
                if (recyclerView != null && recyclerView.getLayoutManager().canScrollVertically()) {
                    return recyclerView;
                }
            }
        }
        return null;
    }

    public final void handleScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //滚动到底
        if (scrollY == getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            flingNestedRecycler();
        }
        //累积滚动距离
        scrolledDistance += (scrollY - oldScrollY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public void fling(int velocityY) {
        // A new fling restarts the distance count; only downward (positive) velocities are kept
        // for the hand-off.
        scrolledDistance = 0;
        super.fling(velocityY);
        //fling方向向下
        if (velocityY > 0) {
            flingVelocity = velocityY;
        } else {
            flingVelocity = 0;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Requires child 0 to be a ViewGroup with at least two children; the casts and lookups
        // fail otherwise.
        contentContainer = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
        listContainer = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //内层列表的高度和scrollview高度一致
        ViewGroup.LayoutParams params = listContainer.getLayoutParams();
        // The list area matches the viewport height, so it fills the screen once the header
        // scrolls away.
        params.height = getMeasuredHeight();
        listContainer.setLayoutParams(params);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        //上滑时，如果当前scrollview还可继续滚动，优先scrollview滚动
        if (dy > 0) {
            int scrollY = getScrollY();
            // With header 600, scrollY 500 and dy 50, this view scrolls by 50 and reports all 50
            // as consumed, so the nested list doesn't move.
            int totalScrollDistance = contentContainer.getMeasuredHeight();
            if (scrollY < totalScrollDistance) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
    }

    public void setListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
