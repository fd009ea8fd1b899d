/*
 * Lets the user pick one product from a shop and hands it back to the calling screen as the
 * activity result. The shop id arrives in the launching intent. A single GoodsByStoreParam holds
 * the query state: page, page size, shop id, name filter and sort code. The search box, the three
 * tabs, pull-to-refresh and load-more all edit that object and then call the same DataLoader. The
 * loader callback replaces the list for page 1, appends for later pages, then advances the page,
 * and tapping a row returns that Goods via returnGoods.
 */
package com.selveno.bdshop.activity;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdshop.R;
import com.selveno.bdshop.adapter.GoodsListAdapter;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByStoreParam;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import dataloader.DataLoader;

import java.util.List;

import statusbar.StatusBarUtil;
import toast.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class GoodsSelectActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    public BaseImageView backButton;
    public EditText searchEdit;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;

    /**
     * Both stay null when the launching intent lacks these extras; shopId is copied into
     * storeParam as the store id in init.
     */
    public String shopId;
    public String shopDomain;

    public String[] tabTitles;
    public GoodsListAdapter goodsAdapter;
    public DataLoader dataLoader;
    /**
     * Shared, mutable query state: every load path edits this one instance in place and passes it
     * to the loader, so its page number is also what onLoaded reads to choose between replacing
     * and appending.
     */
    public GoodsByStoreParam storeParam;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
            shopDomain = intent.getStringExtra("shopDomain");
        }

        // init uses the views found in setContentLayout and the shopId read just above, so it has
        // to run after both.
        init();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_goods);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        backButton = findViewById(R.id.back);
        searchEdit = findViewById(R.id.search);
        tabLayout = findViewById(R.id.tab);
        recyclerView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);

    }

    private void init() {

        // This activity itself implements both callbacks, so pull-down goes to onRefresh and
        // pull-up goes to onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every text change, so each keystroke restarts the search from page 1
                // with the box's whole current text as the name filter.
                storeParam.setPageNum(1);
                storeParam.setName(s.toString());
                dataLoader.load(storeParam);

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWords = v.getText().toString();
                    storeParam.setPageNum(1);
                    storeParam.setName(keyWords);
                    dataLoader.load(storeParam);
                }
                // Returning true marks every editor action as handled, not only the search action
                // that triggers a query.
                return true;
            }
        });

        tabTitles = new String[]{
                "全部商品", "销量优先", "价格"
        };

        // Builds one custom-view tab per title; only the third (price) tab shows the order arrow.
        for (int i = 0; i < tabTitles.length; i++) {
            final TabLayout.Tab tab = tabLayout.newTab();
            View view = getLayoutInflater().inflate(R.layout.goods_tab_with_order, null, false);
            final BaseImageView orderImage = view.findViewById(R.id.order);

            if (i == 2) {
                orderImage.setVisibility(View.VISIBLE);
            } else {
                orderImage.setVisibility(View.GONE);
            }

            TextView textView = view.findViewById(R.id.text);
            textView.setText(tabTitles[i]);

            tab.setCustomView(view);

            final int position = i;

            // The listener sits on the custom view, so it selects the tab itself and then maps the
            // position to a sort code: 0 for the first tab, 3 for the second, and for the price
            // tab 2 when the arrow is selected or 1 when it is not.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before tab.select() so it still holds the tab that was selected before
                    // this tap.
                    int selectedTabPosition = tabLayout.getSelectedTabPosition();
                    tab.select();
                    switch (position) {
                        case 0:
                            storeParam.setSort(0);
                            break;
                        case 1:
                            storeParam.setSort(3);
                            break;
                        case 2:
                            // tapping the already selected price tab flips the order arrow
                            if (selectedTabPosition == 2) {
                                orderImage.setSelected(!orderImage.isSelected());
                            }
                            // Example: from tab 0, tapping price leaves the arrow unselected and
                            // sends sort 1; tapping price again flips it to selected and sends
                            // sort 2. The arrow keeps its state while another tab is picked.
                            if (orderImage.isSelected()) {
                                storeParam.setSort(2);
                            } else {
                                storeParam.setSort(1);
                            }
                            break;
                    }

                    storeParam.setPageNum(1);
                    dataLoader.load(storeParam);

                }
            });

            tabLayout.addTab(tab);

        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        goodsAdapter = new GoodsListAdapter(this, new GoodsListAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(Goods goods) {
                returnGoods(goods);
            }
        });

        recyclerView.setAdapter(goodsAdapter);

        // Handles the result of every load this screen starts.
        dataLoader = new DataLoader(this, new DataLoader.Callback() {
            @Override
            public void onLoaded(List data) {
                if (data != null) {
                    // pageNum is still the page that was just requested, because it is only
                    // advanced below; page 1 replaces the list and later pages append to it.
                    if (storeParam.getPageNum() == 1) {
                        goodsAdapter.replaceGoods(data);
                    } else {
                        goodsAdapter.addGoods(data);
                    }
                    // Example: page 1 returns 10 items, so pageNum becomes 2 and the next
                    // load-more asks for page 2. An empty page leaves pageNum unchanged, so
                    // load-more asks for the same page again. A null result changes neither the
                    // list nor the page.
                    if (data.size() > 0) {
                        storeParam.setPageNum(storeParam.getPageNum() + 1);
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Stops both indicators, whichever one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

        // Created after the listeners are attached but before any user input can fire them; the
        // first query is page 1 with 10 items, sort 0 and no name filter.
        storeParam = new GoodsByStoreParam();
        storeParam.setPageNum(1);
        storeParam.setPageSize(10);
        storeParam.setId(shopId);
        storeParam.setSort(0);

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

    public final void returnGoods(Goods goods) {
        Intent intent = new Intent();
        // Goods must be Parcelable or Serializable for this putExtra call; the caller receives it
        // under the key goods together with RESULT_OK.
        intent.putExtra("goods", goods);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // After a non-empty result pageNum already points at the next page, so load-more reuses
        // the query unchanged.
        dataLoader.load(storeParam);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Keeps the current name filter and sort and restarts only the page.
        storeParam.setPageNum(1);
        dataLoader.load(storeParam);

    }
}
