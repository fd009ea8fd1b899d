/*
 * Shows a card with a paged banner of channels, a title above or below it, and a row of indicator
 * dots. The `init` method inflates the layout and caches the pager, title and dot container. The
 * `setData` method then builds one dot per channel, shows the first channel's title, installs the
 * card adapter and a page listener, and passes the list to the pager. The listener reads the
 * shared `channels` field and reduces pager positions modulo its size. This fades the title
 * between neighbouring channel names during a scroll and selects the matching dot when a page
 * settles.
 */
package com.selveno.bdarticles.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortPlayListActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdelements.view.cardbanner.BannerViewPager;
import com.selveno.bdelements.view.cardbanner.BaseBannerAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import image.ImageLoader;
import app.util.DisplayUtils;

import java.util.List;

public class BannerCardView extends RelativeLayout {
    public Context context;
    public List<Channel> channels;

    public BannerViewPager viewPager;
    public TextView titleView;
    public LinearLayout dotsContainer;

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
        init(context);
    }

    /**
     * Builds one indicator dot whose selected state comes from the selector drawable; for example,
     * at a density of 2, size is 8px and each side margin is 4px, so neighbouring dots sit 8px
     * apart.
     */
    public final ImageView createDot() {
        BaseImageView dot = new BaseImageView(getContext());
        dot.setImageResource(R.drawable.dot_selector);
        int size =DisplayUtils.dpToPx(getContext(), 4.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = size / 2;
        dot.setLayoutParams(params);
        return dot;
    }

    /**
     * Every constructor chains into the four-argument one, which calls this, so the three view
     * fields are set before setData can run.
     */
    public final void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.play_banner_card, this);
        viewPager = findViewById(R.id.banner_view_pager);
        titleView = findViewById(R.id.banner_title);
        dotsContainer = findViewById(R.id.dots_container);
    }

    public void setData(List<Channel> channels) {
        // A null or empty list hides the whole card and keeps whatever channels and adapter were
        // set before.
        if (channels == null || channels.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.channels = channels;

        // 初始化指示点
        dotsContainer.removeAllViews();
        // The container was just cleared, so calling setData again leaves exactly one dot per
        // channel rather than adding to the old ones.
        for (int i = 0; i < channels.size(); i++) {
            dotsContainer.addView(createDot());
        }
        // Sets the first title directly, because the page listener only changes it once scrolling
        // starts.
        titleView.setText(this.channels.get(0).getColumnName());

        viewPager.setAdapter(new ChannelBannerAdapter());
        viewPager.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                List<Channel> current = BannerCardView.this.channels;
                if (current.isEmpty()) return;
                // Positions are reduced modulo the list size; for example, with 3 channels,
                // position 4 and offset 0.3 give cur 1, target 5 and targetIndex 2.
                int cur = position % current.size();
                // The clamps keep position + 1 from overflowing and position - 1 from going
                // negative, so the modulo below never yields a negative index.
                int target = positionOffset > 0 ? Math.min(position + 1, Integer.MAX_VALUE - 1) : Math.max(position - 1, 0);
                int targetIndex = target % current.size();

                // 更新标题和透明度
                String currentTitle = current.get(cur).getColumnName();
                String targetTitle = current.get(targetIndex).getColumnName();

                float alpha;
                // The alpha drops to 0 at offset 0.5, where the text swaps, so the change is
                // hidden; offset 0.2 shows the current title at 0.6, and offset 0.8 shows the
                // target title at 0.6.
                if (Math.abs(positionOffset) > 0.5) {
                    // 接近下一页
                    titleView.setText(targetTitle);
                    alpha = (Math.abs(positionOffset) - 0.5f) * 2;
                } else {
                    // 接近当前页
                    titleView.setText(currentTitle);
                    alpha = (0.5f - Math.abs(positionOffset)) * 2;
                }
                titleView.setAlpha(alpha);

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                    // Uses the same modulo as the scroll handler, so dot i is selected for any
                    // pager position that maps to channel i.
                    dotsContainer.getChildAt(i).setSelected(i == position % channels.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        viewPager.setupViewPager(channels);
    }

    /**
     * Inner class so that each card uses the outer view's context to inflate and to launch the
     * channel screen.
     */
    public class ChannelBannerAdapter extends BaseBannerAdapter {
        @Override
        public View createItemView(Object item) {
            // Items must be Channel instances; any other type fails this cast.
            return createItemView((Channel) item);
        }

        public View createItemView(Channel channel) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied
            // here.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_card_banner_play, null);
            CornerImageView imageView = itemView.findViewById(R.id.image);
            ImageLoader.load(context, channel.getIcon(), imageView,
                    com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            // Each card captures its own channel, so a tap opens the channel that card was built
            // for.
            itemView.setOnClickListener(v -> openChannel(channel, v));
            return itemView;
        }

        public final void openChannel(Channel channel, View v) {
            ShortPlayListActivity.launch(context, channel.getColumnId());
        }
    }
}
