/*
 * Callers set the adapter, and optionally the interval and page listener, before setupViewPager.
 * setupViewPager installs a PagerAdapter that asks the BaseBannerAdapter for each page view, jumps
 * to the middle position and starts turnTask. A touch down stops turning, a touch up or cancel
 * starts it again, and detaching stops it. turnTask shares handler and interval with these
 * methods.
 */
package com.selveno.bdelements.view.cardbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Endless card carousel: a ViewPager over Integer.MAX_VALUE positions (position modulo the item
 * count), turning every interval milliseconds while not touched. Pages are built by a
 * BaseBannerAdapter; neighbouring cards show at the sides.
 */
public class BannerViewPager extends FrameLayout {
    public final ViewPager pager;
    public BaseBannerAdapter adapter;
    public List items;
    /**
     * Delay in milliseconds, read on every reschedule, so a change applies from the next turn.
     */
    public int interval = 3000;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Steps one position forward; the modulo in instantiateItem maps it back to an item.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // 27 dp in pixels: at density 2 that is 54 px of padding on each side, and the page margin
        // is a third of it, 18 px.
        int side = (int) (27 * context.getResources().getDisplayMetrics().density);
        pager.setPadding(side, 0, side, 0);
        // With clipping off, the padded sides draw the neighbouring pages instead of staying
        // blank.
        pager.setClipToPadding(false);
        pager.setPageMargin(side / 3);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        // Must be set before any page is built, since instantiateItem calls createItemView on it
        // directly.
        this.adapter = adapter;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The old listener is removed first, so only one is attached at a time.
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        pager.addOnPageChangeListener(listener);
    }

    public void setupViewPager(List items) {
        this.items = items;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null or empty list gives zero pages, so instantiateItem never takes a modulo
                // by zero.
                return BannerViewPager.this.items == null || BannerViewPager.this.items.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Position 7 with 3 items shows item 1, because 7 % 3 is 1.
                View view = adapter.createItemView(BannerViewPager.this.items.get(position % BannerViewPager.this.items.size()));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (items != null && !items.isEmpty()) {
            // Starts in the middle on a multiple of the size, so item 0 shows first and both
            // directions can scroll.
            int middle = Integer.MAX_VALUE / 2;
            // Integer.MAX_VALUE / 2 is 1073741823; with 4 items, 1073741823 % 4 is 3, so the pager
            // starts at 1073741820, which maps to item 0. false jumps without animation.
            pager.setCurrentItem(middle - middle % items.size(), false);
        }
        startTurning();
    }

    public void startTurning() {
        handler.removeCallbacks(turnTask);
        // A single item never turns; the pending task is always removed first so calls never
        // stack.
        if (items != null && items.size() > 1) {
            handler.postDelayed(turnTask, interval);
        }
    }

    public void stopTurning() {
        handler.removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses while a finger is down so the automatic turn never fights a drag.
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        // The event is always passed on, so the pager still receives the swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler from moving the pager after detach.
        stopTurning();
        super.onDetachedFromWindow();
    }
}
