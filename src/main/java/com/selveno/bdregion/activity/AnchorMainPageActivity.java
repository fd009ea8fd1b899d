/*
 * Shows the main page of a regional live room: a header with cover, names, follow state, live
 * notice and shop entry, plus two content tabs. The intent picks the source: type 0 loads by live
 * item id through LiveItemLoader, any other type loads by region id through LiveItemPresenter, and
 * both end in showLiveItem. showLiveItem sets isSelf, fills the header, starts the shop info load
 * and rebuilds the tabs. The shop callback stores shopOpen, canApplyShop and shopHint, which the
 * shop click reads later. Collapsing the app bar past a 92dp threshold swaps in a compact top bar.
 */
package com.selveno.bdregion.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.view.PreviewEditBottomWindow;
import com.selveno.bdshop.activity.ShopApplyActivity;
import com.selveno.bdshop.entity.ShopConfigure;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import app.fragment.FragmentFactory;
import app.fragment.ReviewFragmentFactory;

import app.shop.ShopInfoLoader;

import event.RegionFollowEvent;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import clipboard.ClipboardUtil;

import toast.ToastUtil;
import image.ImageLoader;
import app.util.DisplayUtils;

import app.region3.LiveItemLoader;
import app.region3.FollowRegionPresenter;
import app.region3.LiveItemPresenter;

import statusbar.StatusBarUtil;

import follow.FollowHelper;

import web.WebUrls;

public class AnchorMainPageActivity extends BaseActivity implements View.OnClickListener,AppBarLayout.OnOffsetChangedListener{
    //状态变量
    private int entryType = 0;
    /**
     * True only when a user is logged in and their id equals the item's user id; the shop callback
     * and the notice buttons both read it.
     */
    private boolean isSelf;
    /**
     * Set from the "id" extra on the type 0 path, or from the loaded item on the region path; the
     * notice editor is built with it.
     */
    private String anchorId;
    /**
     * Null until the first item arrives; the follow click checks for that before using it.
     */
    private LiveItem currentItem;
    /**
     * Stays 0 until the end of initViews, where it becomes 92dp converted to pixels.
     */
    private double topThreshold = 0;
    /**
     * These four are written only by the shop callback and read by the shop click.
     */
    private boolean shopOpen;
    private String shopId,shopFrontUrl;
    private boolean canApplyShop;
    private String shopHint;
    //控制器
    private LiveItemLoader liveItemLoader;
    private LiveItemPresenter liveItemPresenter;
    private FollowRegionPresenter followRegionPresenter;
    private ShopInfoLoader shopConfig;
    private String[] tabTitles;
    private List<BaseFragment> fragments;
    /**
     * Built on the first edit click and reused afterwards, keeping the anchor id and notice it was
     * built with.
     */
    private PreviewEditBottomWindow previewWindow;
    //上内容
    private LinearLayout previewContainer,pageContainer;
    private TextView enterLiveButton,editPreviewButton;
    //标题栏
    private BaseImageView backButton,backDownButton;
    private LinearLayout topBar;
    private TextView toolbarNameText,shopTitleText,shopActionText;
    private EditText searchInput;
    //房间栏
    private AppBarLayout appBarLayout;
    private CornerImageView coverImage;
    private TextView nameText, previewText,parentNameText;
    private TextView describeText, followButton;
    private RelativeLayout shopLayout, pageLayout;
    //tab
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Nothing is loaded here; loading starts at the end of initViews from the intent extras.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        pageLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        backDownButton.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        searchInput.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        enterLiveButton.setOnClickListener(this);
        editPreviewButton.setOnClickListener(this);
        //实例化
        liveItemLoader = new LiveItemLoader(this,this,new LiveItemLoader.Callback(){
            @Override
            public void onLoaded(LiveItem item) {
                showLiveItem(item);
            }

            @Override
            public void error(int statusCode, String msg) {

            }
        });
        liveItemPresenter = new LiveItemPresenter(this,this,new LiveItemPresenter.LiveItemCallback(){
            @Override
            public void onLoaded(LiveItem item, boolean successAll) {
                // A null item means the region has no live room; confirming the dialog closes the
                // page.
                if (item == null){
                    //跳转失败，无直播间
                    new MyAlertDialog.Builder(AnchorMainPageActivity.this).setTitle("提示").setMessage("该地区没有开通直播间").setConfirmButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }).create().show();
                } else {
                    //显示直播信息
                    anchorId = item.getId();
                    showLiveItem(item);
                }
            }

            @Override
            public void error(int statusCode, String msg) {

            }
        });
        followRegionPresenter = new FollowRegionPresenter(this, this, new FollowRegionPresenter.FollowRegionCallback() {
            @Override
            public void onFollowed(String followId) {
                //刷新关注按钮
                followButton.setSelected(!followButton.isSelected());
                if (followButton.isSelected()){
                    followButton.setText("已关注");
                    FollowHelper.onFollowed(AnchorMainPageActivity.this);
                } else
                    followButton.setText("关注");
                EventBus.getDefault().post(new RegionFollowEvent(followId, followButton.isSelected()));
            }

            @Override
            public void error(int statusCode, String msg) {
                // The server message is shown as is.
                ToastUtil.show(msg);
            }
        });
        shopConfig = new ShopInfoLoader(this, new ShopInfoLoader.ShopCallback() {
            @Override
            public void onLoaded(ShopConfigure configure) {
                //刷新店铺信息
                if (configure.getIsshopping() == 0)
                    shopLayout.setVisibility(View.GONE);
                else
                    shopLayout.setVisibility(View.VISIBLE);
                // Needs owner 1, status 1 and cloase 0 together; an owner with status 0 counts as
                // not open.
                shopOpen = configure.getShopowner() == 1 && configure.getShopStatus() == 1 && configure.getCloase() == 0;
                // Only on the viewer's own page, with shopping enabled and no shop owned; isSelf
                // is already set because showLiveItem assigns it before starting this load.
                canApplyShop = configure.getIsshopping() == 1 && configure.getShopowner() == 0 && isSelf;
                if (shopOpen) {
                    shopId = configure.getShopId();
                    shopFrontUrl = configure.getShop_front();
                    //显示我的店铺
                    shopTitleText.setText("我的店铺");
                    shopActionText.setText("查看更多商品");
                } else {
                    if (isSelf) {
                        // Shopowner 0 means no shop yet; otherwise a shop exists but failed the
                        // open check above.
                        if (configure.getShopowner() == 0) {
                            shopHint = "您还没有开通店铺";
                            shopTitleText.setText("申请县融小店");
                            shopActionText.setText("开通带货功能");
                        } else {
                            shopHint = "您的店铺尚未通过审核";
                            shopTitleText.setText("我的店铺");
                            shopActionText.setText("查看更多商品");
                        }
                    } else {
                        shopHint = "TA还没有开通店铺";
                        shopTitleText.setText("县融小店");
                        shopActionText.setText("查看更多商品");
                    }
                }
            }

            @Override
            public void error(int statusCode, String msg) {
                // On a failed first load both flags stay false, so a shop click shows this hint.
                shopHint = "获取店铺信息失败";
            }
        });
        //读取信息
        Intent intent = getIntent();
        // With no intent, or with the needed id extra missing, nothing is loaded and the header
        // stays empty.
        if (intent != null){
            entryType = intent.getIntExtra("type", 0);
            if (entryType == 0){
                anchorId = intent.getStringExtra("id");
                if (anchorId != null)
                    liveItemLoader.loadLiveItem(anchorId);
            } else {
                String regionId = intent.getStringExtra("regionId");
                if (regionId != null)
                    liveItemPresenter.fetchLiveById(regionId, false);
            }
        }
        //计算位移阈值
        topThreshold = DisplayUtils.dpToPx(this, 92f);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_anchor_main_page);
        // The status bar is transparent, so onTopInset pads pageContainer by the inset to keep
        // content below it.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        searchInput = findViewById(R.id.search);
        coverImage = findViewById(R.id.photo);
        nameText = findViewById(R.id.name);
        describeText = findViewById(R.id.describe);
        followButton = findViewById(R.id.follow);
        shopLayout = findViewById(R.id.go_shop);
        pageLayout = findViewById(R.id.go_social);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.tab_viewpager);
        topBar = findViewById(R.id.top);
        backDownButton = findViewById(R.id.back_down);
        toolbarNameText = findViewById(R.id.username_down);
        appBarLayout = findViewById(R.id.appbar);
        shopTitleText = findViewById(R.id.go_shop_text);
        shopActionText = findViewById(R.id.go_shop_describe);
        //预告
        previewText = findViewById(R.id.preview);
        parentNameText = findViewById(R.id.distinct_name);
        enterLiveButton = findViewById(R.id.enter_live);
        editPreviewButton = findViewById(R.id.edit_preview);
        previewContainer = findViewById(R.id.preview_container);
        pageContainer = findViewById(R.id.page_container);
    }

    @Override
    public void onUnfolded() {
        // Unfolded locks the page to portrait; folded lets the sensor choose any orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onTopInset(int topInset) {
        pageContainer.setPadding(0, topInset, 0, 0);
    }

    private void showLiveItem(LiveItem item) {
        currentItem = item;
        User user = UserSave.getUser(this);
        // A missing login gives false, so the page is treated as someone else's.
        isSelf = user != null && item.getUserId().equals(user.getId());
        //加载店铺信息
        shopConfig.load(item.getUserId(), 0);
        // The loading image is used both while loading and on error.
        ImageLoader.load(this, item.getRegionPhoto(), coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        nameText.setText(item.getRegionName());
        parentNameText.setText(item.getParentRegionName());
        toolbarNameText.setText(item.getRegionName());
        //显示预告
        if (item.getNotice() != null) {
            previewContainer.setVisibility(View.VISIBLE);
            previewText.setText("直播预告：" + item.getNotice().getTitle());
            if (isSelf) {
                enterLiveButton.setVisibility(View.GONE);
                editPreviewButton.setVisibility(View.VISIBLE);
            } else {
                enterLiveButton.setVisibility(View.VISIBLE);
                editPreviewButton.setVisibility(View.GONE);
            }
        } else {
            previewContainer.setVisibility(View.GONE);
        }
        // Fans 1 means the viewer already follows; any other value shows the plain follow label.
        if (item.getFans() == 1) {
            followButton.setSelected(true);
            followButton.setText("已关注");
        } else {
            followButton.setSelected(false);
            followButton.setText("关注");
        }
        describeText.setText(ClipboardUtil.formatCount(item.getPlayNum()) + "  场直播");
        //显示tab内容
        tabTitles = new String[]{"往期回顾", "百姓圈"};
        fragments = new ArrayList<>();
        BaseFragment fragment = ReviewFragmentFactory.getInstance().createFragment(item.getRegionId(), null);
        if (fragment != null)
            fragments.add(fragment);
        BaseFragment fragment1 = FragmentFactory.getInstance().createFragment(item.getRegionId(), 1, false, null);
        if (fragment1 != null)
            fragments.add(fragment1);
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null)
                tabAt.setCustomView(createTabView(i));
        }
        // The selection listener fires only on changes, so the first tab is made bold by hand.
        updateTabTypeface(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTypeface(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTypeface(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    //设置预告编辑
    private void showPreviewEditor() {
        // Created once; later clicks reuse the same window and listener.
        if (previewWindow == null) {
            previewWindow = new PreviewEditBottomWindow(this, anchorId, currentItem.getNotice());
            previewWindow.setListener(new PreviewEditBottomWindow.OnEditConfirmListener() {
                @Override
                public void onConfirm(String text, Long miliseconds) {
                    // Only the notice text is shown on the page; the time passed back is not used
                    // here.
                    previewText.setText("直播预告：" + text);
                }
            });
        }
        previewWindow.show();
    }
    //交互实现
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the header and compact back buttons close the page.
        if (id == R.id.back||id==R.id.back_down) {
            finish();
        } else if (id == R.id.go_social) {

        } else if (id == R.id.go_shop) {
            // Checked in order: apply first, then open the shop page, else show the hint; for
            // example an own page with shopping enabled and no shop opens the apply screen.
            if (canApplyShop)
                ShopApplyActivity.launch(this);
            else if (shopOpen) {
                // The shop link is SHOP_URL with the shop id appended.
                RouteDispatcher.openLink(WebUrls.SHOP_URL + shopId, this);
            } else {
                ToastUtil.show(shopHint);
            }
        } else if (id == R.id.follow) {
            // The region id is sent; the button label changes only in onFollowed.
            if (currentItem != null)
                followRegionPresenter.follow(currentItem.getRegionId());
        } else if (id==R.id.search){
            CircleSearchActivity.launch(this);
        } else if (id == R.id.photo) {

        } else if (id == R.id.edit_preview) {
            showPreviewEditor();
        } else if (id == R.id.enter_live) {
            // Play status 1 opens the live room by item id; any other value shows a not live yet
            // message.
            if (currentItem.getPlayStatus() == 1)
                RouteDispatcher.openCircleLive(this, currentItem.getId());
            else
                ToastUtil.show("暂未开播");
        }
    }

    private View createTabView(int position){
        // Inflated without a parent; the label comes from tabTitles at the same position.
        View v = getLayoutInflater().inflate(R.layout.anchor_tab_item, null, false);
        ((TextView) v.findViewById(R.id.text)).setText(tabTitles[position]);
        return v;
    }

    /**
     * Both branches copy the tab text into the custom view's text field and differ only in bold or
     * normal; the tab must already carry the view from createTabView.
     */
    private void updateTabTypeface(TabLayout.Tab tab, boolean isSelected) {
        if (isSelected) {
            TextView item = tab.getCustomView().findViewById(R.id.text);
            item.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            item.setText(tab.getText());
        } else {
            TextView item = tab.getCustomView().findViewById(R.id.text);
            item.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            item.setText(tab.getText());
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when fully expanded and negative when scrolled up; with a threshold of
        // 276 an offset of -300 gives -24, so the compact bar shows.
        if (i + topThreshold< 0) {
            //隐藏头布局，显示精简布局
            topBar.setVisibility(View.VISIBLE);
        } else {
            //隐藏精简布局，显示头布局
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On this request code with an OK result, shop info is reloaded only when the page belongs
        // to the viewer, and with a null user id.
        if (requestCode == 37379){
            if (resultCode == RESULT_OK){
                //当前user是自己，重新加载店铺信息
                if (isSelf)
                    shopConfig.load(null, 0);
            }
        }
        // The parent is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
