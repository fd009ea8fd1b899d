/*
 * Custom FrameLayout that shows a looping image carousel with a title line and one indicator dot
 * per banner. setBanners stores the list and calls populate, which builds the dots, attaches
 * BannerPagerAdapter and jumps to a page in the middle of an Integer.MAX_VALUE-long page range so
 * swiping works in both directions; every page index is reduced modulo the banner count.
 * onPageSelected keeps the dots and the title in step with the current page. Auto-play runs
 * through handler: startAutoPlay posts autoScrollTask, which advances one page and reposts itself
 * every 3000 ms until stopAutoPlay clears the flag and the queue, and touches stop and restart it.
 */
package com.selveno.bdarticles.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Banner;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerUtil extends FrameLayout implements ViewPager.OnPageChangeListener {

    public ViewPager     viewPager;
    public FontTextView titleText;
    public LinearLayout  pointContainer;
    public View          bottomShadow;

    public final    Context          context;
    public List<Banner>       banners;
    public BannerPagerAdapter adapter;
    public List<ImageView>    imageViews;
    /**
     * Dot index, from 0 to banners.size()-1, currently drawn as selected; onPageSelected reads it
     * to reset the previous dot and then overwrites it with the new index.
     */
    public int                currentIndex;
    public final    float            offset = 0;
    public          boolean          titleShow;
    public          boolean          interacting = false;
    public          int              cornerRadius = 6;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs this view; stopAutoPlay empties its whole queue.
     */
    public final BannerHandler handler = new BannerHandler();
    /**
     * Guards autoScrollTask, and startAutoPlay checks it so that a second call does not start a
     * second posting loop.
     */
    public boolean autoPlaying = false;
    // 轮播任务
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlaying) {
                // 切换到下一页
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                // 重新发送消息，循环轮播
                handler.postDelayed(autoScrollTask, 3000);
            }
        }
    };

    // 自定义Handler类
    public static class BannerHandler extends Handler {
    }

    public BannerUtil(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BannerUtil(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BannerUtil(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates the layout, with this view as its root, only while the view has no children, so
        // a constructor never adds a second copy.
        if (getChildCount() == 0) {
            inflate(getContext(), R.layout.digital_banner, this);
            this.viewPager = findViewById(R.id.vp_banner);
            this.titleText = findViewById(R.id.tv_banner_content);
            this.pointContainer = findViewById(R.id.ll_banner_point);
            this.bottomShadow = findViewById(R.id.bottom_shadow);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any press or drag stops the rotation and lifting the finger restarts it, so a page never
        // turns under the user's finger. A cancelled gesture restarts it like lifting the finger.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 用户按下，停止自动播放
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                // 用户滑动时，也停止自动播放（防止交互时继续播放）
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 用户抬起手指，重新启动自动播放
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev); // 继续执行默认事件分发机制
    }

    public void setBanners(List<Banner> banners) {
        // The list must be non-null. An empty list hides the whole view and keeps the previous
        // banners, adapter and dots; otherwise each call builds a fresh adapter.
        if (banners.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.banners = banners;
        adapter = new BannerPagerAdapter();
        populate();
    }

    /**
     * Builds one dot per banner. Each call clears pointContainer and registers the page
     * listener only once.
     */
    public void populate() {
        // Also reached when populate is called directly before any banners were set.
        if (banners == null || banners.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Rebuilt on every call, and pointContainer is cleared first so dots from an earlier list
        // do not remain.
        this.imageViews = new ArrayList<>();
        pointContainer.removeAllViews();
        for (int i = 0, count = banners.size(); i < count; i++) {
            Banner banner = banners.get(i);
            String link   = banner.getLink();
            CornerImageView pager_item = new CornerImageView(getContext());
            pager_item.setCornerRadius(cornerRadius);
            ImageLoader.load(context,banner.getPic(),pager_item,com.selveno.bdviews.R.mipmap.pic_loading,com.selveno.bdviews.R.mipmap.pic_loading);
            imageViews.add(pager_item);
            BaseImageView view = new BaseImageView(getContext());
            view.setBackgroundResource(R.drawable.digital_banner_point);
            // Each dot is pointWidth by pointHeight dp (10 by 2 with the defaults); every dot
            // after the first gets a left gap of half a dot width, 5 dp, and starts disabled so
            // only dot 0 draws as selected.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, pointWidth), DisplayUtils.dpToPx(context, pointHeight));
            if (i != 0) {
                params.leftMargin = DisplayUtils.dpToPx(getContext(), pointWidth / 2);
                view.setEnabled(false);
            }
            view.setLayoutParams(params);
            pointContainer.addView(view);
        }
        viewPager.setAdapter(adapter);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // 从近乎无限的页数中间开始，并对齐到第一张
        int halfBanner = Integer.MAX_VALUE / 2;
        int count = halfBanner % banners.size();
        viewPager.setCurrentItem(halfBanner - count);
        titleText.setText(banners.get(0).getTitle());
        // Dot 0 is marked selected and widened to selectedPointWidth with no left margin, which is
        // the state onPageSelected produces for index 0.
        pointContainer.getChildAt(0).setEnabled(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), selectedPointWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
        pointContainer.getChildAt(0).setLayoutParams(params);
    }

    public void startAutoPlay() {
        // Needs at least two banners; while already playing it does nothing, so repeated ACTION_UP
        // events do not stack timers.
        if (!autoPlaying && banners != null && banners.size() > 1) {
            autoPlaying = true;
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        interacting = false;
        // Passing null removes every pending callback and message on handler, including any queued
        // autoScrollTask.
        handler.removeCallbacksAndMessages(null);
    }

    // 实现ViewPager.OnPageChangeListener接口
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the virtual page to a banner index, e.g. page 1073741823 with 4 banners gives 3.
        // The new dot is enabled and widened, and the one at currentIndex is disabled and shrunk
        // back.
        int count = position % banners.size();
        pointContainer.getChildAt(count).setEnabled(true);
        // 防止空指针异常，如果currentIndex对应的子视图为null，则将其设置为0
        if (pointContainer.getChildAt(currentIndex) == null) {
            currentIndex = 0;
        }

        // 禁用当前索引对应的子视图
        pointContainer.getChildAt(currentIndex).setEnabled(false);
        // Fresh LayoutParams replace the old ones, so the margins are set again: any dot other
        // than index 0 gets the half-width left gap, the same spacing populate uses.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), pointWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), selectedPointWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
        if (count != 0) {
            params1.leftMargin = DisplayUtils.dpToPx(getContext(), pointWidth / 2);
        }
        if (currentIndex != 0) {
            params.leftMargin = DisplayUtils.dpToPx(getContext(), pointWidth / 2);
        }
        pointContainer.getChildAt(count).setLayoutParams(params1);
        pointContainer.getChildAt(currentIndex).setLayoutParams(params);
        titleText.setText(banners.get(count).getTitle());
        currentIndex = count;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each position to a banner by modulo, so in normal
     * use the pager never reaches an end.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, since instantiateItem returns the very view it adds to the
            // container.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position> 0&&banners.size()!=0) {
                // count is captured by the click listener, so each page opens the link of the
                // banner it shows, e.g. position 1073741821 with 4 banners opens banner 1.
                final int count = position % banners.size();
                final CornerImageView pager_item = new CornerImageView(getContext());
                pager_item.setCornerRadius(cornerRadius);
                if (banners != null && count < banners.size()) {
                    ImageLoader.load(context,
                            banners.get(count).getPic(),
                            pager_item);
                }
                pager_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteDispatcher.openLink(banners.get(count).getLink(),context);
                    }
                });
                container.addView(pager_item);
                return pager_item;
            }else {
                return new CornerImageView(getContext());
            }

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Drops a page the ViewPager no longer keeps; if that position is shown again,
            // instantiateItem builds a new view for it.
            container.removeView((View) object);
        }

    }

    /**
     * Static, so a change applies to every BannerUtil whose dots are built or updated afterwards;
     * populate and onPageSelected pass these through DisplayUtils.dpToPx.
     */
    public static float pointWidth       = 10f;
    public static float pointHeight      = 2f;
    public static float selectedPointWidth = 20f;

    /**
     * Only pages and images created after this call use the new radius; call it before setBanners
     * for it to reach all of them.
     */
    public void setCorner(int corner) {
        this.cornerRadius = corner;
    }

    public void setTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        // INVISIBLE keeps the space of the title and shadow in the layout; passing true stores the
        // flag but does not make them visible again.
        if (!titleShow) {
            titleText.setVisibility(INVISIBLE);
            bottomShadow.setVisibility(INVISIBLE);
        }
    }


}
