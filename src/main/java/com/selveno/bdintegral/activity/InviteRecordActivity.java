/*
 * Shows a paged list of invite records plus a total invite count and integral value, fetched from
 * InviteRecordApi after login succeeds and then through pull-to-refresh and load-more gestures.
 * setContentLayout binds the views, initViews wires the listeners and an empty RecordsAdapter, and
 * every fetch goes through loadRecords, which shares the page counter with onRefresh. A refresh
 * resets page to 1 and replaces the adapter items, while load-more and the first load append them.
 * The screen is locked to portrait when unfolded and follows the sensor when folded.
 */
package com.selveno.bdintegral.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.InviteRecordApi;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.adapter.RecordsAdapter;
import com.selveno.bdintegral.entity.InvitedToRecord;
import com.selveno.bdintegral.entity.RecordResult;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import statusbar.StatusBarUtil;

import autodispose2.AutoDispose;

public class InviteRecordActivity extends NeedLoginActivity implements OnRefreshListener, OnLoadMoreListener {

    public BaseImageView backButton;
    public TextView inviteCountText, inviteIntegralText;
    public RecyclerView recordList;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout pageLayout;
    public RecordsAdapter adapter;
    /**
     * One-based number of the next page to request; loadRecords advances it only after a
     * successful, non-empty response, and onRefresh resets it to 1.
     */
    public int page = 1;

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invite_record);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = (BaseImageView) findViewById(R.id.back_btn);
        inviteCountText = (TextView) findViewById(R.id.invite_count);
        inviteIntegralText = (TextView) findViewById(R.id.invite_integral);

        recordList = (RecyclerView) findViewById(R.id.records);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        pageLayout = (LinearLayout) findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until the first request reports finished, so the user cannot ask for
        // a second page before any data has arrived; onFinish turns it back on.
        refreshLayout.setEnableLoadMore(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new RecordsAdapter(new ArrayList<>());
        recordList.setAdapter(adapter);
        recordList.addItemDecoration(new DividerLine(InviteRecordActivity.this, 0));
        recordList.setLayoutManager(new LinearLayoutManager(InviteRecordActivity.this));
    }

    /**
     * The refresh flag decides whether results replace or extend the list and which indicator is
     * marked done. The call runs on the io scheduler, delivers results on the main thread, and is
     * tied to the activity lifecycle through AutoDispose, so its callbacks stop once the activity
     * reaches the matching end event.
     */
    private void loadRecords(final boolean refresh) {
        InviteRecordApi recordApi = RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(InviteRecordApi.class);
        // Requests the current page with 15 records per page
        recordApi.getRecords(page, 15).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {

                    @Override
                    public void onFinish() {
                        // Re-enables both gestures when BaseObserver reports the request finished,
                        // which lifts the load-more block set in initViews.
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableRefresh(true);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        // Both indicators are ended as failed because this one error path serves
                        // refresh and load-more alike; ending the one that is not active has no
                        // visible effect.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onData(Object o) {
                        Result result = (Result) o;
                        handleResult(result);
                    }

                    public void handleResult(Result response) {
                        // Only code 200 counts as success; any other code fails the indicators and
                        // leaves the list, the counts and page unchanged.
                        if (response.getCode() == 200) {
                            RecordResult result = (RecordResult) response.getData();
                            InviteRecordActivity.this.inviteIntegralText.setText(result.getIntegral() + "");
                            // The count shows the server-side total of the result page, not how
                            // many records have been loaded so far.
                            InviteRecordActivity.this.inviteCountText.setText(result.getPage().getTotal() + "");

                            List<InvitedToRecord> records = result.getPage().getRecords();
                            // For example, with page 2 a load-more appends the 15 returned rows
                            // and page becomes 3; if the page comes back empty, page stays at 2
                            // and the next load-more asks for it again.
                            if (refresh) {
                                adapter.replaceItems(records);
                                refreshLayout.finishRefresh(true);
                            } else {
                                adapter.addItems(records);
                                refreshLayout.finishLoadMore(true);
                            }
                            // Only move to the next page when this one returned records
                            if (records.size() > 0)
                                page++;
                        } else {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onTopInset(int keyBoardHeight) {
        // Pads the top of the page layout by the reported inset so the content starts below it.
        pageLayout.setPadding(0, keyBoardHeight, 0, 0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Appends the page held in page, which earlier successful loads have already advanced.
        loadRecords(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh starts again from the first page
        page = 1;
        loadRecords(true);
    }

    @Override
    public void onLoginSuccess() {
        // The first load uses append mode, which adds page 1 to the adapter that initViews created
        // empty.
        loadRecords(false);
    }
}
