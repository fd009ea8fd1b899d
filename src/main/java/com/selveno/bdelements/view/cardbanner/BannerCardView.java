/*
 * Shows a horizontally paging set of banner cards whose container height follows the image aspect
 * ratio, with an optional title that cross-fades while the pages scroll. setBannerData stores the
 * list, ratio and title flag, sizes the container, installs the adapter and page listener, and
 * then hands the list to the pager. select re-sizes the container later from the stored image
 * width and height, so it depends on setBannerData having run. BannerPagerAdapter builds one card
 * per Banner, loads its picture and opens its link on click, reading showTitle and context from
 * the enclosing view.
 */
package com.selveno.bdelements.view.cardbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdelements.R;
import com.selveno.bdviews.image.CornerImageView;

import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;
import ui.builder.Selectable;
import image.ImageLoader;

import java.util.List;

/*
* @Description 卡片 banner
*/
public class BannerCardView extends RelativeLayout implements Selectable {
    public RelativeLayout bannerContainer;
    public BannerViewPager viewPager;
    public List banners;
    public Context context;
    public boolean showTitle = false;
    /**
     * Image width and height set the aspect ratio for both sizing paths; both stay 0 until
     * setBannerData runs, and select then computes 0 / 0 = NaN, which the int cast turns into 0,
     * leaving only the spacing.
     */
    public double imageWidth;
    public double imageHeight;
    public TextView titleView;
    public RelativeLayout titleContainer;

    public BannerCardView(Context context) {
        this(context, null);
    }

    public BannerCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the card layout into this view and caches its children; the three shorter
     * constructors all chain to the four-argument one, so every construction path runs this.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_banner_card, this);
        bannerContainer = findViewById(R.id.banner_container);
        viewPager = findViewById(R.id.banner_view_pager);
        titleView = findViewById(R.id.banner_title);
        titleContainer = findViewById(R.id.banner_title_container);
    }

    @Override
    public void select(int containerWidth) {
        // The banner is the container width minus a 54 dp inset, scaled by height/width. At 1080
        // px wide with the inset at 162 px and a 16:9 image, (1080 - 162) * 9 / 16 = 516.375,
        // truncated to 516.
        int bannerHeight = (int) ((containerWidth - DisplayUtils.dpToPx(context, 54)) * imageHeight / imageWidth);
        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        // The commonHorizontal integer resource is read as dp and converted to pixels, then added
        // below the image height.
        layoutParams.height = bannerHeight + DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.commonHorizontal));
    }

    public void setBannerData(List banners, boolean showTitle, int containerWidth, double imageWidth, double imageHeight, int interval) {
        // A null list hides the whole view and keeps the earlier fields. An empty list still shows
        // the view, but with no title.
        if (banners == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        this.banners = banners;
        this.showTitle = showTitle;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        int bannerHeight = (int) ((containerWidth - DisplayUtils.dpToPx(context, 54)) * imageHeight / imageWidth);
        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        layoutParams.height = bannerHeight + DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.commonHorizontal));

        viewPager.setInterval(interval);
        viewPager.setAdapter(new BannerPagerAdapter());
        if (showTitle) {
            titleContainer.setVisibility(VISIBLE);
            // Sets the first banner's title so it is right before any scroll callback arrives;
            // with an empty list the previous text stays.
            if (!this.banners.isEmpty()) {
                titleView.setText(((Banner) this.banners.get(0)).getTitle());
            }
            viewPager.setPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (banners.isEmpty()) {
                        return;
                    }
                    // The pager position can run past the list size, so it is wrapped. With 3
                    // banners at position 4, left is 1.
                    int left = position % banners.size();
                    // A positive offset means the next page is coming in, so position + 1 (capped
                    // below Integer.MAX_VALUE) is used; otherwise position - 1, floored at 0. With
                    // 3 banners at position 4 this gives 5 % 3 = 2.
                    int right = ((positionOffset > 0) ? Math.min(position + 1, Integer.MAX_VALUE - 1) : Math.max(position - 1, 0)) % banners.size();

                    String leftTitle = ((Banner) banners.get(left)).getTitle();
                    String rightTitle = ((Banner) banners.get(right)).getTitle();

                    float alpha;
                    // The title fades out over the first half of the swipe and the incoming title
                    // fades in over the second half. An offset of 0.25 shows the left title at
                    // alpha 0.5, 0.5 shows it at alpha 0, and 0.75 shows the right title at alpha
                    // 0.5.
                    if (Math.abs(positionOffset) > 0.5) {
                        titleView.setText(rightTitle);
                        // 0.5 -> 1 alpha： 0 -> 1
                        alpha = (Math.abs(positionOffset) - 0.5f) * 2;
                    } else {
                        titleView.setText(leftTitle);
                        // 0 -> 0.5 alpha： 1 -> 0
                        alpha = (0.5f - Math.abs(positionOffset)) * 2;
                    }
                    titleView.setAlpha(alpha);
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            titleContainer.setVisibility(GONE);
        }

        viewPager.setupViewPager(banners);
    }

    public class BannerPagerAdapter extends BaseBannerAdapter {

        @Override
        public View createItemView(Object data) {
            return createBannerView((Banner) data);
        }

        public View createBannerView(Banner data) {
            // With a null parent, the root's layout_ attributes from item_card_banner are not
            // applied to the returned view.
            View view = LayoutInflater.from(BannerCardView.this.context).inflate(R.layout.item_card_banner, null);
            CornerImageView imageView = view.findViewById(R.id.image);
            View background = view.findViewById(R.id.banner_title_background);
            // INVISIBLE rather than GONE keeps the title background's space in the card layout
            // when titles are off.
            background.setVisibility(BannerCardView.this.showTitle ? VISIBLE : INVISIBLE);
            ImageLoader.load(BannerCardView.this.context, data.getPic(), imageView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            view.setOnClickListener(v -> openBannerLink(data, v));
            return view;
        }

        public final void openBannerLink(Banner data, View view) {
            RouteDispatcher.openLink(data.getLink(), BannerCardView.this.context);
        }
    }
}
