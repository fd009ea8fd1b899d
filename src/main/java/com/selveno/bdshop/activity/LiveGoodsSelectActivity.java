/*
 * Shows a list filled by one request for the first page of the store named in the shopId intent
 * extra, sent through a DataLoader with a GoodsByStoreParam query. The loader callback replaces
 * the adapter content when currentPage is 1, appends otherwise, and advances currentPage after a
 * non-empty result. Errors appear as a toast, and the back button closes the screen.
 */
package com.selveno.bdshop.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdshop.R;
import com.selveno.bdshop.adapter.LiveShopSelectAdapter;
import com.selveno.bdshop.entity.GoodsByStoreParam;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import dataloader.DataLoader;

import java.util.List;

import statusbar.StatusBarUtil;
import toast.ToastUtil;

public class LiveGoodsSelectActivity extends BaseActivity {

    public BaseImageView backButton;
    public EditText searchEdit;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;

    public String shopId;
    public String shopDomain;

    public LiveShopSelectAdapter shopAdapter;

    public DataLoader dataLoader;
    public GoodsByStoreParam storeParam;

    /**
     * Page counter read and advanced by the loader callback; it is copied into the query only
     * once, when init builds storeParam.
     */
    public int currentPage = 1;
    public int pageSize = 10;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
            shopDomain = intent.getStringExtra("shopDomain");
        }

        init();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_live_goods_select);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        backButton = findViewById(R.id.back);
        searchEdit = findViewById(R.id.search);
        recyclerView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
    }

    /**
     * Uses the views found in setContentLayout; the adapter and loader are built before the single
     * load call at the end.
     */
    private void init()
    {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveGoodsSelectActivity.this.finish();
            }
        });

        shopAdapter = new LiveShopSelectAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(shopAdapter);

        dataLoader = new DataLoader(this, new DataLoader.Callback() {
            @Override
            public void onLoaded(List data) {
                if (data != null) {
                    // currentPage is 1 on the first result, so that result replaces the adapter
                    // content; a later result would append.
                    if (currentPage == 1) {
                        shopAdapter.replaceShops(data);
                    } else {
                        shopAdapter.addShops(data);
                    }
                    if (data.size() > 0) {
                        currentPage++;
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            // Nothing to stop here, because this class attaches no refresh or load-more listener
            // to refreshLayout.
            @Override
            public void finish() {
            }
        });

        // Query for page currentPage (1) of pageSize (10) items from store shopId; no sort or name
        // filter is set.
        storeParam = new GoodsByStoreParam();
        storeParam.setPageNum(currentPage);
        storeParam.setPageSize(pageSize);
        storeParam.setId(shopId);

        dataLoader.load(storeParam);
    }

    @Override
    public void onUnfolded() {
        // The orientation is locked to portrait when unfolded and follows the sensor when folded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
}
