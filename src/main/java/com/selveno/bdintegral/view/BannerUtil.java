/*
 * Shows a looping carousel of banner images with a title line and a row of indicator dots, and can
 * advance it on a timer. setBanners stores the list and calls populate, which builds one dot per
 * banner, installs a BannerPagerAdapter whose huge page count is mapped back to banners by modulo,
 * and opens on a middle page that maps to banner 0. onPageSelected moves the enabled, widened dot
 * and the title to the new banner, tracking it in currentPosition. Auto scroll is a self-reposting
 * runnable on a Handler, gated by autoScrolling and re-armed or cleared on window attach and
 * detach.
 */
package com.selveno.bdintegral.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.Banner;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import image.ImageLoader;

public class BannerUtil extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Dot sizes in dp are static, so setPointSizes changes them for every BannerUtil, and new
     * values apply only when dots are next built or resized.
     */
    public static float pointWidth = 10;//小圆点宽
    public static float pointHeight = 2;//小圆点高
    public static float selectedPointWidth = 20;//选中的小圆点宽
    /**
     * Passed to each CornerImageView when it is created, so setCorner affects only images made
     * afterwards.
     */
    public  int cornerRadius = 6;

    public final Context context;

    public ViewPager viewPager;
    public List<Banner> banners;
    public List<View> imageViews;
    public TextView titleView;
    public LinearLayout pointLayout;
    public BannerPagerAdapter adapter;
    public View shadowView;

    public boolean titleShow;
    /**
     * Index of the banner whose dot is selected, from 0 to banners.size()-1; onPageSelected reads
     * it as the previous dot before overwriting it.
     */
    public int currentPosition;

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

    private void populate() {
        // An empty or missing list hides the whole view and leaves the pager as it was.
        if (banners == null || banners.size() == 0) {
            setVisibility(View.GONE);
        } else {
            CornerImageView imageView;
            BaseImageView pointView;
            LinearLayout.LayoutParams params;
            imageViews = new ArrayList<>();
            // Clearing the dots and the selection lets a later call rebuild them for a new list
            // without stacking old dots.
            pointLayout.removeAllViews();
            currentPosition = 0;
            for (int i = 0, size = banners.size(); i < size; i++) {
                Banner banner = banners.get(i);
                imageView = new CornerImageView(getContext());
                imageView.setCornerRadius(cornerRadius);
                ImageLoader.load(context, banner.getPic(), imageView, R.mipmap.pic_loading,R.mipmap.pic_loading);
                imageViews.add(imageView);

                pointView = new BaseImageView(getContext());
                pointView.setBackgroundResource(R.drawable.selector_banner_point);
                params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, pointWidth), DisplayUtils.dpToPx(context, pointHeight));
                // Dots after the first get a left gap of half a dot width and start disabled, so
                // only dot 0 begins enabled.
                if (i != 0) {
                    params.leftMargin = DisplayUtils.dpToPx(getContext(), pointWidth / 2);
                    pointView.setEnabled(false);
                }

                pointView.setLayoutParams(params);
                pointLayout.addView(pointView);
            }
            viewPager.setAdapter(adapter);
            // Removing before adding keeps a single registration of this listener when populate
            // runs again.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
            // Starts near the middle of the page range so swiping works both ways, on a multiple
            // of the banner count so it maps to banner 0: with MAX_VALUE/2 = 1073741823 and 4
            // banners, the remainder is 3 and the pager opens at 1073741820, index 0.
            int i = Integer.MAX_VALUE / 2 % banners.size();
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - i);
            titleView.setText(banners.get(0).getTitle());
            // Dot 0 is enabled and widened to selectedPointWidth; its new params have no left
            // margin, as befits the first dot.
            pointLayout.getChildAt(0).setEnabled(true);
            params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), selectedPointWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
            pointLayout.getChildAt(0).setLayoutParams(params);
        }
    }

    private void initViews() {
        // Inflation runs only while the frame is empty; View.inflate with this as root attaches
        // the layout and returns this frame, so the lookups search its children.
        if (getChildCount() == 0) {
            View rootView = View.inflate(getContext(), R.layout.integral_element_banner, this);
            viewPager = rootView.findViewById(R.id.vp_banner);
            titleView = rootView.findViewById(R.id.tv_banner_content);
            pointLayout = rootView.findViewById(R.id.ll_banner_point);
            shadowView = rootView.findViewById(R.id.bottom_shadow);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touching stops auto scroll and lifting the finger or a cancelled gesture restarts it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * banners must not be null. Each call builds a new adapter and replaces the old dots and the
     * page listener.
     */
    public void setBanners(List<Banner> banners) {
        if (banners.size() != 0) {
            this.banners = banners;
            adapter = new BannerPagerAdapter();
            populate();
        } else {
            setVisibility(View.GONE);
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A near-endless count lets the pager wrap: page p shows banner p % banners.size().
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, with 3 banners page 1073741824 gives index 1.
            int index = position % banners.size();
            CornerImageView imageView = new CornerImageView(getContext());
            imageView.setCornerRadius(cornerRadius);
            if (banners != null && index < banners.size()) {
                ImageLoader.load(context, banners.get(index).getPic(), imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures index, so each page opens the link of the banner it
                    // shows through RouteDispatcher.
                    RouteDispatcher.openLink(banners.get(index).getLink(), context);
                }
            });
            container.addView(imageView);
            return imageView;
        }
    }

    public void layoutPointsAtBottom() {
        // Gives the dot row RelativeLayout params, 12 dp tall, centered at the parent's bottom;
        // they take effect only if its parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 12));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointLayout.setLayoutParams(params);
    }

    public void setPointSizes(float width, float height, float select_width) {
        pointWidth = width;
        pointHeight = height;
        selectedPointWidth = select_width;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reduces the page to a banner index: with 4 banners, page 1073741821 gives 1.
        int realPosition = position % banners.size();
        pointLayout.getChildAt(realPosition).setEnabled(true);
        pointLayout.getChildAt(currentPosition).setEnabled(false);

        // The old dot returns to pointWidth and the new one gets selectedPointWidth; each keeps
        // the half-width left gap unless it is the first dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), pointWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), selectedPointWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
        if (realPosition != 0) {
            selectedParams.leftMargin = DisplayUtils.dpToPx(getContext(), pointWidth / 2);
        }
        if (currentPosition != 0) {
            params.leftMargin = DisplayUtils.dpToPx(getContext(), pointWidth / 2);
        }
        pointLayout.getChildAt(realPosition).setLayoutParams(selectedParams);
        pointLayout.getChildAt(currentPosition).setLayoutParams(params);


        titleView.setText(banners.get(realPosition).getTitle());
        // Updated last because the lines above still need the previous index to reset the old dot.
        currentPosition = realPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs this view.
     */
    public final AutoScrollHandler handler = new AutoScrollHandler();

    public static class AutoScrollHandler extends Handler {

    }

    public boolean autoScrolling = false;

    /**
     * Advances one page and re-posts itself every 3000 ms while autoScrolling is true; clearing
     * the flag ends the chain at the next run.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(autoScrollTask, 3000);
            }
        }
    };

    public void startAutoScroll() {
        // Needs banners to be set already; a single banner never scrolls, and the flag stops a
        // second chain of posts from starting.
        if (!autoScrolling && banners.size() > 1) {
            autoScrolling = true;
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        // A null token removes every pending callback and message on this handler, not only the
        // scroll task.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves exactly one pending task when the view is reattached
        // while scrolling.
        if (autoScrolling) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending task is dropped; autoScrolling stays true so onAttachedToWindow can
        // resume it.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    public void setCorner(int cornerRadius){
        this.cornerRadius = cornerRadius;
    }

    public void setTitleShow(boolean show) {
        this.titleShow = show;
        // Hiding uses INVISIBLE, so the title and shadow keep their space in the layout.
        if (!show) {
            titleView.setVisibility(INVISIBLE);
            shadowView.setVisibility(INVISIBLE);
        }
    }
}
