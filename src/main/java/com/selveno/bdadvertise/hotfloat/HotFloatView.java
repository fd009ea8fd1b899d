/*
 * Shows a promotional floating card whose data comes from `HotFloatLoader`. Construction inflates
 * the layout, binds the views and starts loading. On success with a show count of 0, the views are
 * filled and, one second later, the card expands from zero size over 300 ms. At the same time a
 * background scheduler counts down once per second. Each tick updates the UI on the main thread,
 * and when the count reaches zero or close is tapped, the scheduler is shut down and the card
 * shrinks to GONE. Tapping the container opens the float's jump link.
 */
package com.selveno.bdadvertise.hotfloat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdadvertise.R;
import com.selveno.bdadvertise.entity.HotFloat;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.hooks.RouteDispatcher;

import app.advert.HotFloatLoader;

import image.ImageLoader;

public class HotFloatView extends RelativeLayout implements View.OnClickListener {
    public Context context;

    public BaseImageView image;
    public TextView titleView;
    public FontTextView contentView;
    public FontTextView countDownView;
    public ImageView closeButton;
    public LinearLayout container;

    /**
     * Seconds left. It is decremented on the scheduler thread in `tick` and read on the main
     * thread in `updateCountDown`.
     */
    public int countDown;

    /**
     * Created by `startCountDown`; `collapse` shuts it down and clears it.
     */
    public ScheduledExecutorService scheduler;

    public HotFloatLoader loader;

    public HotFloat hotFloat;

    public HotFloatView(Context context) {
        this(context, null);
    }

    public HotFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HotFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void setViewData(HotFloat hotFloat) {
        this.hotFloat = hotFloat;
        ImageLoader.load(
                context,
                hotFloat.getPic(),
                image
        );

        countDownView.setText(hotFloat.getTime() + "");
        titleView.setText(hotFloat.getTitle());
        contentView.setText(hotFloat.getContent());
        // The one-second delay is posted to the main looper, so `show` changes layout params on
        // the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 1000);
    }

    public final void collapse() {
        // Stops the ticks first, so a later zero count cannot trigger `collapse` again.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        int height = getResources().getDimensionPixelSize(R.dimen.dp478);
        int width = getResources().getDimensionPixelSize(R.dimen.dp250);
        // Only the width is animated, from full to 0; `updateCollapseFrame` derives the height
        // from it.
        ValueAnimator animator = ValueAnimator.ofInt(width, 0);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            updateCollapseFrame(height, width, animation);
        });
        animator.start();
    }

    public final void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_hot_float, this);

        image = findViewById(R.id.hot_float_image);
        titleView = findViewById(R.id.hot_float_title);
        contentView = findViewById(R.id.hot_float_content);
        countDownView = findViewById(R.id.hot_float_count_down);
        closeButton = findViewById(R.id.hot_float_close);
        container = findViewById(R.id.hot_float_container);

        BaseImageView bg = findViewById(R.id.hot_float_bg);
        bg.setImageDrawable(APNGDrawable.fromAsset(context, "hot_float_bg.png"));

        // Loading starts during construction, so a valid float appears without any outside call.
        loadData();

        closeButton.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    public final void updateCollapseFrame(int height, int width, ValueAnimator animation) {
        int currentWidth = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The height scales with the width to keep the two dimens' proportions. For example, full
        // sizes of 500 px wide and 956 px tall at a current width of 250 give 956*250/500 = 478.
        // Multiplying before dividing avoids integer truncation to 0.
        layoutParams.height = height * currentWidth / width;
        layoutParams.width = currentWidth;
        setLayoutParams(layoutParams);
        // The view becomes GONE only on the final frame, when the width reaches 0.
        setVisibility(currentWidth == 0 ? GONE : VISIBLE);
    }

    public final void updateExpandFrame(int height, int width, ValueAnimator animation) {
        int currentWidth = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height *currentWidth/ width;
        layoutParams.width = currentWidth;
        setLayoutParams(layoutParams);
    }

    public final void updateCountDown() {
        countDownView.setText(countDown + "");
        // Reaching zero collapses the card, and `collapse` stops the scheduler, so the count does
        // not keep falling below zero.
        if (countDown == 0) {
            collapse();
        }
    }

    public final void tick() {
        // Runs on the scheduler thread, so the view update is posted to the main looper.
        countDown--;
        new Handler(Looper.getMainLooper()).post(this::updateCountDown);
    }

    public final void loadData() {
        // The loader is built once and reused by later calls.
        if (loader == null) {
            loader = new HotFloatLoader(context, new HotFloatLoader.Callback() {
                @Override
                public void onSuccess(HotFloat hotFloat) {
                    if (hotFloat == null){
                        setVisibility(GONE);
                        return;
                    }
                    // Only a float with a show count of 0 is displayed; any other count leaves
                    // visibility unchanged.
                    if (hotFloat.getShows() == 0) {
                        setViewData(hotFloat);
                    }
                }

                @Override
                public void error(int code, String message) {
                    setVisibility(GONE);
                }
            });
        }
        loader.load();
    }

    public void show() {
        // The view must already have layout params, meaning it has been added to a parent.
        // Starting from zero size makes the expansion grow from nothing.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = 0;

        setVisibility(VISIBLE);

        int height = getResources().getDimensionPixelSize(R.dimen.dp478);
        int width = getResources().getDimensionPixelSize(R.dimen.dp250);
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(300);

        animator.addUpdateListener(animation -> updateExpandFrame(height, width, animation));

        animator.start();
        // The first tick comes one second after the expansion starts. For example, with a time of
        // 5, the text steps 4, 3, 2, 1, 0 and the card collapses at about 5 s.
        startCountDown(hotFloat.getTime());
    }

    public final void startCountDown(int initCountDown) {
        countDown = initCountDown;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View v) {
        // The close button collapses the card; tapping the container opens the link only once data
        // has been set.
        if (v == closeButton) {
            collapse();
        } else if (v == container) {
            if (hotFloat != null) {
                RouteDispatcher.openLink(hotFloat.getJump(), context);
            }
        }
    }
}
