/*
 * Shows a looping image carousel with rounded corners, indicator dots and timed auto-advance.
 * setImages stores the list, rebuilds one dot per image and starts playback. The adapter reports a
 * near-infinite page count and maps each position back onto the list with a modulo, so advancing
 * by one always finds a next page. A Handler runs autoPlayTask every 3 seconds while autoPlaying
 * is set; detaching from the window clears the flag and removes pending posts. Clicking an image
 * opens its banner link through RouteDispatcher.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdcircle.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import image.ImageLoader;

import java.util.List;

public class CornerImageBanner extends RelativeLayout {
    public Context context;
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    /**
     * Null until setImages is called; onAttachedToWindow skips auto-play while it is null.
     */
    public List<Banner> banners;

    // 圆角半径
    public final float cornerRadius = 4;
    // 当前选中位置
    public int currentPosition = 0;

    public CornerImageBanner(Context context) {
        this(context, null);
    }

    public CornerImageBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    // 自动播放间隔时间（单位：毫秒）
    public final int intervalMillis = 3000;

    // 是否正在自动播放
    public boolean autoPlaying = false;

    // 用于定时切换图片的 Handler
    public final Handler handler = new Handler();

    public CornerImageBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.banner_simple_image, this);

        // 获取 ViewPager
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        // 获取底部布局
        indicatorLayout = (LinearLayout) findViewById(R.id.points);
        // Adapter
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is folded into the list, so position 7 with 3 banners maps to dot
                // 1. The old dot is disabled before the new one is enabled, so when both are the
                // same it stays enabled.
                int index = position % banners.size();
                indicatorLayout.getChildAt(currentPosition).setEnabled(false);
                indicatorLayout.getChildAt(index).setEnabled(true);
                currentPosition = index;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public BannerPagerAdapter pagerAdapter;

    /*
     * 开启自动轮播，默认3秒后自动切换下一张图片。
     */
    public void startAutoPlay() {
        // Requires banners to be set. A single image never auto-plays, and the flag keeps a second
        // call from queuing a parallel chain of posts.
        if (!autoPlaying && banners.size() > 1) {
            autoPlaying = true;
            handler.postDelayed(autoPlayTask, intervalMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching resumes playback that onDetachedFromWindow stopped, as long as images were
        // already set.
        if (banners != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag also stops a task that is already running, because run checks it
        // before advancing.
        autoPlaying = false;
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    public final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlaying) {
                // Each run moves one page to the right and schedules the next run. The adapter's
                // count of Integer.MAX_VALUE leaves room for that many steps forward.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(autoPlayTask, intervalMillis);
            }
        }
    };

    public void setImages(List<Banner> images) {
        this.banners = images;

        // Dots are rebuilt to match the new list. Only dot 0 starts enabled, so currentPosition
        // is reset to match.
        currentPosition = 0;
        // Removing the old dots before adding new ones keeps the dot count equal to the new list
        // size.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            indicatorLayout.addView(createIndicator(i));
        }
        pagerAdapter.notifyDataSetChanged();
        // If playback is already running, it keeps its current schedule, because startAutoPlay
        // returns early while autoPlaying is set.
        startAutoPlay();
    }

    /**
     * 创建底部圆点
     */
    public final View createIndicator(int index) {
        View point = new BaseImageView(context);
        point.setBackgroundResource(R.drawable.selector_point);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 4),
                        DisplayUtils.dpToPx(context, 4));
        // Every dot except the first gets a 4 dp left gap and starts disabled, so the selector
        // drawable marks dot 0 as current.
        if (index != 0) {
            layoutParams.leftMargin = DisplayUtils.dpToPx(context, 4);
            point.setEnabled(false);
        }
        point.setLayoutParams(layoutParams);
        return point;
    }

    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages give endless forward scrolling over the list; a missing or
            // empty list yields no pages.
            return banners == null || banners.isEmpty() ? 0 : Integer.MAX_VALUE; // 无限循环
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches each page
            // to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCount returns 0 for a missing or empty list, so this modulo never divides by zero.
            final int index = position % banners.size();
            final Banner banner = banners.get(index);
            // 创建圆角 ImageView
            CornerImageView imageView = new CornerImageView(context);
            imageView.setCornerRadius((int) cornerRadius);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 加载图片资源
            ImageLoader.load(context, banner.getPic(), imageView);
            // The listener captures this page's banner, so every repeated copy of an image opens
            // the same link.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteDispatcher.openLink(banner.getLink(), context);
                }
            });
            // The pager removes this view again through destroyItem once the page scrolls out of
            // range.
            container.addView(imageView);
            return imageView;
        }
    }
}
