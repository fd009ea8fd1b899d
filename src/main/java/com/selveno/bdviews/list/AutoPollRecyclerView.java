/*
 * Keeps a Runnable that reposts itself: each run scrolls STEP pixels times direction and posts
 * again after TIME_AUTO_POLL ms while running and canRun hold. startPoll and stop switch the chain
 * on and off, a touch down pauses it, touch up or cancel restarts it in the last direction, and
 * detaching stops it.
 */
package com.selveno.bdviews.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls itself a few pixels every frame tick (forward, or backward after
 * startPoll(-1)), pausing while touched. Meant for adapters with a looping item count.
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * 2 pixels every 16 ms comes to about 125 pixels a second.
     */
    private static final long TIME_AUTO_POLL = 16;
    private static final int STEP = 2;
    public boolean running;
    public boolean canRun;
    public int direction = 1;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                // Both axes get the same step; the layout manager moves only along its own
                // orientation.
                scrollBy(STEP * direction, STEP * direction);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        startPoll(1);
    }

    public void startPoll(int direction) {
        this.direction = direction;
        if (running) {
            // Removes any chain already posted, so repeated calls never run two at once.
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(pollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // canRun stays true once polling has started, so even after stop() a touch release
                // starts it again.
                if (canRun) {
                    startPoll(direction);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
