/*
 * Plays a paged feed of circle videos, one item per page, and offers share, copy-link and report
 * actions for the item on screen. Callers start it through launchList with a preloaded list, a
 * start index and paging values, or through launchTheme with a single theme id. initViews reads
 * those extras, builds the VideoPlayAdapter and listens for page changes. When the last item is
 * reached, loadCurrentList asks CircleVideoLoader for the next page, whose callback appends it and
 * advances page; listType 7 instead asks CircleThemeLoader for one theme that replaces the list.
 * Lifecycle callbacks pause and resume playback, and an EventBus subscription updates comment
 * counts.
 */
package com.selveno.bdcircle.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.viewpager2.widget.ViewPager2;

import app.callback.ListCallback;
import app.callback.ObjectCallback;
import app.circle.CircleThemeLoader;
import app.circle.CircleVideoLoader;
import app.hooks.LaunchHandler;
import app.net.ApiConfig;
import app.session.AppConfig;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.adapter.VideoPlayAdapter;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportController;

import app.util.DisplayUtils;
import model.IdHolder;
import app.share2.ShareHelper;
import clipboard.ClipboardUtil;
import api.ApiProvider;
import toast.ToastUtil;
import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CircleVideoActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "CircleVideoActivity";

    private ViewPager2 viewPager;
    private VideoPlayAdapter adapter;

    private ImageView backButton;
    private ImageView shareButton;

    private SharePopupWindow sharePopup;

    /**
     * Raw list handed to the adapter: taken from the "data" extra, or replaced by a one-element
     * list when a single theme loads.
     */
    private ArrayList videoList;

    /**
     * Chooses the data source: 7 means a single theme through themeLoader, and other values are
     * dispatched by loadCurrentList.
     */
    private int listType;

    /**
     * First the page to open on, then the last page handled by onPageSelected; a negative value
     * turns off autoplay and all page-change handling.
     */
    private int startIndex;
    private String videoId;
    private String divcol;

    //分页加载参数
    private int page;
    /**
     * Items per request, default 6 from the intent, with page defaulting to 1.
     */
    private int size;
    /**
     * Filled by updateCurrentTheme together with circleName, coverUrl and shareUrl, and read by
     * the share item listener.
     */
    private String content;

    private CircleVideoLoader circleVideoLoader;
    private CircleThemeLoader themeLoader;

    private ShareHelper shareHelper;
    private ReportController reportDialog;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // The guard stops a second registration if initViews runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();

        if (intent != null) {
            listType = intent.getIntExtra("listType", 0);
            videoId = intent.getStringExtra("id");
            divcol = intent.getStringExtra("divcol");
            startIndex = intent.getIntExtra("start", 0);
            // Stays null under launchTheme, which sends no "data" extra.
            videoList = intent.getParcelableArrayListExtra("data");
            page = intent.getIntExtra("page", 1);
            size = intent.getIntExtra("size", 6);
        }

        shareHelper = new ShareHelper(this, ApiProvider.getInstance().getConfig());

        themeLoader = new CircleThemeLoader(this, new ObjectCallback<CircleTheme>() {
            @Override
            public void error(int code, String message) {

            }

            @Override
            public void onResult(CircleTheme theme) {
                // A theme result replaces the whole list rather than appending to it.
                videoList = new ArrayList<>();
                videoList.add(theme);
                adapter.setItems(videoList);
            }

            @Override
            public void finish() {

            }
        });

        circleVideoLoader = new CircleVideoLoader(this, new ListCallback<CircleTheme>() {
            @Override
            public void onList(List<CircleTheme> list) {
                // page moves on only after a batch arrives, and error leaves it alone, so a failed
                // request asks for the same page next time.
                page++;
                adapter.appendItems(list);
            }

            @Override
            public void error(int code, String message) {

            }

            @Override
            public void finish() {

            }
        });

        // Relies on setContentLayout having already assigned these views; otherwise these calls
        // would fail on null.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        adapter = new VideoPlayAdapter(
                this,
                startIndex,
                "CircleVideoActivity",
                videoList,
                DisplayUtils.getScreenWidth(this),
                DisplayUtils.getScreenHeight(this)
        );

        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one built, so neighbours are ready when the
        // user swipes.
        viewPager.setOffscreenPageLimit(1);
        if (startIndex >= 0) {
            viewPager.setCurrentItem(startIndex, false);
            // Starts the opening item and refreshes the items on either side, the same steps
            // onPageSelected takes for later pages.
            adapter.playAt(startIndex);
            if (startIndex - 1 >= 0) {
                adapter.refreshItem(startIndex - 1);
            }
            if (startIndex + 1 < adapter.getItemCount()) {
                adapter.refreshItem(startIndex + 1);
            }
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Skips a position equal to the last one handled. Example: with 6 items and
                // startIndex 2, selecting 5 loads the next batch, pauses everything, plays 5,
                // refreshes 4, skips 6 as out of range, and sets startIndex to 5.
                if (startIndex >= 0 && startIndex != position) {
                    // reaching the last page loads the next batch
                    if (position == adapter.getItemCount() - 1) {
                        loadCurrentList();
                    }
                    // Pausing everything before playing the new position leaves only the selected
                    // item playing.
                    adapter.pauseAll();
                    if (position >= 0) {
                        adapter.playAt(position);
                    }
                    if (position - 1 >= 0) {
                        adapter.refreshItem(position - 1);
                    }
                    if (position + 1 < adapter.getItemCount()) {
                        adapter.refreshItem(position + 1);
                    }
                    startIndex = position;
                }
            }
        });
        if (listType == 7) {
            themeLoader.loadTheme(videoId, divcol);
        } else {
            // Example: opening a 6-item list at index 5 fetches at once, since no swipe onto the
            // last page will happen to trigger it.
            if (startIndex == adapter.getItemCount() - 1) {
                loadCurrentList();
            }
        }
    }

    /**
     * Maps listType to the loader call that serves that list. Types 3, 5 and any other value load
     * nothing, and 7 is handled by themeLoader instead. The value of page advances each time a
     * batch arrives, so the next call asks for the following page.
     */
    private void loadCurrentList() {
        switch (listType) {
            case 0:
                circleVideoLoader.loadHomeVideos(page, size, videoId);
                break;
            case 1:
                circleVideoLoader.loadHotVideos(page, size);
                break;
            case 2:
                circleVideoLoader.loadNearbyVideos(page, size);
                break;
            case 4:
                circleVideoLoader.loadSearchVideos(videoId, page, size);
                break;
            case 6:
                circleVideoLoader.loadUserVideos(page, size, videoId, "2");
                break;
        }
    }

    @Override
    public void setContentLayout() {
        LaunchHandler.getInstance().launch(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_circle_video);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        StatusBarUtil.setNavigationBarTransparent(getWindow());

        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void onUnfolded() {
        // Unfolded locks portrait while folded allows sensor rotation; both push the new screen
        // width to the adapter.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (adapter != null) {
            adapter.setViewSize(DisplayUtils.getScreenWidth(this));
        }
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        if (adapter != null) {
            adapter.setViewSize(DisplayUtils.getScreenWidth(this));
        }
    }

    /**
     * Runs on the main thread so the adapter can touch views; the event value picks the item whose
     * comment count goes up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdHolder event) {
        if (adapter != null) {
            adapter.incrementComment(event.getValue());
        }
    }

    /**
     * Reads the item on the current page and caches its text, circle name, cover and a share link
     * built from the API host, theme id and divcol, for the share listener to use later.
     */
    public final CircleTheme updateCurrentTheme() {
        CircleTheme theme = adapter.getItem(viewPager.getCurrentItem());
        content = theme.getContent();
        circleName = theme.getCircleName();
        coverUrl = theme.getVideoCover();
        shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/QZvisual/whf_wpl.html?id=" + theme.getId() + "&divcol=" + theme.getDivcol();
        return theme;
    }

    String circleName;
    String coverUrl;
    String shareUrl;

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == shareButton) {
            showSharePopup();
        }
    }

    private void showSharePopup() {
        CircleTheme theme = updateCurrentTheme();
        List<ShareItem> list = new ArrayList<>();
        // Items 1 and 2 appear only when the AppConfig key is non-empty; the numbers 1, 2, 5 and 9
        // are the type codes matched in the click switch.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())) {
            list.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            list.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }

        list.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));

        User user = UserSave.getUser(this);
        // Report is offered to guests and for items posted by other users, and hidden on the
        // viewer's own item.
        if (user == null || !theme.getUserId().equals(user.getId())) {
            list.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the window while the popup shows; the dismiss listener puts alpha back to 1.0.
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        sharePopup = new SharePopupWindow(this, list);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case 1:
                        // Shares the values cached by updateCurrentTheme when the popup opened;
                        // item 1 passes 0 and item 2 passes 1 as the second argument.
                        shareHelper.share(CircleVideoActivity.this, 0, content, shareUrl, circleName, coverUrl);
                        break;
                    case 2:
                        shareHelper.share(CircleVideoActivity.this, 1, content, shareUrl, circleName, coverUrl);
                        break;
                    case 5:
                        if (ClipboardUtil.copy(shareUrl, CircleVideoActivity.this)) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                    case 9:
                        // Created once on first use and reused by later popups.
                        if (reportDialog == null)
                            reportDialog = new ReportController(CircleVideoActivity.this, 5, "1663225440690");

                        reportDialog.showReportDialog(theme.getId(), theme.getDivcol());
                        break;

                    default:
                        break;
                }
                // Dismissing after any choice also triggers the alpha restore in the dismiss
                // listener.
                sharePopup.dismiss();
            }
        });
    }

    public static void launchList(Context context, String id, int listType, ArrayList list, int start, int page, int size) {
        Intent intent = new Intent(context, CircleVideoActivity.class);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // These keys must match the ones initViews reads.
        intent.putExtra("listType", listType);
        intent.putExtra("id", id);
        intent.putParcelableArrayListExtra("data", list);
        intent.putExtra("start", start);
        intent.putExtra("page", page);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    public static void launchTheme(Context context, String id, String divcol) {
        Intent intent = new Intent(context, CircleVideoActivity.class);

        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // listType 7 sends initViews to themeLoader with id and divcol, so no list is passed here.
        intent.putExtra("listType", 7);
        intent.putExtra("id", id);
        intent.putExtra("divcol", divcol);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (adapter != null) {
            // Handed to the adapter after unregistering, only if the adapter was built.
            adapter.attachPlayers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Pauses every item on pause; onResume resumes only the current one.
            adapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeCurrent();
        }
    }
}
