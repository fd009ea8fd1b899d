/*
 * Region main page. On creation it reads the region id from the intent and starts three requests:
 * region details, the latest live previews, and the first page of followers. The region callback
 * fills the header and then requests the live record; that callback builds the tabs and their
 * fragments, so tabs appear only after region details arrive and can read the region field. The
 * fields region, liveItem and preLiveItem are filled by these callbacks and read later by the
 * click handler. initViews expects the view fields that setContentLayout binds.
 */
package com.selveno.bdregion.activity;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import app.util.ImageUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregion.entity.RegionFollowUser;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregion.view.PreviewEditBottomWindow;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.session.AppConfig;

import app.util.DisplayUtils;

import event.RegionFollowEvent;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import date.DateHelper;
import common.DateFormatter;

import com.selveno.bdconnector.data.UserSave;

import app.fragment.FragmentCache;
import app.fragment.FragmentFactory;

import app.fragment.FragmentConfig;

import toast.ToastUtil;

import image.ImageLoader;

import app.region3.FollowRegionPresenter;
import app.region3.LiveItemPresenter;
import app.region3.LiveLogPresenter;
import app.region3.PageListPresenter;
import app.region3.RegionInfoPresenter;

import statusbar.StatusBarUtil;

import follow.FollowHelper;

public class RegionMainPageActivity extends BaseActivity
        implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    public BaseImageView backView;
    public LinearLayout coverBackTop;
    public BaseImageView shareView, moreView;
    public CornerImageView photoView;
    public TextView nameView, describeView, followView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout topView;
    public BaseImageView backDownView;
    public TextView usernameDownView;
    public AppBarLayout appBar;
    public TextView previewDescribeView, previewTimeView;
    public TextView distinctNameView;
    public TextView editPreviewView;
    public RelativeLayout previewContainer;
    public View divider;
    public TextView followCountView;
    public LinearLayout membersLayout;

    public QuickFragmentPageAdapter pageAdapter;
    public double headerOffset = 0.0;
    public String[] tabTitles;
    public String regionId;
    public RegionInfoPresenter regionLoader;
    public LiveItemPresenter liveLoader;
    public LiveLogPresenter preLiveLoader;
    public PageListPresenter memberLoader;
    public FollowRegionPresenter followLoader;
    public RegionItem region;
    public PreviewEditBottomWindow previewWindow;
    public PreLiveItem preLiveItem;
    public LiveItem liveItem;
    public String currentUserId;
    public List fragments;
    public boolean toTab = false;
    public int initialTab = 0;
    public int avatarSize;
    public boolean loggedIn;

    /**
     * Puts only the "id" extra, so pages opened this way get the defaults toTab = false and tab =
     * 0 in initViews.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, RegionMainPageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Locks the page to portrait when the device reports it is unfolded.
     */
    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * When folded, the page is allowed to follow the sensor in every orientation.
     */
    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Left empty because every request is started at the end of initViews.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // Kept so that a preview's anchor id can be compared with it, which decides between
        // editing and watching.
        currentUserId = UserSave.getUser(this).getId();
        // The memberSize integer is read as dp and converted to pixels; it becomes both the width
        // and the height of each follower avatar.
        avatarSize = DisplayUtils.dpToPx(
                this,
                getResources().getInteger(R.integer.memberSize)
        );
        // Login state saved here and compared in onResume to decide whether the region must be
        // reloaded.
        loggedIn = AppConfig.getInstance(this).isConnected();
        backView.setOnClickListener(this);
        followView.setOnClickListener(this);
        backDownView.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(this);
        photoView.setOnClickListener(this);
        editPreviewView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // A successful load fills the header. On error the page only shows a toast, and because
        // the live request is sent only from showRegion, no tabs are built.
        regionLoader = new RegionInfoPresenter(
                this, this, new RegionInfoPresenter.RegionInfoCallback() {
            @Override
            public void onLoaded(RegionItem entity) {
                showRegion(entity);
            }

            @Override
            public void error(int i, String s) {
                ToastUtil.show(s);
            }
        });
        // Success and error both build the tabs; on error the null item means no live tab is added
        // and only the video tab, plus the review tab when it applies, is shown.
        liveLoader = new LiveItemPresenter(this, this, new LiveItemPresenter.LiveItemCallback() {
            @Override
            public void onLoaded(LiveItem liveItem, boolean b) {
                buildTabs(liveItem);
            }

            @Override
            public void error(int i, String s) {
                buildTabs(null);
            }
        });
        // On error, showPreview(null) hides the preview block and its divider instead of leaving
        // them in their layout state.
        preLiveLoader = new LiveLogPresenter(this, this, new LiveLogPresenter.LiveLogCallback() {
            @Override
            public void onLoaded(List list) {
                showPreview(list);
            }

            @Override
            public void error(int i, String s) {
                showPreview(null);
            }

            @Override
            public void finish() {

            }
        });
        // Errors are ignored here, so the followers row stays empty and cannot be clicked.
        memberLoader = new PageListPresenter(
                this, this, new PageListPresenter.PageListCallback() {
            @Override
            public void onLoaded(List list, int i) {
                showMembers(list);
            }

            @Override
            public void error(int i, String s) {}

            @Override
            public void finish() {}
        });
        // The callback does not read the state the server returns; it flips the button's current
        // selected state. A successful follow request therefore toggles between followed and not
        // followed.
        followLoader = new FollowRegionPresenter(
                this, this, new FollowRegionPresenter.FollowRegionCallback() {
            @Override
            public void onFollowed(String s) {
                followView.setSelected(!followView.isSelected());
                if (followView.isSelected()) {
                    followView.setText("已关注");
                    // Runs only when the toggle has just turned into followed.
                    FollowHelper.onFollowed(RegionMainPageActivity.this);
                } else {
                    followView.setText("关注");
                }
                // Other screens receive the value passed back in s and the new state, so they can
                // update their own follow display.
                EventBus.getDefault().post(new RegionFollowEvent(s, followView.isSelected()));
            }

            @Override
            public void error(int i, String s) {
                ToastUtil.show(s);
            }
        });
        Intent intent = getIntent();
        // With no intent, no request is sent and the page keeps its layout placeholders.
        if (intent != null) {
            regionId = intent.getStringExtra("id");
            toTab = intent.getBooleanExtra("toTab", false);
            initialTab = intent.getIntExtra("tab", 0);
            regionLoader.loadRegion(regionId);
            // The current time, formatted to the second, is sent as an argument of the preview log
            // query.
            String currentTime = new DateHelper().format("yyyy-MM-dd HH:mm:ss");
            preLiveLoader.loadLogs(regionId, currentTime, null, -1, 2);
            memberLoader.loadPage(regionId, 1, 5);
        }
        // Pixel collapse threshold used by onOffsetChanged; at 3x density it is 276 px.
        headerOffset = DisplayUtils.dpToPx(this, 92.0F);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_region_main_page);
        // The status bar starts hidden because the header starts expanded; onOffsetChanged shows
        // it again once the header collapses.
        StatusBarUtil.hideStatusBar(this.getWindow());
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0); // 加入透明背景
        backView = findViewById(R.id.back);
        coverBackTop = findViewById(R.id.cover_back_top);
        shareView = findViewById(R.id.share);
        moreView = findViewById(R.id.more);
        photoView = findViewById(R.id.photo);
        nameView = findViewById(R.id.name);
        describeView = findViewById(R.id.describe);
        followView = findViewById(R.id.follow);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.tab_viewpager);
        topView = findViewById(R.id.top);
        backDownView = findViewById(R.id.back_down);
        usernameDownView = findViewById(R.id.username_down);
        appBar = findViewById(R.id.appbar);
        previewDescribeView = findViewById(R.id.preview_describe);
        previewTimeView = findViewById(R.id.preview_time);
        distinctNameView = findViewById(R.id.distinct_name);
        editPreviewView = findViewById(R.id.edit_preview);
        previewContainer = findViewById(R.id.preview_container);
        divider = findViewById(R.id.line);
        followCountView = findViewById(R.id.follow_count);
        membersLayout = findViewById(R.id.members);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the header back button and the compact top-bar back button close the page.
        if (id == R.id.back || id == R.id.back_down) {
            finish();
        } else if (id == R.id.follow) {
            // The button text and selected state are not changed here; they change only in the
            // follow callback after the request succeeds.
            followLoader.follow(regionId);
        } else if (id == R.id.photo) {
            // Taps before region details arrive do nothing.
            if (region != null) {
                ImageViewActivity.launch(this, region.getPhoto(), null);
            }
        } else if (id == R.id.edit_preview) {
            // With no preview loaded, the button does nothing. The preview's anchor can edit it;
            // anyone else can open the live room only when the loaded live item has playStatus 1,
            // and otherwise gets a toast.
            if (preLiveItem != null) {
                if (preLiveItem.getAnchorId().equals(currentUserId)) {
                    showPreviewEditWindow();
                } else {
                    LiveItem live = liveItem;
                    if (live != null && live.getPlayStatus() == 1) {
                        RouteDispatcher.openCircleLive(this, liveItem.getId());
                    } else {
                        ToastUtil.show("暂未开播");
                    }
                }
            }
        } else if (id == R.id.members) {
            RegionFansActivity.start(this, regionId);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // i is the app bar's vertical offset: 0 when expanded and more negative as it collapses.
        // With headerOffset = 276 px, an offset of -300 gives -24, so the compact top bar and the
        // status bar appear.
        if (i + headerOffset < 0) {
            topView.setVisibility(View.VISIBLE);
            StatusBarUtil.showStatusBar(this.getWindow());
        } else {
            topView.setVisibility(View.GONE);
            StatusBarUtil.hideStatusBar(this.getWindow());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the region only if the login state read now differs from the saved one, for
        // example after logging in from this page. The saved flag changes only when that reload is
        // started.
        boolean login = ConnectorDataManager.isLoggedIn(this);
        if (loggedIn != login && regionLoader != null && regionId != null) {
            regionLoader.loadRegion(regionId);
            loggedIn = login;
        }
    }

    /**
     * 创建顶部关注成员的简介视图
     */
    public final View createMemberView(RegionFollowUser user) {
        // Each avatar is a square of avatarSize pixels.
        CircleImageView imageView = new CircleImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        int margin = DisplayUtils.dpToPx(this, getResources().getInteger(R.integer.memberMargin));
        params.rightMargin = -margin; // 设置左边用户头像最后一个的右边距，产生头像重叠的视觉效果
        imageView.setLayoutParams(params);
        // The 1 px padding lets the white_border background show around the image as a thin ring.
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.white_border, getTheme())
        );
        ImageLoader.load(this, user.getPhoto(), imageView);
        return imageView;
    }

    /**
     * 显示该直播的粉丝头像
     */
    public final void showMembers(List entities) {
        // Clearing first keeps repeated loads from adding duplicate avatars. The list must be
        // non-null; an empty list leaves the row blank and unclickable.
        membersLayout.removeAllViews();
        if (entities.size() == 0) {
            membersLayout.setOnClickListener(null);
            return;
        }
        for (RegionFollowUser user : (List<RegionFollowUser>) entities) {
            View memberView = createMemberView(user);
            membersLayout.addView(memberView);
        }
        // An arrow image is placed after the avatars. Its left margin is measured from the last
        // avatar, whose negative right margin makes it overlap the arrow.
        BaseImageView imageView = new BaseImageView(this);
        imageView.setImageResource(R.mipmap.anchor_fans_arrow);
        int arrowSize = DisplayUtils.dpToPx(
                this,
                getResources().getInteger(R.integer.memberArrowSize)
        );
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(arrowSize, arrowSize);
        int leftMargin = DisplayUtils.dpToPx(
                this,
                getResources().getInteger(R.integer.memberArrowMargin)
        );
        params.leftMargin = leftMargin;
        imageView.setLayoutParams(params);
        membersLayout.addView(imageView);
        // Makes the whole row open the followers list through the R.id.members branch of onClick.
        membersLayout.setOnClickListener(this);
    }

    /**
     * 设置直播内容
     */
    public final void setLiveItem(LiveItem item) {
        liveItem = item;
    }

    /**
     * 根据最新直播预告判断是否需要显示最新预告直播,如果展示则点击预告弹出
     */
    public final void showPreview(List list) {
        // Only the first returned entry is shown and stored; the click handler and the edit window
        // use it.
        if (list != null && list.size() > 0) {
            preLiveItem = (PreLiveItem) list.get(0);
            previewContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            previewDescribeView.setText(preLiveItem.getTitle());
            previewTimeView.setText(DateFormatter.format(preLiveItem.getStartTime()));
            // The label matches what onClick does: the anchor gets the edit action, everyone else
            // the watch action.
            if (preLiveItem.getAnchorId().equals(currentUserId)) {
                editPreviewView.setText("修改");
            } else {
                editPreviewView.setText("观看");
            }
        } else {
            previewContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 region 内容
     */
    public final void showRegion(RegionItem regionItem) {
        // Stored before the live request is sent, because buildTabs, which runs in that request's
        // callback, reads region.
        region = regionItem;
        liveLoader.fetchLiveById(regionId, false);
        ImageLoader.load(
                this,
                regionItem.getPhoto(),
                photoView,
                com.selveno.bdbase.R.mipmap.pic_loading,
                com.selveno.bdbase.R.mipmap.pic_loading
        );
        nameView.setText(regionItem.getRegionName());
        // A region with no parent shows an empty district label.
        distinctNameView.setText(regionItem.getParent() == null ? "" : regionItem.getParent().getRegionName());
        usernameDownView.setText(regionItem.getRegionName());
        // Loads on a background thread, so the header can appear before the blurred backdrop.
        loadBlurBackground(regionItem.getPhoto());
        // Only the value 1 counts as followed; any other value shows the unfollowed state.
        if (regionItem.getFollow() == 1) {
            followView.setSelected(true);
            followView.setText("已关注");
        } else {
            followView.setSelected(false);
            followView.setText("关注");
        }
        followCountView.setText(regionItem.getFansNum() + "人已关注");
        if (TextUtils.isEmpty(regionItem.getSynopsis())) {
            describeView.setText("TA没有设置简介");
        } else {
            describeView.setText(regionItem.getSynopsis());
        }
    }

    /**
     * 显示模糊的背景
     */
    public final void loadBlurBackground(final String url) {
        // The download, decode, crop and blur run on a plain background thread. Only the final
        // setBackground is posted to the main looper, because views may be changed only on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                    // decodeStream returns null for data it cannot decode; turning that into an
                    // IOException sends it to the same fallback as network and URL errors.
                    if (bitmap == null) throw new IOException("Background could not be decoded");
                    // Cropping to a fifth of the header size makes blurring cheaper and softens
                    // the result once the view stretches it. For a 1080 px wide screen at 3x
                    // density this gives 216 x 156.
                    bitmap = ImageUtils.centerCrop(
                            bitmap,
                            DisplayUtils.getScreenWidth(RegionMainPageActivity.this) / 5,
                            DisplayUtils.dpToPx(RegionMainPageActivity.this, 260.0F) / 5
                    );
                    // Five passes at radius 25 give a stronger blur than one pass; each pass works
                    // on the previous pass's output.
                    for (int i = 0; i < 5; i++) {
                        bitmap = ImageUtils.blurBitmap(RegionMainPageActivity.this, bitmap, 25);
                    }
                } catch (IOException e) {
                    // On any failure the loading placeholder is used unblurred as the backdrop.
                    bitmap = BitmapFactory.decodeResource(
                            getResources(),
                            com.selveno.bdbase.R.mipmap.pic_loading
                    );
                }
                final Bitmap finalBitmap = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        coverBackTop.setBackground(
                                new BitmapDrawable(getResources(), finalBitmap)
                        );
                    }
                });
            }
        }.start();
    }

    /**
     * 创建 Tab 视图
     */
    private View createTabView(int position) {
        // With no parent, the inflated view's layout parameters are left to the tab it is attached
        // to.
        View view = getLayoutInflater().inflate(R.layout.region_tab_item, null, false);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(tabTitles[position]);
        return view;
    }

    /**
     * 加载直播间的标签
     */
    private void buildTabs(LiveItem liveItem) {
        // Each title is added with a leading comma, and substring(1) later drops the first one. A
        // live record and review type 1 give ",直播,视频,审核", which becomes three titles; with
        // neither, only the video title remains.
        StringBuilder s = new StringBuilder();
        if (liveItem != null && liveItem.getLastPlayTime() != null) {
            setLiveItem(liveItem);
            s.append(",").append("直播");
        }
        s.append(",").append("视频");
        // examineType 1 adds the review tab here and its fragment further down.
        if (region.getExamineType() == 1) s.append(",").append("审核");
        tabTitles = s.toString().substring(1).split(",");
        // Removing the old tabs first stops repeated builds from adding duplicates.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createTabView(i));
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
        // Styles the requested tab as selected. A missing index returns null, which updateTabStyle
        // ignores.
        updateTabStyle(tabLayout.getTabAt(initialTab), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        // Fragments are added in the same order as the titles: live, video, review. A factory call
        // that returns null adds no page, and later positions shift down by one.
        fragments = new ArrayList();
        int page = 0;
        int currentPage = 0;
        if (liveItem != null && liveItem.getLastPlayTime() != null) {
            BaseFragment fragment = FragmentCache
                    .getInstance()
                    .createFragment(liveItem.getRegionId(), new FragmentConfig() {
                    });
            if (fragment != null) {
                fragments.add(fragment);
                page ++;
            }
        }
        BaseFragment fragment = FragmentFactory.getInstance().createFragment(
                regionId,
                1,
                region.getExamineType() == 1,
                new FragmentConfig() {
                }
        );
        if (fragment != null) {
            fragments.add(fragment);
            // page holds the position the next fragment will take. With a live tab, the video
            // fragment is at position 1, so tab 1 selects page 1; without one it selects page 0.
            currentPage = initialTab == 1 ? page : currentPage;
            page ++;
        }
        if (region.getExamineType() == 1) {
            fragment = FragmentFactory.getInstance().createFragmentForTab(
                    regionId,
                    new FragmentConfig() {}
            );
            if (fragment != null) {
                fragments.add(fragment);
                // Without a live tab the review fragment takes position 1, so tab 2 from the
                // intent selects page 1.
                currentPage = initialTab == 2 ? page : currentPage;
            }
        }
        // The adapter and pager listener are created only once; later builds only replace the
        // adapter's fragments and titles.
        if (pageAdapter == null) {
            pageAdapter = new QuickFragmentPageAdapter(
                    getSupportFragmentManager(),
                    fragments,
                    tabTitles
            );
            viewPager.setAdapter(pageAdapter);
            // A limit of 3 keeps up to three pages on each side alive, which covers all three
            // possible tabs, so switching tabs does not recreate them.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(
                        int position,
                        float positionOffset,
                        int positionOffsetPixels
                ) {}

                @Override
                public void onPageSelected(int position) {
                    // Together with the tab listener above, this keeps tab and pager in step:
                    // swiping selects the tab, and tapping a tab moves the pager.
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        } else {
            pageAdapter.setData(fragments, tabTitles);
        }
        // Selecting the computed page runs the tab listener, which moves the pager there and bolds
        // its title.
        tabLayout.selectTab(tabLayout.getTabAt(currentPage));
        // When the intent asks for a tab, the header collapses with an animation so the tab
        // content is visible at once.
        if (toTab) {
            appBar.setExpanded(false, true);
        }
    }

    /**
     * 改变 tab title 样式
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelect) {
        // The region_tab_item layout must contain both the text and count_text views, or the
        // typeface calls below fail.
        if (tab == null || tab.getCustomView() == null) return;
        if (isSelect) {
            TextView textView = tab.getCustomView().findViewById(R.id.text);
            TextView countView = tab.getCustomView().findViewById(R.id.count_text);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Re-applies the tab's own text to the custom view so the shown title stays the one
            // passed to setText in buildTabs.
            textView.setText(tab.getText());
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.text);
            TextView countView = tab.getCustomView().findViewById(R.id.count_text);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            countView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(tab.getText());
        }
    }

    /**
     * 显示预告修改的窗口
     */
    private void showPreviewEditWindow() {
        // The window is built once, using the regionId and preview held at that moment, and is
        // reused on later taps.
        if (previewWindow == null) {
            previewWindow = new PreviewEditBottomWindow(this, regionId, preLiveItem);
            previewWindow.setListener(new PreviewEditBottomWindow.OnEditConfirmListener() {
                @Override
                public void onConfirm(String title, Long startTime) {
                    // Only the two visible labels are updated with the confirmed values; the
                    // stored preLiveItem keeps its previous title and start time.
                    previewDescribeView.setText(title);
                    previewTimeView.setText(DateFormatter.format(startTime));
                }
            });
        }
        previewWindow.show();
    }
}
