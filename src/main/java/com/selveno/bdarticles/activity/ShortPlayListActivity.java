/*
 * Screen listing the items of one channel in a two-column grid under a cover banner. initViews
 * takes the channel id from the Intent. If the id is missing or not positive, it shows a toast and
 * closes. Otherwise it requests the channel header through ChannelPresenter and the first page
 * through ArticleListPresenter2. The field page is shared by the list callback and the refresh and
 * load-more listeners: refresh resets it to 1 so the next result replaces the adapter's data, and
 * each non-empty result advances it so load-more asks for the following page. Channel view and
 * click events are logged only while channelId is positive.
 */
package com.selveno.bdarticles.activity;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter2;
import app.article.ChannelPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stats.ActionLogs;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShorPlayListAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.adapter.decoration.VertSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.util.DisplayUtils;

import java.util.List;

import toast.ToastUtil;

import image.ImageLoader;

import statusbar.StatusBarUtil;

public class ShortPlayListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    public ImageView backView;
    public TextView topText;
    public BaseImageView coverView;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public ShorPlayListAdapter adapter;

    /**
     * Stays 0 when the Intent gave no valid id, which switches off the logging in initViews,
     * onPause and onResume.
     */
    public int channelId;
    /**
     * Next page to request, starting at 1, with pageSize items asked for each time.
     */
    public int page = 1;
    public int pageSize = 5;

    public LinearLayout pageOutLayout;

    /**
     * 频道信息接口
     */
    public ChannelPresenter channelPresenter;

    public ArticleListPresenter2 listPresenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_short_play);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        backView = findViewById(R.id.back);
        topText = findViewById(R.id.top_text);
        coverView = findViewById(R.id.cover);
        recyclerView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
        pageOutLayout = findViewById(R.id.page_out);

        // Banner height follows a 376:212 width-to-height ratio with integer division. For
        // example, a width of 1080 gives 1080*212/376 = 608.
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        int width = DisplayUtils.getScreenWidth(this);
        params.height = width * 212 / 376;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            int id = intent.getIntExtra("id", 0);
            // An id of 0 or below, including a missing extra that defaults to 0, closes the
            // screen.
            if (id > 0) {
                channelId = id;
                loadChannel();
                loadList();
            } else {
                ToastUtil.show("短剧不存在，看看其他的吧");
                // finish only schedules the close, so the rest of initViews still runs and sets up
                // the views.
                finish();
            }
        } else {
            ToastUtil.show("短剧不存在，看看其他的吧");
            finish();
        }

        if (channelId > 0) {
            ActionLogs.logChannelView(this, channelId);
        }

        backView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Two columns, with item decorations adding 20 vertical and 10 horizontal spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        VertSpaceItemDecoration itemDecoration = new VertSpaceItemDecoration(20);
        recyclerView.addItemDecoration(itemDecoration);
        HoriSpaceItemDecoration itemDecoration2 = new HoriSpaceItemDecoration(10);
        recyclerView.addItemDecoration(itemDecoration2);

        int screenWidth = DisplayUtils.getScreenWidth(this);
        adapter = new ShorPlayListAdapter(this, screenWidth);
        recyclerView.setAdapter(adapter);
    }

    private void loadChannel() {
        // Created once and reused, so later calls only issue a new request.
        if (channelPresenter == null) {
            channelPresenter = new ChannelPresenter(this, this, new ChannelPresenter.ChannelView() {
                @Override
                public void onChannel(Channel channel) {
                    // A null channel leaves the title and cover unchanged.
                    if (channel == null) {
                        return;
                    }

                    topText.setText(channel.getColumnName());
                    // pic_loading is passed for both trailing image arguments.
                    ImageLoader.load(ShortPlayListActivity.this, channel.getIcon(), coverView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                }

                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }
            });
        }
        channelPresenter.loadChannel(channelId);
    }

    public final void loadList() {
        // Created once. Every call requests the page at the current value of page.
        if (listPresenter == null) {
            listPresenter = new ArticleListPresenter2(this, new ArticleListPresenter2.ArticleListView() {
                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void showArticles(List articles, boolean hasNext) {
                    // An empty result leaves page unchanged, so the next load-more asks for the
                    // same page again.
                    if (articles == null || articles.isEmpty()) {
                        return;
                    }

                    // Example: after a refresh page is 1, so the result replaces the list and page
                    // becomes 2. A load-more then requests page 2, appends it and moves page to 3.
                    if (page == 1) {
                        adapter.setArticles(articles);
                    } else {
                        adapter.appendArticles(articles);
                    }

                    page++;
                }

                @Override
                public void finish() {
                    // Both finish calls run after every request, whether a refresh or a load-more
                    // started it.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        listPresenter.loadArticleList(page, pageSize, channelId);
    }

    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, ShortPlayListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loading so showArticles replaces the list instead of appending to it.
        page = 1;
        loadList();
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            // Releases the adapter's event-bus registration. adapter is null if initViews never
            // created it, hence the check.
            adapter.unregisterEventBus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A click is logged each time the screen pauses, and a view each time it resumes.
        if (channelId > 0) {
            ActionLogs.logChannelClick(this, channelId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (channelId > 0) {
            ActionLogs.logChannelView(this, channelId);
        }
    }

    @Override
    public void onTopInset(int top) {
        pageOutLayout.setPadding(0, top, 0, 0);
    }
}
