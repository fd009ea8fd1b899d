/*
 * Shows one media source's page: logo, name and description, a subscribe toggle, and a pager with
 * an article tab and a video tab. setContentLayout binds the views and transparent status bar, and
 * initViews reads the Media, position and isArea extras and then builds the page through init,
 * which needs those views already bound. A subscribe tap sends a request through MediaApi, and a
 * 200 code flips the local subscribe flag, redraws the button and posts a SubscribeEvent on
 * EventBus. finish hands the caller the position and new flag when any subscription changed.
 * Media, position and isArea are also kept across instance-state save and restore.
 */
package com.selveno.bdarticles.activity;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.hooks.RouteDispatcher;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import app.util.DisplayUtils;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.fragment.MediaArticleFragment;
import com.selveno.bdarticles.fragment.MediaVideoFragment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.google.android.material.tabs.TabLayout;

import data.remote.MediaApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import event.SubscribeEvent;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

import autodispose2.AutoDispose;

import statusbar.StatusBarUtil;

public class MediaPageActivity extends BaseActivity {

    /**
     * The two tab fragments, in the same order as titles.
     */
    private List fragments;
    private String[] titles;
    private Media media;
    /**
     * Row index supplied by the caller, -1 when absent; it is only echoed back in the result from
     * finish.
     */
    private int position;

    private LinearLayout pageOut;
    private LinearLayout backButton;
    private CircleImageView logoView;
    private MaqeeTextView nameView;
    private MaqeeTextView describesView;
    private Button subscribeButton;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * When true the subscribe button is hidden, and the flag is passed on to both fragments.
     */
    private boolean isArea;

    /**
     * Becomes true after any successful subscribe request and never goes back to false; finish
     * uses it to pick the result code.
     */
    private boolean subscribed = false;
    /**
     * True while a subscribe request is in flight, so repeated taps send nothing; cleared in
     * onFinish.
     */
    private boolean subscribing = false;

    /**
     * Folding callbacks from the base activity: portrait is forced when unfolded, and free
     * rotation is allowed when folded.
     */
    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Fills the header from media and builds the tabs; media must already be set, since every
     * shown field is read from it.
     */
    private void init() {
        nameView.setText(media.getName());
        describesView.setText(media.getDescribes());
        String url = media.getLogo();
        ImageLoader.load(this, url, logoView, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Area pages get no subscribe control, so no click listener is attached in that case.
        if (isArea) {
            subscribeButton.setVisibility(View.GONE);
        } else {
            updateSubscribeButton();
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subscribe(media.getId());
                }
            });
        }
        titles = new String[]{"文章", "视频"};
        fragments = new ArrayList();
        Fragment articleFragment = new MediaArticleFragment();
        Fragment videoFragment = new MediaVideoFragment();
        // One Bundle is shared by both fragments, so each gets the same media id and isArea flag.
        Bundle mediaData = new Bundle();
        mediaData.putString("mediaId", media.getId());
        mediaData.putBoolean("isArea", isArea);
        articleFragment.setArguments(mediaData);
        videoFragment.setArguments(mediaData);
        fragments.add(articleFragment);
        fragments.add(videoFragment);

        // The pager is sized to the screen height minus 64dp; for example, a 2000px screen where
        // 64dp is 192px gives 1808px.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        int screenHeight = DisplayUtils.getScreenHeight(this);
        int realHeight = DisplayUtils.dpToPx(this, 64.0F);
        layoutParams.height = screenHeight - realHeight;
        viewPager.setLayoutParams(layoutParams);

        // The adapter matches fragments and titles by index, so both lists must stay the same
        // length.
        viewPager.setAdapter(new QuickFragmentPageAdapter<>(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // With no intent the fields keep their defaults and media stays null.
        Intent intent = getIntent();
        if (intent != null) {
            media = (Media) intent.getSerializableExtra("data");
            position = intent.getIntExtra("position", -1);
            isArea = intent.getBooleanExtra("isArea", false);
        }
        init();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_media_page);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        logoView = findViewById(R.id.logo);
        nameView = findViewById(R.id.name);
        describesView = findViewById(R.id.describes);
        subscribeButton = findViewById(R.id.scribe);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.tab_viewpager);
        pageOut = findViewById(R.id.page_out);
    }

    /**
     * Pushes the page content below the top inset, because the status bar is made transparent in
     * setContentLayout.
     */
    @Override
    public void onTopInset(int i) {
        pageOut.setPadding(0, i, 0, 0);
    }

    /**
     * A null subscribe value leaves the button as it is.
     */
    private void updateSubscribeButton() {
        if (media.getSubscribe() != null) {
            if (media.getSubscribe() == 1) {
                // 已订阅
                subscribeButton.setSelected(true);
                subscribeButton.setText("已订阅");
            } else {
                // 未订阅
                subscribeButton.setSelected(false);
                subscribeButton.setText("订阅");
            }
        }
    }

    /**
     * When AppConfig reports no connection, the home page is opened and no request is sent.
     */
    private void subscribe(String mediaId) {
        if (!AppConfig.getInstance(this).isConnected()) {
            RouteDispatcher.openHomePage(this);
            return;
        }
        if (subscribing) {
            return;
        }
        subscribing = true;
        // The request runs on the io scheduler and its result on the main thread, and AutoDispose
        // drops it with the activity lifecycle.
        RetrofitProvider.getInstance(this).createRetrofit().create(MediaApi.class)
                .subscribeMedia(mediaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {

                    @Override
                    public void onFinish() {
                        subscribing = false;
                    }

                    @Override
                    public void onData(Object obj) {
                        handleResult((Result) obj);
                    }

                    private void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            // toggles between subscribed (1) and not subscribed (0)
                            Integer current = media.getSubscribe();
                            // A null flag counts as not subscribed, so the first success sets it
                            // to 1.
                            media.setSubscribe(current == null ? 1 : 1 - current);
                            updateSubscribeButton();
                            subscribed = true;
                            // The event carries the media id and the current time in milliseconds.
                            EventBus.getDefault().post(new SubscribeEvent(media.getId(), System.currentTimeMillis()));
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // 200 reports a changed subscription to the caller, 201 reports none
        if (subscribed) {
            Intent result = new Intent();
            result.putExtra("position", position);
            // This is the flag after the last toggle, so subscribing then unsubscribing still
            // returns 200 with the flag back at its starting value.
            result.putExtra("scribe", media.getSubscribe());
            setResult(200, result);
        } else {
            setResult(201);
        }
        super.finish();
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Restores the same three values under the same keys used for the intent extras and in
        // onSaveInstanceState.
        media = (Media) state.getSerializable("data");
        position = state.getInt("position", -1);
        isArea = state.getBoolean("isArea", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", media);
        outState.putInt("position", position);
        outState.putBoolean("isArea", isArea);
    }
}
