/*
 * Shows one subject page: it reads a subject id from the launching intent, builds a share link
 * from it, and fetches the subject over the network when loadData runs. A successful response
 * fills in the title, the intro text, a rounded header image, and a tab pager whose tab names and
 * article fragments come from a JSON array in the subject's config. Once the intro is laid out,
 * its line count decides whether the text is clipped to four lines and whether an expand button
 * appears; that button animates the height between the two sizes. The share button opens a bottom
 * popup that dims the window until it is dismissed, and the subject id is kept across saved
 * instance state.
 */
package com.selveno.bdarticles.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import data.remote.SubjectApi;

import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import app.share2.ShareHelper;
import app.startup.PrivacyPrefs;
import app.util.DisplayUtils;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Subject;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.selveno.bdviews.text.FontTextView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import clipboard.ClipboardUtil;
import toast.ToastUtil;
import image.ImageLoader;
import autodispose2.AutoDispose;
import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectActivity extends BaseActivity {

    /**
     * Id of the subject to show; it comes from the "data" intent extra (0 if absent) and is saved
     * under "id".
     */
    public int subjectId;
    public BaseImageView topImage;
    public FontTextView describeText;
    public BaseImageView expandBtn;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List fragments;
    public String[] tabTitles;
    public MaqeeTextView titleView;
    /**
     * collapsedHeight, expandedHeight and heightDelta are pixel heights set by applyLineCount;
     * toggleDescribe animates from one end to the other by adding or subtracting a fraction of
     * heightDelta.
     */
    public int collapsedHeight;
    public int expandedHeight;
    public int heightDelta;
    public int lineCount = 1;
    /**
     * Intro texts with more lines than this are clipped to this many lines and get the expand
     * button.
     */
    public final int collapsedLines = 4;
    /**
     * Starts false while the text is shown clipped, so the first toggle takes the expanding
     * branch; true means the text is at full height.
     */
    public boolean collapsed = false;
    public BaseImageView backBtn;
    public ImageView shareBtn;
    public final String shareTitle = "";
    public String shareUrl = "";
    /**
     * Created on the first share request and reused after that.
     */
    public ShareHelper shareHelper;
    public SharePopupWindow sharePopup;
    public LinearLayout pageOutLayout;

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // A missing extra leaves id 0, which is still used in the share link and the request.
            this.subjectId = getIntent().getIntExtra("data", 0);
        }
        // Must run after subjectId is read, because the id is appended to the link; for example,
        // id 12 makes the link end in "subject?id=12".
        this.shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/appindex/#/pages/index/subject?id=" + this.subjectId;
        // The header keeps a 750:310 width-to-height ratio; for example, a 1500 px wide screen
        // gives about 620 px of height, with rounding left to the DisplayUtils conversions.
        int appWidth = DisplayUtils.getScreenWidth(this);
        float ratio = 1.0f * appWidth;
        int height = DisplayUtils.dpToPx(this, DisplayUtils.pxToDp(this, ratio) * 310.0f / 750.0f);
        ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
        layoutParams.height = height;
        topImage.setLayoutParams(layoutParams);
        // Making the header focusable and requesting focus puts the initial focus on it instead of
        // on a later focusable view.
        topImage.setFocusable(true);
        topImage.setFocusableInTouchMode(true);
        topImage.requestFocus();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePanel();
            }
        });
    }

    @Override
    public void loadData() {
        loadSubject();
    }

    @Override
    public void setContentLayout() {
        // initViews dereferences the views looked up here, so this layout setup has to come first.
        setContentView(R.layout.activity_subject);
        // The status bar is made transparent, so onTopInset pads page_out by the bar height to
        // keep the content below it.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        topImage = (BaseImageView) findViewById(R.id.top_image);
        describeText = (FontTextView) findViewById(R.id.describe);
        expandBtn = (BaseImageView) findViewById(R.id.expend_btn);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleView = (MaqeeTextView) findViewById(R.id.title);
        backBtn = (BaseImageView) findViewById(R.id.back_btn);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        pageOutLayout = (LinearLayout) findViewById(R.id.page_out);
    }

    @Override
    public void onFolded() {
        // While folded the screen is locked to portrait; unfolded, it follows the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the id stored by onSaveInstanceState under the same "id" key.
        subjectId = savedInstanceState.getInt("id");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", subjectId);
    }

    private void closePage() {
        finish();
    }

    private void showSharePanel() {
        List<ShareItem> shareList = new ArrayList<>();
        // The two social share entries (types 1 and 2) are offered only when AppConfig has a
        // non-empty key; the copy entry (type 5) is always added.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey()))
        {
            shareList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            shareList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        shareList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));

        // The window is dimmed to alpha 0.6 while the popup is open; the dismiss listener sets it
        // back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        // A new popup is built on every tap and replaces the previous reference.
        sharePopup = new SharePopupWindow(this, shareList);
        sharePopup.setOutsideTouchable(true);
        View rootView = getWindow().getDecorView();
        sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int type) {
                // The type values are the third ShareItem argument used above: 1 and 2 share, and
                // 5 copies the link.
                switch (type)
                {
                    case 1: {
                        // Without privacy agreement, the agreement dialog is shown instead of
                        // sharing.
                        if (!PrivacyPrefs.isPrivacyAgreed(SubjectActivity.this))
                            showAgreementDialog();
                        else {
                            if (null == shareHelper)
                                shareHelper = new ShareHelper(SubjectActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                            // Type 1 passes 0 as the second argument and type 2 passes 1; the
                            // shared title is whatever titleView shows at that moment.
                            shareHelper.share(SubjectActivity.this, 0
                                    , titleView.getText().toString()
                                    , shareUrl
                                    , ""
                                    , null);
                        }
                        break;
                    }
                    case 2: {
                        if (!PrivacyPrefs.isPrivacyAgreed(SubjectActivity.this))
                            showAgreementDialog();
                        else {
                            if (null == shareHelper)
                                shareHelper = new ShareHelper(SubjectActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                            shareHelper.share(SubjectActivity.this, 1
                                    , titleView.getText().toString()
                                    , shareUrl
                                    , ""
                                    , null);
                        }
                        break;
                    }
                    case 5: {
                        // The toast appears only when the copy call reports success.
                        if (ClipboardUtil.copy(shareUrl, SubjectActivity.this))
                            ToastUtil.show("复制成功");
                        break;
                    }
                }
                // The popup is dismissed after every item click, including unmatched types, which
                // also triggers the dismiss listener that restores window alpha.
                sharePopup.dismiss();
            }
        });
    }

    private void loadSubject(){
        // The request runs on the IO scheduler, its result is delivered on the main thread, and
        // AutoDispose ties the subscription to this activity's lifecycle so callbacks stop once
        // that scope ends.
        RetrofitProvider.getInstance(this)
                .createRetrofit()
                .create(SubjectApi.class)
                .getSubject(this.subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver<Result>(this) {
                    @Override
                    public void onData(Result result) {
                        // Only code 200 with non-null data counts as success; anything else shows
                        // a dialog whose confirm button finishes the activity.
                        if (200 == result.getCode() && null != result.getData()) {
                            Subject subject = (Subject) result.getData();
                            titleView.setText(subject.getName());
                            describeText.setText(ClipboardUtil.ellipsize(subject.getIntro(), 5));
                            // getLineCount is 0 until the text has been laid out, so the listener
                            // waits for a positive count, applies it once and then removes itself,
                            // so later layouts (such as animated height changes) do not recompute
                            // the sizes.
                            describeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int lineCount = describeText.getLineCount();
                                    if (lineCount > 0) {
                                        applyLineCount(lineCount);
                                        describeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });
                            // bg_gray is the placeholder, and 6 is passed as the rounding
                            // argument.
                            ImageLoader.loadRounded(SubjectActivity.this, subject.getPic(), topImage, R.drawable.bg_gray, 6);
                            try {
                                // Each entry supplies a tab title ("show_name", else "name") and a
                                // channel id ("channelid", else "id"); for example,
                                // {"name":"A","id":3} yields tab "A" with an ArticleFragment for
                                // 3.
                                JSONArray jsonArray = new JSONArray(subject.getConfig());
                                int size = jsonArray.length();
                                tabTitles = new String[size];
                                fragments = new ArrayList();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    tabTitles[i] = jsonObject.has("show_name") ? jsonObject.getString("show_name") : jsonObject.getString("name");
                                    int id = jsonObject.has("channelid") ? jsonObject.getInt("channelid") : jsonObject.getInt("id");
                                    PageFragment pageFragment = ArticleFragment.newInstance(id);
                                    fragments.add(pageFragment);
                                }
                                setupPager();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(SubjectActivity.this);
                            dialog.setTitle("提示").setMessage("没有找到专题信息").setConfirmButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SubjectActivity.this.finish();
                                }
                            }).create().show();
                        }
                    }

                    // No extra handling is done here for completion or errors.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onUnknownError() {

                    }

                    @Override
                    public void onNetworkError() {

                    }
                });
    }

    /**
     * Must be called after fragments and tabTitles are filled in the same order;
     * setupWithViewPager builds the tabs from the adapter's page titles.
     */
    public final void setupPager() {
        QuickFragmentPageAdapter pagerAdapter = new QuickFragmentPageAdapter
                (getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Line height is the view height divided by its line count, using integer division; for
     * example, a height of 300 with 5 lines gives 60, so collapsed = 240, expanded = 300 and delta
     * = 60, and because 5 > 4 the text is clipped to 240 and the button shown. With 3 lines the
     * button is hidden and the height is left alone.
     */
    public final void applyLineCount(int countLines) {
        this.lineCount = countLines;
        int singleLineHeight = describeText.getHeight() / describeText.getLineCount();
        collapsedHeight = singleLineHeight * collapsedLines;
        expandedHeight = singleLineHeight * lineCount;
        heightDelta = expandedHeight - collapsedHeight;
        if (lineCount <= collapsedLines) {
            expandBtn.setVisibility(View.GONE);
        } else {
            describeText.setHeight(collapsedHeight);
            expandBtn.setVisibility(View.VISIBLE);
            expandBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleDescribe();
                }
            });
        }
    }

    /**
     * Over 500 ms, each frame sets the height linearly between the stored sizes, and the arrow
     * icon is swapped to point the way the next tap will go. The flag flips as soon as the
     * animation starts, so a tap during an animation starts the opposite animation from its full
     * starting height.
     */
    public final void toggleDescribe() {
        Animation animation = null;
        if (collapsed) {
            // expanded -> collapsing
            animation = new Animation() {

                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    describeText.setHeight((int) (expandedHeight - heightDelta * interpolatedTime));
                }
            };
            expandBtn.setImageDrawable(ResourcesCompat
                    .getDrawable(getResources(), R.drawable.ic_action_expand_arrow, getTheme()));
        } else {
            // collapsed -> expanding
            animation = new Animation() {

                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    describeText.setHeight((int) (collapsedHeight + heightDelta * interpolatedTime));
                }
            };
            expandBtn.setImageDrawable(ResourcesCompat
                    .getDrawable(getResources(), R.drawable.ic_action_expand_arrow_up, getTheme()));
        }
        animation.setDuration(500);
        describeText.startAnimation(animation);
        collapsed = !collapsed;
    }

    @Override
    public void onTopInset(int statusbarHeight) {
        // Pushes the page content down by the status bar height, since the bar is transparent.
        pageOutLayout.setPadding(0, statusbarHeight, 0, 0);
    }
}
