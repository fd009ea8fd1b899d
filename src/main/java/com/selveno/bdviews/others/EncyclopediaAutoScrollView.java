/*
 * Horizontal scroll view that scrolls itself by Handler messages. A scroll message moves to
 * scrollPosition, adds one pixel and queues itself again after scrollRate ms. A reset message
 * jumps back to 0 and resumes after firstDelay. The overscroll and scroll-change callbacks set
 * atStart and atEnd, and updateScroll then either stops at the end or, with loop on, queues a
 * reset. Queued messages are noted on detach and queued again on attach. Nothing is queued at
 * construction, so ticks begin from setFistTimeScroll or start.
 */
package com.selveno.bdviews.others;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * description:可自动滚动的ScrollView,可以改变滚动速率
 */

public class EncyclopediaAutoScrollView extends HorizontalScrollView {

    /**
     * These two values are the message what codes and must stay different.
     */
    public final int scrollMessage = 10;//滚动消息
    public final int resetMessage = 11;//重置消息
    /**
     * While false, scroll ticks do nothing and stop queuing themselves until start sets this to
     * true again.
     */
    public boolean running = true;//是否正在运行
    public boolean atStart = true;//是否在起始点
    public boolean atEnd = false;//是否在终点
    public boolean autoScroll = true;//是否自动滚动
    public boolean loop = false;//是否循环
    public int firstDelay = 5000;//第一次开始滚动等待时间
    public int endDelay = 200;//滑动到终点之后再滑动到起始点的等待时间
    public Handler handler;
    /**
     * Delay in ms between one-pixel steps, so 500 moves about 2 px per second.
     */
    public int scrollRate = 500;//滚动速度
    public int scrollPosition = 0;//总共的点数,可以用来推算总累计滚动距离
    /**
     * Records whether a message was queued when the view was detached, so it can be queued again
     * on attach.
     */
    private boolean scrollPending = false;
    private boolean resetPending = false;



    public EncyclopediaAutoScrollView(Context context) {
        super(context);
        initHandler();
    }

    public EncyclopediaAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public EncyclopediaAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    public final void initHandler() {
        // A Handler built without a Looper binds to the looper of the constructing thread, which
        // for views is the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case scrollMessage://自动滚动
                        if (running && autoScroll) {//正在运行并可以自动滚动
                            scrollTo(scrollPosition, 0);
                            scrollPosition++;
                            // Removing first keeps only one scroll tick in the queue, even if
                            // start or setFistTimeScroll queued another.
                            handler.removeMessages(scrollMessage);
                            // Example with scrollRate 500: ticks at 0, 500 and 1000 ms scroll to x
                            // = 0, 1 and 2.
                            handler.sendEmptyMessageDelayed(scrollMessage, scrollRate);
                        }
                        break;
                    case resetMessage://重置消息
                        scrollPosition = 0;
                        // Reset turns autoScroll back on even if setAutoToScroll(false) was
                        // called.
                        autoScroll = true;
                        handler.removeMessages(scrollMessage);
                        scrollTo(scrollPosition, 0);
                        // Waits firstDelay before moving again, so each loop pauses at the start.
                        handler.sendEmptyMessageDelayed(scrollMessage, firstDelay);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public final void updateScroll() {

        if (atStart) {//如果是在起点,什么都不做

        } else {
            if (atEnd) {
                handler.removeMessages(scrollMessage);
                // Without loop, running is cleared so the chain of ticks ends, and only start can
                // restart it.
                if (!loop) {
                    //如果不循环那就停止
                    running = false;
                }
                if (loop) {//如果循环那就复位
                    // With loop, the view jumps back to the start endDelay ms after reaching the
                    // end.
                    handler.sendEmptyMessageDelayed(resetMessage, endDelay);
                }

            }
        }

    }

    public void setScanScrollChangedListener(ScanScrollChangedListener listener) {

    }

    public interface ScanScrollChangedListener {

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // A scrollX of 0 means the view is at the left edge, and clampedX tells whether the scroll
        // was held at that bound.
        if (scrollX == 0) {
            atStart = clampedX;
            atEnd = false;
        } else {
            atStart = false;
            atEnd = clampedX;
        }

        updateScroll();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Assumes the single child that a HorizontalScrollView hosts is present.
        int contentWidth = getChildAt(0).getMeasuredWidth();
        // Example: content 1000, width 400 and scrollX 600 give 1000 <= 1000, so the end is
        // reached.
        if (contentWidth <= this.getScrollX() + getWidth()) {
            atEnd = true;
            atStart = false;
            updateScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resetPending) {
            // Messages are queued again with their full delays, not with the time they had left.
            handler.sendEmptyMessageDelayed(resetMessage, endDelay);
        }
        if (scrollPending) {
            handler.sendEmptyMessageDelayed(scrollMessage, scrollRate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before the removals below, which clear these messages.
        scrollPending = handler.hasMessages(scrollMessage);
        resetPending = handler.hasMessages(resetMessage);
        handler.removeMessages(scrollMessage);
        handler.removeMessages(resetMessage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true without calling super means HorizontalScrollView never handles a drag, so
        // touch cannot scroll this view.
        return true;
    }

    /**
     * 设置滚动速率
     */
    public void setScrollRate(int time) {
        // Takes effect at the next tick that queues itself, while an already queued tick keeps its
        // old delay.
        scrollRate = time;
    }

    /**
     * 自动滚动
     */
    public void setAutoToScroll(boolean auto) {
        // With false, the next tick does not queue another, so scrolling stops until a reset or a
        // new tick is sent.
        autoScroll = auto;
    }

    /**
     * 是否循环滚动
     */
    public void setScrollLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * 第一次滚动时间
     */

    public void setFistTimeScroll(int time) {
        // Replaces any queued tick with one that fires after time ms.
        firstDelay = time;
        if (handler != null) {
            handler.removeMessages(scrollMessage);
            handler.sendEmptyMessageDelayed(scrollMessage, time);
        }
    }

    /**
     * 结束后至开始滚动时间
     */

    public void setEndTimeScroll(int time) {
        // Used by the next reset that updateScroll queues.
        endDelay = time;

    }

    /*手动开启*/
    public void start() {
        running = true;
        if (handler != null) {
            // A zero-delay reset jumps to 0 and then waits firstDelay before the first step.
            handler.sendEmptyMessageDelayed(resetMessage, 0);
        } else {
            initHandler();
            handler.sendEmptyMessageDelayed(scrollMessage, firstDelay);
        }
    }

}
