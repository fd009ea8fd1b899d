/*
 * Lets the user drag a single RecyclerView child leftward, with resistance, once the list is
 * scrolled to its end, then springs it back when the gesture ends. dispatchTouchEvent checks
 * isRecyclerAtEnd and offsets the RecyclerView's layout by 30% of finger travel. Each view
 * registered through setMoveViews is shifted by a smaller share of that offset. resetPosition
 * animates everything back to the rest bounds that onLayout records. onFinishInflate must find the
 * RecyclerView before any layout or touch, and an enclosing ViewPager is asked on every event not
 * to intercept.
 */
package com.selveno.bdviews.others;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LoadHorizontalLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The single RecyclerView child found in onFinishInflate; it is held as a View and cast back
     * to RecyclerView where list APIs are needed.
     */
    public View recyclerView;
    /**
     * RecyclerView bounds at the last layout pass; drag offsets and the snap-back are computed
     * from it, and touches outside its horizontal span are swallowed.
     */
    public Rect originalBounds = new Rect();
    public List<View> moveViews = new ArrayList<>();
    /**
     * Rest positions of moveViews, filled later by runnables posted in onLayout, so right after
     * layout it can be shorter than moveViews; every loop checks the index against both sizes.
     */
    public List<Rect> moveViewRects = new ArrayList<>();
    /**
     * X that the current drag offset is measured from; it is reset to the current X whenever the
     * list isn't at its end, so a drag starts from zero once the end is reached.
     */
    public float downX;
    public boolean isDragged = false;
    public int dragWidth = 0;
    public ViewParent viewPager;
    /**
     * Whether the current gesture is being passed to children; it decides whether UP and CANCEL
     * also reach super.
     */
    public boolean forwardTouch = false;

    public LoadHorizontalLayout(Context context) {
        super(context);
    }

    public LoadHorizontalLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadHorizontalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final boolean isRecyclerAtEnd() {
        RecyclerView.Adapter adapter = ((RecyclerView) recyclerView).getAdapter();
        if (adapter == null) {
            return true;
        }
        // Holds the last adapter position, not the count: with 10 items it is 9, and the list is
        // near its end once the last visible position reaches 9; an empty adapter gives -1, which
        // any position passes.
        final int itemCount = adapter.getItemCount() - 1;
        final int lastVisibleItemPosition = ((LinearLayoutManager) ((RecyclerView) recyclerView).getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisibleItemPosition >= itemCount) {
            // Takes the larger of the visible-range span and the last child index; with children
            // for positions 5 to 9 that is max(4, 4) = 4.
            int index = Math.max(lastVisibleItemPosition - ((LinearLayoutManager) ((RecyclerView) recyclerView).getLayoutManager()).findFirstVisibleItemPosition(), ((RecyclerView) recyclerView).getChildCount() - 1);
            View lastChild = ((RecyclerView) recyclerView).getChildAt(index);
            // The child's right edge is in RecyclerView coordinates, so it is compared with the
            // list's width; a clipped last item keeps the result false.
            return lastChild != null && lastChild.getRight() <= recyclerView.getRight() - recyclerView.getLeft();
        }
        return false;
    }

    /**
     * 回弹复原
     */
    public final void resetPosition() {
        if (!isDragged) {
            return;
        }
        for (int i = 0; i < moveViews.size(); i++) {
            if (i < moveViewRects.size() && moveViewRects.get(i) != null) {
                // Animates from the displaced offset (current right minus rest right) to 0 and
                // lays the view out at rest at once, so it slides back over 200 ms.
                Animation anim = new TranslateAnimation(moveViews.get(i).getRight() - moveViewRects.get(i).right, 0, 0, 0);
                anim.setDuration(200);
                moveViews.get(i).startAnimation(anim);
                moveViews.get(i).layout(moveViewRects.get(i).left, moveViewRects.get(i).top,
                        moveViewRects.get(i).right, moveViewRects.get(i).bottom);
            }
        }
        Animation anim = new TranslateAnimation(recyclerView.getRight() - originalBounds.right, 0, 0, 0);
        anim.setDuration(200);
        recyclerView.startAnimation(anim);
        recyclerView.layout(originalBounds.left, originalBounds.top,
                originalBounds.right, originalBounds.bottom);
        isDragged = false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event so an enclosing ViewPager does not take over the horizontal gesture.
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        if (recyclerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Events outside the list's horizontal span are consumed without reaching children, and
        // any drag in progress snaps back.
        if (ev.getX() >= originalBounds.right || ev.getX() <= originalBounds.left) {
            if (isDragged) {
                resetPosition();
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
            // ACTION_DOWN falls through on purpose, so moveX starts at 0 and the down event goes
            // through the same at-end test.
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) (ev.getX() - downX);
                if (isRecyclerAtEnd() && moveX < 0) {
                    // Only leftward movement at the end drags; the offset is 30% of finger travel,
                    // so -100 px becomes -30 px.
                    int offset = (int) (moveX * 0.3f);
                    recyclerView.layout(originalBounds.left + offset, originalBounds.top,
                            originalBounds.right + offset, originalBounds.bottom);
                    // Each extra view moves by offset / (rect count + 4) * (i + 3), dividing
                    // first; with 2 rects and offset -30 the step is -5, so the views move -15 and
                    // -20, less than the list.
                    int totalCount = moveViewRects.size() + 4;
                    for (int i = 0; i < moveViews.size(); i++) {
                        if (i < moveViewRects.size() && moveViews.get(i) != null && moveViewRects.get(i) != null) {
                            moveViews.get(i).layout(moveViewRects.get(i).left + offset / totalCount * (i + 3), moveViewRects.get(i).top,
                                    moveViewRects.get(i).right + offset / totalCount * (i + 3), moveViewRects.get(i).bottom);
                        }
                    }
                    isDragged = true;
                    forwardTouch = false;
                    return true;
                }
                // Not at the end, or moving right: the drag origin restarts here and the event
                // goes to children so the list scrolls normally.
                downX = ev.getX();
                isDragged = false;
                forwardTouch = true;
                resetPosition();
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Snaps back only while the list's left edge plus dragWidth is at least 0; beyond
                // that the views stay displaced.
                if (recyclerView.getLeft() + dragWidth >= 0) {
                    resetPosition();
                }
                if (forwardTouch) {
                    return super.dispatchTouchEvent(ev);
                }
                return true;
            }
            // Other actions, such as extra pointers, also snap back and are consumed.
            default: {
                resetPosition();
                return true;
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (getChildCount() > 0) {
            // Exactly one RecyclerView child is required: a second one or none throws.
            boolean exist = false;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    if (exist) {
                        throw new RuntimeException("只能存在一个RecyclerView");
                    } else {
                        exist = true;
                        recyclerView = getChildAt(i);
                    }
                }
            }
        }
        if (recyclerView == null) {
            throw new RuntimeException("子容器中必须有一个RecyclerView");
        }
        // One-shot listener: onGlobalLayout requests another layout and then removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onGlobalLayout() {
        //强制重新绘制一次
        requestLayout();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        originalBounds.set(recyclerView.getLeft(), recyclerView.getTop(),
                recyclerView.getRight(), recyclerView.getBottom());
        // Refilled through post so each rect is read after its move view has been laid out; the
        // rect order follows the order the runnables run.
        moveViewRects.clear();
        for (int i = 0; i < moveViews.size(); i++) {
            View moveView = moveViews.get(i);
            moveView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    rect.set(moveView.getLeft(), moveView.getTop(), moveView.getRight(), moveView.getBottom());
                    moveViewRects.add(rect);
                }
            });
        }
        // Keeps the nearest ViewPager ancestor, if any, for dispatchTouchEvent.
        ViewParent parent = getParent();
        for (; parent != null; parent = parent.getParent()) {
            if (parent instanceof ViewPager) {
                viewPager = parent;
                break;
            }
        }
    }

    public void setDragWidth(int dragWidth) {
        this.dragWidth = dragWidth;
    }

    public void setOnPullToLeftListener(PullToLeftListener listener) {
    }

    public void setMoveViews(View moveView) {
        // requestLayout leads to onLayout, which records the new view's rest rect.
        this.moveViews.add(moveView);
        requestLayout();
    }


    public interface PullToLeftListener {
    }

}
