/*
 * Shows a channel's feed of articles mixed with other elements and loads further pages with a
 * cursor rather than a page number. The cursor is the ordertime of the last Article in the latest
 * page, sent together with a firstPage flag. A loading flag allows only one request at a time and
 * is cleared by the presenter's finish callback. Pull-to-refresh is off, so pages load at setup,
 * on load-more and on scroll-state changes away from the top. Event-bus updates raise read counts
 * or dismiss elements, and channel views and clicks are logged as the fragment resumes, pauses or
 * changes visibility.
 */
package com.selveno.bdarticles.fragment;

import app.article.ArticleFeedPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stats.ActionLogs;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleElementAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.util.DisplayUtils;

import event.ContentSelectedEvent;
import event.FollowEvent;
import event.ReadSuccessEvent;
import event.RegionFollowEvent;
import event.SubscribeEvent;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ArticleWithElementFragment extends BaseFragment implements OnLoadMoreListener {
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public ArticleElementAdapter adapter;
    public ArticleFeedPresenter loader;
    /**
     * Cursor for the next request; -1 until an Article has been received.
     */
    public long orderTime=-1;
    /**
     * Channel id, 0 when absent; views and clicks are logged only when it is above 0.
     */
    public int id;
    public int pageId;
    /**
     * Set by loadData and cleared only in finish, so each request must finish before another can
     * start.
     */
    public boolean loading=false;
    /**
     * True until the first non-empty page arrives.
     */
    public boolean firstPage=true;
    public ScheduledExecutorService scheduledExecutor;
    public long lastScrollTime;
    public LinearLayoutManager layoutManager;
    public ArticleWithElementFragment(){
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_with_element;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if(bundle!=null){
            id=bundle.getInt("id",0);
            pageId=bundle.getInt("pageid");
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Logs a view here only if the fragment is already resumed; otherwise onResume logs it
        // when the fragment is visible.
        if(isResumed()&&id>0){
            ActionLogs.logChannelView(baseActivity,id);
        }
        // Resets the cursor so the rebuilt list starts from the first page.
        orderTime=-1;
        firstPage=true;
        initContent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            id=savedInstanceState.getInt("id",0);
            pageId=savedInstanceState.getInt("pageid");
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(scheduledExecutor!=null){
            scheduledExecutor.shutdown();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing logs a channel click for any positive id, whether or not the fragment was
        // visible.
        if(id>0){
            ActionLogs.logChannelClick(baseActivity,id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(id>0&&isUserVisible()){
            ActionLogs.logChannelView(baseActivity,id);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id",id);
        outState.putInt("pageid",pageId);
    }

    @Override
    public void initView(View rootView) {
        recyclerView=rootView.findViewById(R.id.artlist);
        refreshLayout=rootView.findViewById(R.id.refresh);
    }
    private void initContent(){
        // Pull-to-refresh is off; new data comes only through loadData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        layoutManager=new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new ArticleElementAdapter(baseActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        loader=new ArticleFeedPresenter(baseActivity, this, new ArticleFeedPresenter.FeedView() {
            @Override
            public void error(int code, String msg) {
                adapter.appendItems(null);
                ToastUtil.show(msg);
            }

            @Override
            public void showArticles(List articles, boolean clean) {
                if(articles!=null){
                    for (int i = 0; i < articles.size(); i++) {
                        Object object=articles.get(i);
                        if(object instanceof Article){
                            // Overwritten for each Article, so the cursor ends as the last
                            // Article's ordertime. For example, Article 300, then an element, then
                            // Article 250 gives 250. A page with no Articles leaves it unchanged.
                            orderTime=((Article)object).getOrdertime();
                        }
                    }
                    if(clean){
                        adapter.replaceItems(articles);
                    }else{
                        adapter.appendItems(articles);
                    }
                    if(!articles.isEmpty()){
                        // After the first non-empty page, later requests are sent with firstPage
                        // set to false.
                        firstPage=false;
                    }
                }
            }

            @Override
            public void finish() {
                // Clears the guard so that loadData can send the next request.
                loading=false;
                refreshLayout.finishLoadMore();
            }
        });
        initScrollTracking();
        // The first page is requested as soon as setup ends.
        loadData();
    }
    public final void initScrollTracking(){
        lastScrollTime=System.currentTimeMillis();
        // Stops the old timer thread before starting one for this view.
        if(scheduledExecutor!=null){
            scheduledExecutor.shutdown();
        }
        scheduledExecutor= Executors.newScheduledThreadPool(1);
        // Runs the idle check on the executor's thread, one second after start and then one second
        // after each check.
        scheduledExecutor.scheduleWithFixedDelay(()->checkIdleAndRefresh(),1,1,TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime=System.currentTimeMillis();
                if(resultLauncher!=null){
                    resultLauncher.setScrolling(true,ArticleWithElementFragment.this);
                }
            }
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // canScrollVertically(-1) is true when the list is not at its top. So any
                        // scroll-state change below the top asks for more if no request is
                        // pending.
                        if(!loading&&recyclerView.canScrollVertically(-1)){
                            loadData();
                        }
                    }
                });
    }
    private void loadData() {
        // Ignores calls while a request is outstanding, which covers load-more and the scroll
        // trigger firing together.
        if(loading){
            return;
        }
        loading=true;
        loader.loadArticles(orderTime,id,firstPage,pageId);
    }
    // Notifies the handler once scrolling has been idle for more than two seconds
    public final void checkIdleAndRefresh() {
        // Example: last scroll at 10000 and a check at 12500; the 2500 ms gap exceeds 2000, so
        // scrolling is reported stopped, and again on each later tick until the next scroll.
        if(System.currentTimeMillis()-lastScrollTime>2000){
            if(resultLauncher!=null){
                resultLauncher.setScrolling(false,this);
            }
        }
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent event){
        if(adapter!=null){
            adapter.updateSelectedId(event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent event){
        if(adapter!=null){
            List articles=adapter.getItems();
            for (int i = 0; i < articles.size(); i++) {
                Object object=articles.get(i);
                // Matches on client content id. Each matching Article has its read count raised,
                // from null to 1 or otherwise by one, and the whole list is redrawn.
                if(object instanceof Article&&((Article)object).getClientContentId().equals(event.getContentId())){
                    ((Article)object).setReadedNum(((Article)object).getReadedNum() == null ? 1 : ((Article)object).getReadedNum()+1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event){
        if(adapter!=null){
            // Follow, subscribe and region-follow events are all passed to the adapter's
            // dismissElement.
            adapter.dismissElement(event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(SubscribeEvent event){
        if(adapter!=null){
            adapter.dismissElement(event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRegionFollowSuccess(RegionFollowEvent event){
        if(adapter!=null){
            adapter.dismissElement(event);
        }
    }

    @Override
    public void onFolded() {
        if(adapter!=null&&baseActivity!=null){
            adapter.setContentWidth(DisplayUtils.getFoldedWidth(baseActivity));
        }

    }

    @Override
    public void onUnfolded() {
        if(adapter!=null&&baseActivity!=null){
            adapter.setContentWidth(DisplayUtils.getScreenWidth(baseActivity));
        }

    }

    @Override
    public void setUserVisible(boolean visibleToUser) {
        // Read before the base class updates visibility, so that a change from visible to hidden
        // can be detected.
        boolean before=isUserVisible();
        super.setUserVisible(visibleToUser);
        // For example, becoming visible while resumed logs a view, and becoming hidden while
        // resumed after being visible logs a click. Other changes log nothing.
        if(visibleToUser&&isResumed()&&id>0){
                  ActionLogs.logChannelView(baseActivity,id);
        }else if(!visibleToUser&&isResumed()&&before){
            if(id>0){
                ActionLogs.logChannelClick(baseActivity,id);
            }
        }
    }
}
