/*
 * Shows the first-run guide as a swipeable set of full-screen images. It then goes to MainActivity
 * if privacy consent is given, or opens the agreement dialog otherwise. setContentLayout measures
 * the screen ratio, and initViews uses it to pick one of four image arrays and a scale type. Both
 * a tap on the last image and an over-swipe past it call enterMainOrLogin.
 */
package net.pelrovia.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.image.BaseImageView;

import app.util.DisplayUtils;

import net.pelrovia.app.MainActivity;
import net.pelrovia.app.R;

import app.startup.PrivacyPrefs;

import statusbar.StatusBarUtil;

/**
 * 引导页入口：展示欢迎页/介绍页，并根据隐私授权情况跳转首页。
 */
public class InitActivity extends BaseActivity {

    public ViewPager viewPager;
    public TypedArray images;
    /**
     * Read in setContentLayout; initViews depends on it having been set first.
     */
    public double screenRatio;

    @Override
    public void loadData() { }

    @Override
    public void initViews() {
        // Thresholds are checked from the largest down. A ratio of 2.05 gets splash_ratio_20,
        // while 1.6 falls through to splash_ratio_15.
        if (screenRatio > 2.1) {
            images = getResources().obtainTypedArray(R.array.splash_ratio_21);
        } else if (screenRatio > 2.0) {
            images = getResources().obtainTypedArray(R.array.splash_ratio_20);
        } else if (screenRatio > 1.7) {
            images = getResources().obtainTypedArray(R.array.splash_ratio_17);
        } else {
            images = getResources().obtainTypedArray(R.array.splash_ratio_15);
        }

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count equals the array length. An empty array gives no pages, so the
                // guide offers no tap or swipe that leaves it.
                return images.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BaseImageView imageView = new BaseImageView(InitActivity.this);
                imageView.setImageDrawable(images.getDrawable(position));
                // Ratios of 1.5 and above crop the image to fill the screen, while narrower
                // screens fit the whole image. So 1.6 crops and 1.4 fits.
                imageView.setScaleType(screenRatio >= 1.5 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                // Only the last page gets a click listener, and that listener leaves the guide.
                if (position == images.length() - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterMainOrLogin();
                        }
                    });
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page is a fresh view added in instantiateItem and removed again here.
                container.removeView((View) object);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public float lastOffset = 0f;
            private int lastPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Leaves the guide when, on the last position, the pixel offset is lower than in
                // the previous callback. The comparison is only made when the previous callback
                // was also on the last position.
                if (position == images.length() - 1 && lastPosition == position
                        && positionOffsetPixels < lastOffset) {
                    enterMainOrLogin();
                }
                // Stored after the check so that the next callback compares against this one.
                lastOffset = positionOffsetPixels;
                lastPosition = position;
            }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        viewPager.setAdapter(adapter);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_init);
        StatusBarUtil.hideStatusBar(getWindow());
        viewPager = findViewById(R.id.viewPager);
        screenRatio = DisplayUtils.getScreenRatio(this);
        setAgreed(true);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public final void enterMainOrLogin() {
        // Consent decides the destination. Without it, no activity is started here and the
        // agreement dialog is shown instead.
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            // 进入主界面
            startActivity(new Intent(InitActivity.this, MainActivity.class));
            finish();
        } else {
            showAgreementDialog();
        }
    }
}
