/*
 * Lets the first child of this RelativeLayout be dragged around inside its bounds using a
 * ViewDragHelper. `onFinishInflate` stores child 0 as `dragChild`. Touches are intercepted and fed
 * to the helper only while dragging is enabled and the touch lands on that child. The clamp
 * callbacks keep the child fully inside the container, and `computeScroll` drives any settle
 * animation started on the helper. `snapToEdge` and `resetFloat` act only when the child is a
 * `FloatView`.
 */
package com.selveno.bdadvertise.floats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import app.util.DisplayUtils;

public class MyDragView extends RelativeLayout {
    /**
     * Created in every constructor through `initDragHelper`; `computeScroll` and both touch
     * methods depend on it being non-null.
     */
    public ViewDragHelper dragHelper;

    /**
     * Assigned only in `onFinishInflate`, so it stays null for a view built in code unless this
     * public field is set; `snapToEdge` and both touch methods dereference it.
     */
    public View dragChild;

    public boolean dragDisabled = false;

    public MyDragView(Context context) {
        super(context);
        initDragHelper();
    }

    public MyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public MyDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    /**
     * Attaches the float to the nearer horizontal edge of this container.
     */
    public void snapToEdge() {
        // A zero width means the container has not been laid out yet, so the edge gaps would be
        // meaningless.
        if (this.getWidth() == 0) {
            return;
        }
        int right = this.getWidth() - dragChild.getRight();
        int left = dragChild.getLeft();

        // Compares the free space on each side. Example: width 1080 with the child spanning
        // 100..300 gives a right gap of 780 and a left gap of 100, so the float attaches LEFT.
        // Equal gaps fall through to RIGHT.
        if (DisplayUtils.pxToDp(getContext(), right) > DisplayUtils.pxToDp(getContext(), left)) {
            if (dragChild instanceof FloatView) {
                ((FloatView) dragChild).attachTo(FloatView.EdgeSide.LEFT);
            }
        } else {
            if (dragChild instanceof FloatView) {
                ((FloatView) dragChild).attachTo(FloatView.EdgeSide.RIGHT);
            }
        }
    }

    public final void initDragHelper() {
        // Sensitivity 1.0f keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Any child may be captured, but `onTouchEvent` only forwards touches that fall on
                // `dragChild`.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Clamps left into [0, width - childWidth]. With width 1080 and a 200 px child,
                // 950 becomes 880 and -20 becomes 0. If the child is wider than the container, the
                // upper bound is negative and the zero check wins.
                if (left > MyDragView.this.getWidth() - child.getMeasuredWidth()) {
                    left = MyDragView.this.getWidth() - child.getMeasuredWidth();
                }
                if (left < 0) {
                    left = 0;
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Same clamp vertically, into [0, height - childHeight].
                if (top > MyDragView.this.getHeight() - child.getMeasuredHeight()) {
                    top = MyDragView.this.getHeight() - child.getMeasuredHeight();
                }
                if (top < 0) {
                    top = 0;
                }
                return top;
            }

            @Override
            public void onViewDragStateChanged(int state) {
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A positive range lets the helper treat movement past touch slop on this axis as
                // a drag even when the child handles clicks; zero or less turns that check off.
                return MyDragView.this.getMeasuredWidth() - child.getMeasuredWidth();

            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return MyDragView.this.getMeasuredHeight() - child.getMeasuredHeight();
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void resetFloat() {
        if (dragChild instanceof FloatView) {
            ((FloatView) dragChild).restoreToEdge();
        }
    }

    @Override
    public void computeScroll() {
        // Advances any settle animation on the helper and keeps redrawing until it finishes.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dragChild = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, events always go to the child and no drag can begin.
        if (dragDisabled) {
            return false;
        }
        int ex = (int) ev.getX();
        int ey = (int) ev.getY();
        int cleft = dragChild.getLeft();
        int cright = dragChild.getRight();
        int ctop = dragChild.getTop();
        int cbottom = dragChild.getBottom();
        return dragHelper.shouldInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ex = (int) event.getX();
        int ey = (int) event.getY();
        // `getX`/`getY` include translation, so the hit box follows where the child is drawn;
        // points exactly on its edges count as inside.
        int left = (int) dragChild.getX();
        int top = (int) dragChild.getY();
        int widthChild = dragChild.getWidth();
        int heightChild = dragChild.getHeight();
        // only touches inside the dragged child are handled
        if (ex < left || ey < top || ex > left + widthChild || ey > top + heightChild) {
            return false;
        }
        // An `IllegalArgumentException` from the helper, such as one from an invalid pointer
        // index, is swallowed and the event reported as unhandled.
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    public void setDragDisable(boolean disable) {
        dragDisabled = disable;
    }
}
