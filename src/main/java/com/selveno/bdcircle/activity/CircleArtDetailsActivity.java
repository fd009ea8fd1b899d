/*
 * Shows one circle article, fetched by the id and divcol from the launching intent, and lets the
 * user follow its author, like, collect, comment on, share, report or delete it. initViews reads
 * the extras, starts two integral rule loads and builds an ActionManager whose callbacks update
 * buttons and counters after each server action. loadData then asks CircleThemeLoader for the
 * article, and bindTheme fills the page and caches the ids, share text and URL that later clicks
 * rely on. Counters are changed locally by parsing and rewriting the displayed numbers, not by
 * refetching. EventBus is used to post like, follow and delete events and to receive IdHolder
 * events that raise the comment count.
 */
package com.selveno.bdcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import api.ApiProvider;
import app.callback.ObjectCallback;
import app.circle.ActionManager;
import app.circle.CircleThemeLoader;
import model.IdHolder;
import model.TextToggle;
import model.TitleHolder;
import clipboard.ClipboardUtil;
import app.util.DisplayUtils;
import integral.IntegralReporter;
import app.net.ApiConfig;
import app.hooks.RouteDispatcher;
import app.session.AppConfig;
import app.share2.ShareHelper;
import statusbar.StatusBarUtil;
import toast.ToastUtil;
import event.FollowEvent;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.CircleTitleView;
import com.selveno.bdcircle.views.CommentReplyView;
import com.selveno.bdcircle.views.SimpleImageBanner;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.CircleImageView;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章详情
 */
public class CircleArtDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CircleTitleView titleView;
    private LinearLayout pageLayout;

    private CircleImageView headImage;
    private TextView nameView;
    private TextView dateView;
    private Button focusButton;
    private ImageView shareButton;

    private SimpleImageBanner imageBanner;
    private TextView titleText;
    private TextView contentText;

    private LinearLayout commentButton;
    private LinearLayout likeLayout;
    private LinearLayout collectLayout;
    private LinearLayout deleteLayout;
    private ImageView likeIcon;
    private ImageView collectionIcon;
    private TextView praiseNumView;
    private TextView commentNumView;
    private TextView collectNumView;
    private TextView addressView;

    /**
     * Sends the follow, like, collect and delete requests; their results come back only through
     * the ActionCallback built in initViews, which is where the views change.
     */
    private ActionManager interactor;
    private CircleThemeLoader detailLoader;
    /**
     * Intent extras used for loading, liking, collecting and comments, while themeId and
     * themeDivcol, taken from the loaded article, are used for delete, share URL, report and
     * integral reports.
     */
    private String requestId;
    private String requestDivcol;

    /**
     * Stay null until ListLoader answers and stay null after an error, in which case the callbacks
     * report no integral.
     */
    private List likeIntegralConfigs;
    private List followIntegralConfigs;

    /**
     * Empty string when no user is saved, so the author comparison in bindTheme then fails and the
     * follow button shows.
     */
    private String currentUserId;
    private String authorId;

    /**
     * Created on the first comment click and reused after that.
     */
    private CommentReplyView commentReplyView = null;

    private SharePopupWindow sharePopup;
    private ShareHelper artReportPresenter;
    /**
     * Share fields are filled by bindTheme; firstImage stays null when the article has no images.
     */
    private String shareUrl;
    private String firstImage;
    private String summary;
    private String content;
    private String themeId;
    private String themeDivcol;
    private ReportController reportDialog;

    @Override
    public void setContentLayout() {
        // A transparent status bar lets content draw beneath it; onTopInset then pads the page by
        // the inset height.
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.asdk_activity_local_circle_details_layout);
        titleView = findViewById(R.id.title_view);
        pageLayout = findViewById(R.id.page_out);

        headImage = findViewById(R.id.imgHead);
        nameView = findViewById(R.id.tvName);
        dateView = findViewById(R.id.tvDate);
        focusButton = findViewById(R.id.btFocus);
        shareButton = findViewById(R.id.btShare);

        imageBanner = findViewById(R.id.bannerView);
        titleText = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContent);

        commentButton = findViewById(R.id.btComment);
        likeLayout = findViewById(R.id.btLikeLayout);
        collectLayout = findViewById(R.id.btCollect);
        deleteLayout = findViewById(R.id.btDelete);
        likeIcon = findViewById(R.id.imgLike);
        collectionIcon = findViewById(R.id.imgCollection);
        praiseNumView = findViewById(R.id.tvPraiseNum);
        commentNumView = findViewById(R.id.tvCommentNum);
        collectNumView = findViewById(R.id.tvCollectNum);
        addressView = findViewById(R.id.tvAddress);

        // Starts the banner at the folded screen width; onFolded and onUnfolded switch this height
        // as the device changes state.
        imageBanner.getLayoutParams().height = DisplayUtils.getFoldedWidth(this);
    }

    @Override
    public void onUnfolded() {
        // When unfolded, the screen is locked to portrait and the banner height becomes the full
        // screen width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        imageBanner.getLayoutParams().height = DisplayUtils.getScreenWidth(this);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        imageBanner.getLayoutParams().height = DisplayUtils.getFoldedWidth(this);
    }

    @Override
    public void onTopInset(int top) {
        pageLayout.setPadding(0,top,0,0);
    }

    @Override
    public void initViews() {
        // The check keeps a repeated initViews from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleView.setListener(new CircleTitleView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        requestId = getIntent().getStringExtra("INTENT_REQUEST_ID");
        requestDivcol = getIntent().getStringExtra("INTENT_REQUEST_DIVCOL");
        artReportPresenter = new ShareHelper(this, ApiProvider.getInstance().getConfig());
        User user = UserSave.getUser(this);
        currentUserId = (user != null) ? user.getId() : "";

        // integral rules rewarded on like (8) and on follow (9)
        ListLoader listLoader = new ListLoader(this);
        // Each callback only stores the list; onError leaves the field null.
        listLoader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List integrals) {
                likeIntegralConfigs = integrals;
            }

            @Override
            public void onError() {

            }
        });
        listLoader.loadList(9, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List integrals) {
                followIntegralConfigs = integrals;
            }

            @Override
            public void onError() {

            }
        });
        interactor = new ActionManager(this, new ActionManager.ActionCallback() {
            @Override
            public void finish() {

            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onLike(String id, String divcol, boolean isLike) {
                ToastUtil.show(isLike ? "点赞成功" : "取消点赞");
                likeIcon.setSelected(isLike);
                // The new count is derived from the displayed text, so a shown "12" becomes 13 on
                // like and 11 on unlike.
                int likeNum = Integer.valueOf(praiseNumView.getText().toString());
                likeNum = likeNum + (isLike ? 1 : -1);
                praiseNumView.setText(String.valueOf(likeNum));
                EventBus.getDefault().post(new TextToggle(isLike, themeId));
                if (likeIntegralConfigs != null && likeIntegralConfigs.size() > 0) {
                    IntegralConfig config;
                    // The loop's update clause runs after each body, so each pass takes the next
                    // config and then reports it with themeId and themeDivcol; two configs give
                    // two reports.
                    for (Iterator iterator = likeIntegralConfigs.iterator(); iterator.hasNext(); IntegralReporter.report(CircleArtDetailsActivity.this, config.getId(), themeId, themeDivcol)) {
                        config = (IntegralConfig) iterator.next();
                    }
                }
            }

            @Override
            public void onCollect(String id, boolean isCollect) {
                ToastUtil.show(isCollect ? "收藏成功" : "取消收藏");
                collectionIcon.setSelected(isCollect);

            }

            @Override
            public void onFollow(String id, boolean isFollow) {
                focusButton.setText(isFollow ? "已关注" : "关注");
                focusButton.setSelected(isFollow);
                // The event carries the author id and the current time in milliseconds.
                EventBus.getDefault().post(new FollowEvent(id, System.currentTimeMillis()));

                // Unlike onLike, which reports in both directions, follow rewards are reported
                // only when isFollow is true.
                if(isFollow && followIntegralConfigs != null){
                    IntegralConfig config;
                    for (Iterator iterator = followIntegralConfigs.iterator(); iterator.hasNext(); IntegralReporter.report(CircleArtDetailsActivity.this, config.getId(), id, null)) {
                        config = (IntegralConfig) iterator.next();
                    }
                }
            }

            @Override
            public void onDelete(String id) {
                ToastUtil.show("删除成功");
                // Posts the deleted article's id before closing the page.
                EventBus.getDefault().post(new TitleHolder(themeId));
                CircleArtDetailsActivity.this.finish();
            }
        });
        // Its result goes to handleTheme, which drops null results, leaving the page unbound.
        detailLoader = new CircleThemeLoader(this, new ObjectCallback() {
            @Override
            public void onResult(Object entity) {
                handleTheme((CircleTheme) entity);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {

            }

            public void handleTheme(final CircleTheme theme){
                if(theme == null)
                    return;
                bindTheme(theme);
            }
        });

        focusButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Requests the article using the intent extras; the loaded theme reaches bindTheme through
        // detailLoader's callback.
        detailLoader.loadTheme(requestId, requestDivcol);
    }

    public void bindTheme(final CircleTheme theme){
        // These ids are cached for delete, share, report and integral calls made later.
        themeId = theme.getId();
        themeDivcol = theme.getDivcol();
        titleView.setTitle(theme.getCircleName());
        if(TextUtils.isEmpty(theme.getAddress())){
            addressView.setText("");
        }else {
            addressView.setText(theme.getAddress());
        }

        authorId = theme.getUserId();
        // On the author's own article, delete is shown and follow is hidden; showSharePopup also
        // omits the report item in that case.
        if(authorId.equals(currentUserId)){
            deleteLayout.setVisibility(View.VISIBLE);
            focusButton.setVisibility(View.GONE);
        }else {
            deleteLayout.setVisibility(View.GONE);
            focusButton.setVisibility(View.VISIBLE);
        }

        // share title: the article name, or its content when it has no name
        if(TextUtils.isEmpty(theme.getName())){
            summary = theme.getContent();
        }else {
            summary = theme.getName();
        }
        content = theme.getContent();

        // Built from the configured host and the loaded ids; for example id "a1" and divcol "d"
        // end the URL with "?id=a1&divcol=d".
        shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/cwplwfx_yhf.html?id=" + themeId + "&divcol=" + themeDivcol;

        Glide.with(this).load(theme.getUserPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImage);
        nameView.setText(theme.getUserName());
        // createTime is read as epoch milliseconds and shown as month-day, for example "03-07".
        dateView.setText(new SimpleDateFormat("MM-dd").format(new Date(theme.getCreateTime())));
        // The flags are ints where only 1 counts as set; any other value shows the unselected
        // state.
        focusButton.setSelected(theme.getFollow() == 1);
        focusButton.setText(theme.getFollow() == 1 ? "已关注":"关注");
        likeIcon.setSelected(theme.getMyLike() == 1);
        collectionIcon.setSelected(theme.getCollection() == 1);

        // firstImage is assigned only when the list is non-empty, so a previous value could remain
        // if bindTheme ran again without images.
        if(theme.getImgBean() != null && theme.getImgBean().size() > 0){
            firstImage = theme.getImgBean().get(0);
            imageBanner.setImages(theme.getImgBean(), false);
            imageBanner.setListener(new SimpleImageBanner.OnBannerClickListener() {
                @Override
                public void onImageClick(int position) {
                    // Opens the image viewer at the tapped position with the full image list.
                    ImageWatchActivity.launch(CircleArtDetailsActivity.this, (ArrayList) theme.getImgBean(), position);
                }
            });
            imageBanner.setVisibility(View.VISIBLE);
        }else {
            imageBanner.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(theme.getName())){
            titleText.setVisibility(View.GONE);
        }else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(theme.getName());
        }
        contentText.setText(theme.getContent());
        praiseNumView.setText(String.valueOf(theme.getLikes()));
        commentNumView.setText(String.valueOf(theme.getComment()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btFocus){
            // When not connected, the page routed by this code opens and the follow request is
            // skipped; the same check guards like, collect and comment.
            if(!AppConfig.getInstance(this).isConnected()){
                RouteDispatcher.openActivityPage(this, 65536);
                return;
            }
            // Asks for the inverse of the current selected state; the button itself changes only
            // in onFollow once the request succeeds.
            interactor.toggleFollow(authorId, !focusButton.isSelected());
        }else if(id == R.id.btLikeLayout){
            if(!AppConfig.getInstance(this).isConnected()){
                RouteDispatcher.openActivityPage(this, 65536);
                return;
            }
            // Like and collect send the intent id and divcol, not the loaded themeId.
            interactor.toggleLike(requestId, requestDivcol, !likeIcon.isSelected());
        }else if(id == R.id.btCollect){
            if(!AppConfig.getInstance(this).isConnected()){
                RouteDispatcher.openActivityPage(this, 65536);
                return;
            }
            interactor.toggleCollect(requestId, requestDivcol, !collectionIcon.isSelected());
        }else if(id == R.id.btShare){
            // authorId is set only by bindTheme, so share taps before the article loads are
            // ignored.
            if(authorId != null)
                showSharePopup();
        }else if(id == R.id.btComment){
            if(!AppConfig.getInstance(this).isConnected()){
                RouteDispatcher.openActivityPage(this, 65536);
                return;
            }
            if(commentReplyView == null)
                commentReplyView = new CommentReplyView(this);
            // Comments are reloaded on every click, and the view is shown only if it is not
            // already visible.
            commentReplyView.loadComments(requestId, requestDivcol);
            if(!commentReplyView.isShowing())
                commentReplyView.show();
        }else if(id == R.id.imgHead){
            RouteDispatcher.openLiveRoom(this, authorId);
        }else if(id == R.id.btDelete){
            showDeleteDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdHolder holder) {
        // The holder's content is not read; every such event adds one to the displayed count.
        int commentNum = Integer.valueOf(commentNumView.getText().toString());
        commentNumView.setText(String.valueOf(++commentNum));
    }

    private void showSharePopup() {
        List<ShareItem> itemList = new ArrayList<ShareItem>();
        // The first two share items appear only when the configured secret is non-empty; copy is
        // always offered.
        if(!TextUtils.isEmpty(AppConfig.getInstance(this).getSecret())){
            itemList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            itemList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        itemList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        // The report item is hidden on the viewer's own article.
        if(!authorId.equals(currentUserId)){
            itemList.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the window to 0.6 while the popup is open; the dismiss listener restores 1.0.
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);

        // A new popup is built on every share tap.
        sharePopup = new SharePopupWindow(this, itemList);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int type) {
                switch (type){
                    case 1:
                        // Item type 1 passes channel 0 and type 2 passes channel 1, both with
                        // summary as title, the share URL, the content and the first image.
                        artReportPresenter.share(CircleArtDetailsActivity.this, 0, summary, shareUrl, content, firstImage);
                        break;
                    case 2:
                        artReportPresenter.share(CircleArtDetailsActivity.this, 1, summary, shareUrl, content, firstImage);
                        break;
                    case 5:
                        // The toast shows only when the copy reports success.
                        if(ClipboardUtil.copy(shareUrl, CircleArtDetailsActivity.this)) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                    case 9:
                        if(reportDialog == null){
                            // Created once and reused for later reports.
                            reportDialog = new ReportController(CircleArtDetailsActivity.this, 5, "1663225440690");
                        }
                        reportDialog.showReportDialog(themeId, themeDivcol);
                        break;
                }
                // Every item closes the popup, which also restores the window alpha through the
                // dismiss listener.
                sharePopup.dismiss();
            }
        });
    }
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires it
     * to start an activity from such a context.
     */
    public static void start(Context context, final String requestId, final String requestDivcol){
        Intent intent = new Intent(context, CircleArtDetailsActivity.class);
        if(!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_REQUEST_ID", requestId);
        intent.putExtra("INTENT_REQUEST_DIVCOL", requestDivcol);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling this finished activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public final void showDeleteDialog(){
        new MyAlertDialog.Builder(this).setTitle("提示").setMessage("确定删除这篇文章？").setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button deletes; success arrives in onDelete, which posts
                // TitleHolder and finishes the page.
                interactor.deleteTheme(themeId, themeDivcol);
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).create().show();
    }
}
