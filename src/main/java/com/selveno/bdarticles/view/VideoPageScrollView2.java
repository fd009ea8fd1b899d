/*
 * Fills the scrolling area of a video page with a title, album, recommendations, a paged comment
 * list, an optional read/unread pager, a channel entry and an action center. The constructors
 * inflate the layout and wire the views and presenters in init. loadArticle stores articleId and
 * divcol and starts the loads, whose results come back through the presenter callbacks. The page
 * counter pageIndex is shared by loadArticle, reload, load-more, the more-comments click and
 * onLoaded. The config's share switch decides whether the read lists and the more-comments button
 * appear, the page size, and whether load-more is used.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.article.ArticleListPresenter;
import app.article.ArticleReadPresenter;
import app.callback.ObjectCallback;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.CommentAdapter;
import com.selveno.bdarticles.entity.ArticleRead;
import com.selveno.bdviews.life.LifeLinearLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import app.util.DisplayUtils;
import toast.ToastUtil;
import event.ChannelChangeEvent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * Description：视频播放页面滚动view
 */
public class VideoPageScrollView2 extends LifeLinearLayout implements OnLoadMoreListener, View.OnClickListener {
    /**
     * Kept for the dp-to-px conversion in calcHeight.
     */
    public Context context;

    public ArticleListPresenter commentLoader;
    public CommentAdapter commentAdapter;
    /**
     * Next comment page to request, starting at 1. onLoaded advances it only when a page returns
     * items; loadArticle and reload set it back to 1.
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * Copied from the config's share switch in init, where it also sets pageSize and load-more.
     */
    public boolean readListEnabled = false;

    // 作品集视图
    public AlbumView albumView;
    // 推荐视图
    public CommendView commendView;
    // 评论列表视图
    public RecyclerView commentList;
    // 已读未读列表父布局
    public ViewPager readListPager;
    // 刷新布局
    public CustomSmartRefreshLayout refreshLayout;
    // 无评论视图
    public NoCommentView noCommentView;
    // 评论标题布局
    public LinearLayout commentTitle;
    // 已读未读列表上面的横线
    public View readTopLine;
    // 更多评论
    public LinearLayout moreCommentView;
    // 已读未读tab
    public TabLayout readTab;
    // 已读列表
    public ReadListView readListView;
    // 未读列表
    public ReadListView unreadListView;
    // 已读列表高度
    public int readHeight;
    // 未读列表高度
    public int unreadHeight;
    // 中间操作区
    public ContentActionCenterView centerActionView;
    // 海报水印图标
    public ImageView remarkIcon;
    //  文章读取工具类
    public ArticleReadPresenter articleReadLoader;

    // 持有数据
    public String divcol;
    /**
     * Set by loadArticle; until both articleId and divcol are non-null, onLoadMore only finishes
     * the footer.
     */
    public String articleId;
    // 频道区域
    public ContentChannelView channelView;
    // 标题
    public TextView titleView;

    public VideoPageScrollView2(Context context) {
        this(context, null);
    }

    public VideoPageScrollView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPageScrollView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoPageScrollView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor ends here, so init runs exactly once per instance.
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_video_page_scroll2, this);
        //获取XML中定义的控件
        this.albumView = findViewById(R.id.album_view);
        commendView = findViewById(R.id.commend_view);
        commentList = findViewById(R.id.comment_list);
        readListPager = findViewById(R.id.read_list_pager);
        refreshLayout = findViewById(R.id.refresh);
        noCommentView = findViewById(R.id.no_comment);
        commentTitle = findViewById(R.id.comment_title);
        readTopLine = findViewById(R.id.read_top_line);
        moreCommentView = findViewById(R.id.more_comment_view);
        readTab = findViewById(R.id.read_tab);
        centerActionView = findViewById(R.id.center_action);
        remarkIcon = findViewById(R.id.remark_icon);
        channelView = findViewById(R.id.channel_view);
        titleView = findViewById(R.id.title);
        // The configured poster bitmap replaces the watermark icon only when one is set; otherwise
        // the layout's image stays.
        Bitmap posterBitmap = ArticleSdkConfig.getInstance().getPosterBitmap();
        if (posterBitmap != null) {
            remarkIcon.setImageBitmap(posterBitmap);
        }

        // Pull-down refresh is always off; only load-more at the bottom can be enabled.
        refreshLayout.setEnableRefresh(false);
        readListEnabled = ArticleSdkConfig.getInstance().isShowShare();
        readListPager.setVisibility(readListEnabled ? View.VISIBLE : View.GONE);
        readTopLine.setVisibility(readListEnabled ? View.VISIBLE : View.GONE);
        readTab.setVisibility(readListEnabled ? View.VISIBLE : View.GONE);
        // With the read lists shown, comments come 5 at a time through the more-comments button
        // and load-more is off. Otherwise they come 10 per page through load-more.
        pageSize = readListEnabled ? 5 : 10;
        refreshLayout.setEnableLoadMore(!readListEnabled);
        //列表初始化
        commentAdapter = new CommentAdapter(context);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        commentList.setAdapter(commentAdapter);
        // Both list views are created once here and reused by the pager adapter.
        readListView = new ReadListView(context);
        unreadListView = new ReadListView(context);
        readTab.setupWithViewPager(readListPager);
        readListPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Two fixed pages: 0 is the read list and 1 the unread list, titled by
                // getPageTitle for the tabs.
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are keyed by the view itself, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "已读" : "未读";
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (position == 0) {
                    // A view can have only one parent, and addView throws otherwise, so the list
                    // is detached from any earlier container first.
                    if (readListView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) readListView.getParent();
                        parent.removeView(readListView);
                    }
                    container.addView(readListView);
                } else {
                    if (unreadListView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) unreadListView.getParent();
                        parent.removeView(unreadListView);
                    }
                    container.addView(unreadListView);
                }
                return position == 0 ? readListView : unreadListView;
            }
        });

        readListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // The pager's height is set by hand to the height calcHeight gave the selected
                    // list, since the two lists can have different row counts.
                    readListPager.getLayoutParams().height = readHeight;
                } else {
                    readListPager.getLayoutParams().height = unreadHeight;
                }
                readListPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        commentLoader = new ArticleListPresenter(context, null, new ArticleListPresenter.PagedArticleView() {
            @Override
            public void onLoaded(List result) {
                // 第一页的话数据直接替换
                if (pageIndex == 1) {
                    // The first page replaces the adapter's items, so a new article or a reload
                    // drops the old comments; later pages append.
                    commentAdapter.setComments(result);
                } else {
                    commentAdapter.addComments(result);
                }
                // An empty page leaves pageIndex unchanged, so the next request asks for the same
                // page again.
                if (result.size() > 0) {
                    pageIndex++;
                }
                // 小于每页数据变更视图
                if (result.size() < pageSize) {
                    // A short page means there is no more data, so the button is hidden. A full
                    // page shows the button only in read-list mode, where load-more is off.
                    moreCommentView.setVisibility(View.GONE);
                } else {
                    if (readListEnabled) {
                        moreCommentView.setVisibility(View.VISIBLE);
                    }
                }
                // pageIndex is still 1 here only when the first page came back empty, because a
                // non-empty first page has already advanced it.
                if (pageIndex == 1 && result.size() == 0) {
                    noCommentView.setVisibility(VISIBLE);
                } else {
                    noCommentView.setVisibility(GONE);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Load-more is disabled in read-list mode, so there is no footer to finish.
                if (!readListEnabled) {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        articleReadLoader = new ArticleReadPresenter(context, this, new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                // The result is cast to ArticleRead, and bindRead ignores a null result.
                bindRead((ArticleRead) result);
            }

            public void bindRead(ArticleRead result) {
                if (result == null) {
                    return;
                }
                // Both heights are stored so onPageSelected can switch between them; the current
                // tab's height is applied immediately below.
                readHeight = calcHeight(result.getRead().size());
                unreadHeight = calcHeight(result.getUnread().size());
                readListView.setReadList(result.getRead());
                unreadListView.setReadList(result.getUnread());
                if (readListPager.getCurrentItem() == 0) {
                    readListPager.getLayoutParams().height = readHeight;
                } else {
                    readListPager.getLayoutParams().height = unreadHeight;
                }
                readListPager.requestLayout();
            }

            @Override
            public void error(int code, String message) {
            }

            @Override
            public void finish() {
                // Finishes the load-more footer in either mode.
                refreshLayout.finishLoadMore();
            }
        });

        //监听
        moreCommentView.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 文章详情
     */
    public void loadArticle(String articleId, String divcol, String title) {
        // pageIndex is reset before the request so that onLoaded replaces, rather than appends to,
        // the previous article's comments.
        this.articleId = articleId;
        this.divcol = divcol;
        this.pageIndex = 1;
        titleView.setText(title);
        albumView.bind(articleId, divcol);
        commendView.bind(articleId, divcol);
        commentLoader.loadComments(pageIndex, pageSize, articleId, divcol);
        if (readListEnabled) {
            // The read report is sent only in read-list mode, and its result fills the read/unread
            // pager.
            articleReadLoader.reportReadByIds(articleId, divcol);
        }
    }

    public void setChannelData(ChannelChangeEvent data) {
        channelView.onSubscriptionChanged(data);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a loaded article the footer is finished at once, so it does not stay in its
        // loading state.
        if (articleId != null && divcol != null) {
            commentLoader.loadComments(pageIndex, pageSize, articleId, divcol);
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == moreCommentView) {
            // Requests the page at the current pageIndex, which onLoaded then appends.
            commentLoader.loadComments(pageIndex, pageSize, articleId, divcol);
        }
    }

    public void startActionCenter() {
        centerActionView.increaseApprove();
    }

    public void stopActionCenter() {
        centerActionView.decreaseApprove();
    }

    public void setCenter(ContentActionCenterView.ActionListener listener) {
        centerActionView.setListener(listener);
    }

    public void setCommentListener(CommentAdapter.OnCommentClickListener commentListener) {
        if (commentAdapter != null) {
            commentAdapter.setOnCommentClickListener(commentListener);
        }
    }

    //推荐点击监听
    public void setListener(CommendView.OnArticleClickListener listener) {
        commendView.setListener(listener);
    }

    public void setCommendCount(int count) {
        commendView.updateItemHeight(count);
    }

    /**
     * 获取评论标题顶部位置
     */
    public int getCommentTitleTop() {
        // getTop is the offset of commentTitle from its own parent, as last laid out.
        return commentTitle.getTop();
    }

    /**
     * 计算列表高度
     */
    public final int calcHeight(int size) {
        // Items sit two per row at 52dp each, so rows = ceil(size/2). E.g. 5 items give 3 rows, or
        // 156dp converted to px; 0 items give 0.
        int mod = size % 2;
        int count = size / 2;
        if (mod != 0) {
            count++;
        }
        return DisplayUtils.dpToPx(context, count * 52);
    }

    /**
     * 重新刷新数据
     */
    public void reload() {
        // Reuses the stored articleId and divcol, so it relies on an earlier loadArticle.
        pageIndex = 1;
        commentLoader.loadComments(pageIndex, pageSize, articleId, divcol);
    }

    //更新中间按钮
    public void updateActionCenter(boolean approve, long score) {
        centerActionView.setApproveState(approve, score);
    }

    //设置是否显示频道入口
    public void showChannelView(Integer channelId, Integer reader, String name, String img, Long member, Long like, Boolean subscription) {
        // A missing reader value defaults to 1.
        if (reader == null) {
            reader = 1;
        }
        // The channel entry appears only for a positive channelId while the config's loop flag is
        // on; otherwise it is hidden.
        if (channelId != null && channelId > 0 && ArticleSdkConfig.getInstance().isLoopEnabled()) {
            channelView.bindData(channelId, reader, name, img, member, like, subscription);
            channelView.setVisibility(View.VISIBLE);
        } else {
            channelView.setVisibility(View.GONE);
        }
    }
}
