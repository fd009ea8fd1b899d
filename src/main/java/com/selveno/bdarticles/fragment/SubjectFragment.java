/*
 * Shows a subject page: a header image, a description that collapses to four lines with an
 * animated expand toggle, and a tab pager of article lists. readArguments takes the subject id
 * from the "ids" field of the page params. onViewReady sizes the header, then fetches the subject
 * over Retrofit on an IO thread and handles the result on the main thread, bound to this
 * fragment's lifecycle. The result fills the description and image, and its JSON config becomes
 * one ArticleFragment per entry before setupTabs attaches the pager. Collapse heights are measured
 * only once the description has been laid out.
 */
package com.selveno.bdarticles.fragment;




import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import app.util.DisplayUtils;

import data.remote.SubjectApi;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Subject;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import clipboard.ClipboardUtil;

import image.ImageLoader;

import autodispose2.AutoDispose;

public class SubjectFragment extends PageFragment {

    public BaseImageView topImage;
    public FontTextView describe;
    public BaseImageView expandButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public int subjectId;
    /**
     * Number of laid-out description lines, set by updateCollapse.
     */
    public int lineCount = 1;
    public String[] titles;
    public final int collapsedLines = 4;
    /**
     * Pixel heights set by updateCollapse and read by the toggle animations. heightDelta is
     * expandedHeight minus collapsedHeight.
     */
    public int heightDelta;
    public int collapsedHeight;
    public int expandedHeight;
    /**
     * fragments and titles stay null until a subject arrives.
     */
    public List<BaseFragment> fragments;
    public boolean expanded = false;

    public static SubjectFragment newInstance(Bundle params) {
        SubjectFragment fragment = new SubjectFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // If parsing fails, subjectId stays at 0, and loadSubject then requests that id.
        try {
            JSONObject obj = new JSONObject(pageParams);
            subjectId = obj.getInt("ids");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView(View view) {
        topImage = view.findViewById(R.id.top_image);
        describe = view.findViewById(R.id.describe);
        expandButton = view.findViewById(R.id.expend_btn);
        tabLayout = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.view_pager);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        adjustTopImage();
        loadSubject();
    }

    private void updateCollapse(int lineCount) {
        this.lineCount = lineCount;
        // Line height is the laid-out height divided by the line count. For example, 200 px over
        // 10 lines gives 20, so collapsedHeight is 80, expandedHeight 200 and heightDelta 120.
        // Callers pass only a positive count, so the division is never by zero.
        int lineHeight = describe.getHeight() / describe.getLineCount();
        collapsedHeight = collapsedLines * lineHeight;
        expandedHeight = this.lineCount * lineHeight;
        heightDelta = expandedHeight - collapsedHeight;
        // Text of four lines or fewer keeps its natural height and hides the toggle.
        if(lineCount>collapsedLines) {
            describe.setHeight(collapsedHeight);
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpand();
                }
            });
        }
        else{
            expandButton.setVisibility(View.GONE);
        }
    }

    private void adjustTopImage() {
        // Height is width × 310 / 750 in integer math; for example, 1080 px wide gives 446 px.
        int h = DisplayUtils.getScreenWidth(baseActivity) * 310 / 750;
        ViewGroup.LayoutParams params = topImage.getLayoutParams();
        params.height = h;
        topImage.setLayoutParams(params);
        topImage.setFocusable(true);
        topImage.setFocusableInTouchMode(true);
        topImage.requestFocus();
    }

    private void setupTabs() {
        QuickFragmentPageAdapter<BaseFragment> adapter = new QuickFragmentPageAdapter<>(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);



        // Pager height is the screen height minus deltaHeight + 44 dp. That subtracts 204 dp for
        // pageType 1, 168 dp for types 2 and 3, and 44 dp otherwise.
        int deltaHeight = 0;
        if (pageType == 1) {
            deltaHeight = 160;
        }
        if (pageType == 2 || pageType == 3) {
            deltaHeight = 124;
        }
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = DisplayUtils.getScreenHeight(baseActivity) - DisplayUtils.dpToPx(baseActivity, deltaHeight + 44);
        viewPager.setLayoutParams(params);
    }

    private void loadSubject() {
        // The request runs on an IO thread and results arrive on the main thread. AutoDispose ends
        // the subscription with the fragment's lifecycle, so no callback runs after that point.
        RetrofitProvider.getInstance(baseActivity)
                .createRetrofit()
                .create(SubjectApi.class)
                .getSubject(subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver<Result<Subject>>(baseActivity) {
                    @Override
                    public void onData(Result<Subject> objectResult) {
                        handleSubject(objectResult);
                    }

                    @Override
                    public void onFinish() {

                    }

                    public void handleSubject(Result<Subject> result) {
                        // A non-200 code or missing data leaves the page as it was first laid out,
                        // with no tabs.
                        if (result.getCode() != 200 || result.getData() == null) {
                            return;
                        }
                        Subject subject = result.getData();
                        describe.setText(ClipboardUtil.ellipsize(subject.getIntro(), 5));
                        // The line count is zero until layout. The listener therefore waits for
                        // the first layout with lines, measures once, then removes itself.
                        describe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int count = describe.getLineCount();
                                if (count > 0) {
                                    updateCollapse(count);
                                    describe.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                        ImageLoader.loadRounded(baseActivity, subject.getPic(), topImage, R.drawable.bg_gray, 6);
                        try {
                            // Each config entry needs "show_name" and "channelid". A bad entry
                            // ends the loop, so setupTabs never runs and fragments holds only the
                            // pages built so far.
                            JSONArray arr = new JSONArray(subject.getConfig());
                            int length = arr.length();
                            titles = new String[length];
                            fragments = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = arr.getJSONObject(i);
                                titles[i] = object.getString("show_name");
                                ArticleFragment fragment = ArticleFragment.newInstance(object.getInt("channelid"));
                                fragment.setResultLauncher(resultLauncher);
                                fragment.setUserVisible(SubjectFragment.this.isUserVisible());
                                fragments.add(fragment);
                            }
                            setupTabs();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void toggleExpand() {
        Animation expandAnimation;
        // When expanded, the height shrinks from expandedHeight by heightDelta; otherwise it grows
        // from collapsedHeight. With 80, 200 and 120, halfway through the animation gives 140
        // either way.
        if (expanded) {
            expandAnimation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    describe.setHeight((int) (expandedHeight - (interpolatedTime * heightDelta)));
                }
            };
            // The icon becomes the down arrow when collapsing and the up arrow when expanding.
            expandButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_expand_arrow, baseActivity.getTheme()));
        } else {
            expandAnimation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    describe.setHeight((int) (collapsedHeight + (interpolatedTime * heightDelta)));
                }
            };
            expandButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_expand_arrow_up, baseActivity.getTheme()));
        }
        expandAnimation.setDuration(500);
        describe.startAnimation(expandAnimation);
        // The flag flips as the animation starts, so a tap during the 500 ms animation starts the
        // opposite animation from its own fixed start height.
        expanded = !expanded;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        // fragments is null until the subject loads. Pages built later take the visibility current
        // at that time.
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                fragment.setUserVisible(userVisible);
            }
        }
    }
}
