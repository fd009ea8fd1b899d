/*
 * Shows a swipeable set of images with a row of small dots marking the current page, and reports
 * taps on an image by its index. setImages copies the given items into images, rebuilds one dot
 * per item, refreshes BannerPagerAdapter and moves the pager to the requested page. From then on,
 * the page-change listener set up in init keeps the enabled dot in step with currentIndex. The
 * zoomable flag, which the adapter also reads, decides whether each page is a zoomable PhotoView
 * or a plain cropped ImageView.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DisplayUtils;

import com.selveno.bdcircle.R;
import com.selveno.bdviews.image.BaseImageView;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class SimpleImageBanner extends RelativeLayout {
    public Context       context;
    public ScalableViewPager      pager;
    public LinearLayout  points;
    public BannerPagerAdapter adapter;
    /**
     * Image sources handed to ImageLoader; setImages replaces its contents and rebuilds the dots
     * at the same time, so the dot count matches the page count.
     */
    public List            images = new ArrayList();
    public OnBannerClickListener listener;
    public final float pointSize = 4f;
    /**
     * Index of the dot that is currently enabled; onPageSelected disables this dot before enabling
     * the new page's dot.
     */
    public int currentIndex = 0;
    public boolean zoomable = false;

    public SimpleImageBanner(Context context) {
        this(context, null);
    }

    public SimpleImageBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each dot is a pointSize (4dp) square. Dots after the first get a 4dp left margin and start
     * disabled, so only dot 0 is enabled, which matches currentIndex 0 after a rebuild.
     */
    public final View createPoint(int i) {
        BaseImageView view = new BaseImageView(context);
        view.setBackgroundResource(R.drawable.selector_point);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, pointSize), DisplayUtils.dpToPx(context, pointSize));
        if (i != 0){
            params.leftMargin = DisplayUtils.dpToPx(context, pointSize);
            view.setEnabled(false);
        }
        view.setLayoutParams(params);
        return view;
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.banner_simple_image, this);
        pager = findViewById(R.id.image_pager);
        points = findViewById(R.id.points);
        adapter = new BannerPagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on a dot existing for both the old and the new index; setImages provides
                // this by creating one dot per image.
                points.getChildAt(currentIndex).setEnabled(false);
                points.getChildAt(position).setEnabled(true);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setImages(List list, int currentPosition, boolean zoomable){
        images.clear();
        images.addAll(list);
        this.zoomable = zoomable;
        points.removeAllViews();
        for (int i = 0; i< list.size(); i++){
            points.addView(createPoint(i));
        }
        // Reset because, in the rebuilt row, only dot 0 is enabled.
        currentIndex = 0;
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
        // every page, so a changed zoomable flag takes effect.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(currentPosition);
        // setCurrentItem may already have fired onPageSelected and updated currentIndex; this
        // block syncs the dots only when it did not. For example, 5 images with currentPosition 3
        // end with dot 3 enabled and currentIndex 3.
        int selected = pager.getCurrentItem();
        if (selected != currentIndex && selected < points.getChildCount()) {
            points.getChildAt(currentIndex).setEnabled(false);
            points.getChildAt(selected).setEnabled(true);
            currentIndex = selected;
        }
        // A single image shows no dot row.
        if (list.size()==1){
            points.setVisibility(GONE);
        }
    }

    public void setImages(List list, boolean zoomable) {
        // Opens on the first page.
        setImages(list,0, zoomable);
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public class BannerPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page object returned by instantiateItem is the view itself.
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view;
            // Zoomable pages fit the whole image and allow zooming through PhotoView; other pages
            // fill the area with a centre crop.
            if (zoomable){
                view = new PhotoView(context);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }else {
                view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            ImageLoader.load(context, images.get(position),view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Reports the page index captured when this page was built.
                        listener.onImageClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView done in instantiateItem.
            container.removeView((View) object);
        }
    }
    public interface OnBannerClickListener{
        void onImageClick(int i);
    }
}
