/*
 * Runs an endlessly swipeable image carousel in which a ViewPager with a huge virtual page count
 * maps each position to a banner by modulo. A BannerPoints strip and a title view follow the
 * current banner. setBanners must come first: it stores the list and builds the adapter and point
 * strip, then initPager adds the points and jumps to the middle of the range. Auto-play is a
 * self-reposting Runnable gated by autoScrolling; touches and window detach/attach stop and resume
 * it.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdviews.image.CornerImageView;

import java.util.List;

import app.hooks.RouteDispatcher;

import image.ImageLoader;

public class BannerUtil extends FrameLayout implements ViewPager.OnPageChangeListener {

    public final Context context;
    public ViewPager viewPager;
    public TextView titleView;
    public LinearLayout pointContainer;
    public LinearLayout bottomContainer;
    public int currentIndex;
    public BannerPagerAdapter pagerAdapter;
    public List banners;
    /**
     * Default delay between pages, read from ElementConfig in seconds, so 5 becomes 5000;
     * setBanners replaces it.
     */
    public int intervalMs = ElementConfig.getInstance().getIntervalSeconds() * 1000;//轮播时间
    /**
     * Carries only the auto-scroll task, so stopAutoScroll can clear everything posted with
     * removeCallbacksAndMessages(null).
     */
    public final BannerHandler handler = new BannerHandler();
    public int type;
    public int cornerRadius = 6;
    public boolean titleShown;
    public int pointMode;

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
        View.inflate(getContext(), R.layout.element_banner, this);
        viewPager = (ViewPager) findViewById(R.id.vp_banner);
        titleView = (TextView) findViewById(R.id.tv_banner_content);
        pointContainer = (LinearLayout) findViewById(R.id.ll_banner_point);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
    }

    /**
     * Replaced on every setBanners call: BannerPointsFull when type is 1, BannerPointsRight
     * otherwise.
     */
    public BannerPoints points;

    /**
     * Uses points and pagerAdapter without checks, so setBanners must have created them.
     */
    private void initPager() {
        if (banners == null || banners.isEmpty())
            setVisibility(GONE);
        else {
            int size = banners.size();

            for (int i = 0; i < size; i++) {
                points.addPoint(i == 0, i);
            }

            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);

            // Starting mid-range allows long swiping in both directions, and subtracting base %
            // size lands on a multiple of the list size, which is banner 0. With 4 banners,
            // 1073741823 % 4 = 3, so the pager opens at 1073741820.
            int base = 1073741823;
            int mod = base % banners.size();

            viewPager.setCurrentItem(base - mod);//负责右边拉不动的第一个点

            Banner bean = (Banner) banners.get(0);
            titleView.setText(bean.getTitle());
        }
    }

    //触摸时暂停自动轮播，抬起后恢复
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch pauses auto-play and lifting the finger or a cancelled gesture resumes it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The list must not be null, since isEmpty is called before any check. An empty list only
     * hides the view and keeps earlier state.
     */
    public void setBanners(List banners, int type, int pos, int intervalMs) {
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.intervalMs = intervalMs;
        this.banners = banners;
        this.type = type;
        this.pointMode = pos;

        pagerAdapter = new BannerPagerAdapter();
        if (this.type == 1) {
            points = new BannerPointsFull(context, banners.size(), pointMode);
            ((LinearLayout.LayoutParams) pointContainer.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
        } else {
            points = new BannerPointsRight(context, banners.size(), pointMode);
            ((LinearLayout.LayoutParams) pointContainer.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
        }

        // Clears the previous strip so repeated calls do not stack indicators.
        pointContainer.removeAllViews();
        pointContainer.addView(points, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        pointContainer.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);
        initPager();
    }

    public boolean autoScrolling = false;

    /**
     * Advances one virtual page and reposts itself after intervalMs, until stopAutoScroll clears
     * the flag and the queue.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(autoScrollTask, intervalMs);
            }
        }
    };

    public void startAutoScroll() {
        // A single banner never auto-scrolls; nothing starts before banners are set.
        if (!autoScrolling && banners != null && banners.size() > 1) {
            autoScrolling = true;
            handler.postDelayed(autoScrollTask, intervalMs);
        }
    }

    private boolean resumeOnAttach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether auto-play was running so reattaching restarts it; stopping prevents the
        // task from running while detached.
        resumeOnAttach = autoScrolling;
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reduces the virtual position to a banner index and moves the indicator from currentIndex.
     * That field is updated last so the next call still knows the old index.
     */
    @Override
    public void onPageSelected(int pos) {
        int newPosition = pos % banners.size();
        points.updateSelection(currentIndex, newPosition);
        Banner bean = (Banner) banners.get(newPosition);
        titleView.setText(bean.getTitle());

        if (titleShown){
            // With titles shown, the bottom bar is selected only for a non-blank title; the title
            // must not be null because trim is called.
            bottomContainer.setSelected(!TextUtils.isEmpty(bean.getTitle().trim()));
        }

        currentIndex = newPosition;
    }

    public static class BannerHandler extends Handler {

    }

    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An effectively unlimited count means swiping never reaches an end, and
            // instantiateItem wraps positions back onto the list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With 4 banners, position 1073741821 maps to index 1. Each page gets a fresh image
            // view showing a placeholder while loading, and its click handler keeps the wrapped
            // index.
            final int index = position % banners.size();

            CornerImageView iv = new CornerImageView(BannerUtil.this.getContext());
            iv.setCornerRadius(cornerRadius);

            if (banners != null) {
                if (index < banners.size()) {
                    Banner image = (Banner) banners.get(index);
                    ImageLoader.load(context, image.getPic(), iv, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                }
            }

            iv.setOnClickListener(v -> onPageClick(index, v));
            container.addView(iv);
            return iv;
        }

        public final void onPageClick(int position, View view) {
            RouteDispatcher.openLink(((Banner) BannerUtil.this.banners.get(position)).getLink(), context);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Affects only pages instantiated afterwards; existing images keep their radius.
     */
    public void setCorner(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Hidden titles use INVISIBLE, so the title keeps its space; the bottom bar's selected state
     * starts equal to the flag.
     */
    public void setTitleShow(boolean titleShow) {
        this.titleShown = titleShow;
        titleView.setVisibility(titleShow ? VISIBLE : INVISIBLE);
        bottomContainer.setSelected(titleShow);
    }
}
