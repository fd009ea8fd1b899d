/*
 * Shows the background images of a list of domains as pages of a pager that code, not swipes,
 * moves between. setData replaces the list and forces every page to be rebuilt; setCurrent finds a
 * domain by id, moves the pager to it and records its index. A tap anywhere on the view launches
 * LivePlayActivity for the domain at that index. After the first layout the view sets its height
 * to 16:9 of its width.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LivePlayActivity;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;

import java.util.List;

import image.ImageLoader;
import app.util.DisplayUtils;

public class LiveBroadcastCoverView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private CustomViewPager pager;
    private CoverPagerAdapter adapter;
    private List<Domain> domains;

    /**
     * Set only by setCurrent; it is not reset by setData, so onClick checks it against the current
     * list size.
     */
    private int currentIndex = 0;

    /**
     * The shorter constructors pass null and zeros down to the four-argument one, which is the
     * only one that calls initView.
     */
    public LiveBroadcastCoverView(Context context) {
        this(context,null);
    }

    public LiveBroadcastCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveBroadcastCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public LiveBroadcastCoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.view_live_broadcast_cover,this);
        adjustHeight();
        pager = findViewById(R.id.cover_pager);
        // With swiping off, setCurrent is the way the shown page changes.
        pager.setScrollable(false);
        adapter = new CoverPagerAdapter();
        pager.setAdapter(adapter);
        setOnClickListener(this);
    }

    private void adjustHeight() {
        // Posted so it runs after the view has been laid out and getWidth returns the real width
        // rather than zero.
        post(new Runnable() {
            @Override
            public void run() {
                // keep a 16:9 aspect ratio
                int w = getWidth();
                // Goes through dp and back: at density 3, a width of 1080 px is 360 dp, times 9/16
                // gives 202.5 dp, about 607 px.
                int h = DisplayUtils.dpToPx(context,DisplayUtils.pxToDp(context,w) * 9.0F / 16.0F);
                ViewGroup.LayoutParams lp = getLayoutParams();
                // The params are changed in place and set again, which requests a layout pass.
                lp.width = w;
                lp.height = h;
                setLayoutParams(lp);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Covers a tap before setData (null list) and an index left over from a longer list.
        if(domains == null || currentIndex < 0 || currentIndex >= domains.size()){
            return;
        }
        LivePlayActivity.launch(context,domains.get(currentIndex),1);
    }

    private class CoverPagerAdapter extends PagerAdapter{


        @Override
        public int getCount() {
            // Reports no pages until setData has given a list.
            return domains == null ? 0 : domains.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself, so the view and its key object are the
            // same.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A new list from setData may hold other domains, so every page is built again.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new rounded image view with corner radius 4, filled from the domain's
            // back image.
            CornerImageView imageView = new CornerImageView(context);
            imageView.setCornerRadius(4);
            String url = domains.get(position).getBack();
            ImageLoader.load(context,url,imageView);
            container.addView(imageView);
            return imageView;
        }

    }

    /**
     * Linear search by id; with no match the page and currentIndex stay as they were. setData must
     * come first, since the loop reads domains.size().
     */
    public void setCurrent(Domain domain){
        for (int i = 0; i < domains.size(); i++) {
            if(domain.getId().equals(domains.get(i).getId())){
                pager.setCurrentItem(i);
                currentIndex = i;
                return;
            }
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so the caller's later changes to it show on the
     * next adapter refresh.
     */
    public void setData(List<Domain> domains){
        this.domains = domains;
        adapter.notifyDataSetChanged();

    }
}
