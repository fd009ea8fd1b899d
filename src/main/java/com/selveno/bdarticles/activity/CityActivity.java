/*
 * Shows a list of cities loaded through CityArticlePresenter and returns the one the user taps to
 * the calling screen. setContentLayout looks up the views, and initViews then shows the incoming
 * "area" extra as the current city, sets up the list and starts the load. When loading succeeds,
 * the adapter is built from the first returned item's children. A tap goes through
 * setResultAndFinish, which hands back the city name and code as an OK result and closes the
 * screen. Failures only show a toast.
 */
package com.selveno.bdarticles.activity;

import app.article.CityArticlePresenter;

import android.content.Intent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.CityAdapter;
import com.selveno.bdarticles.entity.CityItem;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class CityActivity extends BaseActivity {
    public CoordinatorLayout page_out;
    public BaseImageView back_button;
    public FontTextView city_text;
    public RecyclerView city_list;
    public CityAdapter mAdapter;
    public CityArticlePresenter mCityLoader;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // The caller passes the currently chosen city under "area", the same key this screen uses
        // for its result.
        Intent intent = getIntent();
        if (intent != null) {
            String area = intent.getStringExtra("area");
            city_text.setText(area);
        }

        // 设置RecyclerView的LayoutManager
        city_list.setLayoutManager(new LinearLayoutManager(this));
        // The divider spacing is the dp12 dimension, already converted to pixels by
        // getDimensionPixelSize.
        city_list.addItemDecoration(new DividerLine(this, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));

        // 初始化城市列表加载器
        mCityLoader = new CityArticlePresenter(new CityArticlePresenter.CityCallback() {
            @Override
            public void onSuccess(List<CityItem> itemList) {
                // Only the children of the first returned item become rows, so the presenter must
                // deliver at least one item. Each time onSuccess runs, a new adapter replaces the
                // old one.
                mAdapter = new CityAdapter(itemList.get(0).getChildren(), CityActivity.this, new CityAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(String cityName, String adCode) {
                        // Each row tap closes this screen at once with the tapped city as the
                        // result.
                        setResultAndFinish(cityName, adCode);
                    }
                });
                // 设置适配器
                city_list.setAdapter(mAdapter);
            }

            @Override
            public void error(int code, String message) {
                // On failure the list keeps whatever adapter it had, which is none on the first
                // load, and the message is only shown as a toast.
                ToastUtil.show(message);
            }
        }, this, this);
        // 加载数据
        mCityLoader.loadCityArticles(1);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_city);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        back_button = findViewById(R.id.back_btn);
        city_text = findViewById(R.id.current_city);
        city_list = findViewById(R.id.city_list);
        page_out = findViewById(R.id.page_out);
    }

    /**
     * Packs the pick into the result intent as "area" (name) and "code" (ad code) with RESULT_OK,
     * then finishes so the caller's result handler receives it.
     */
    public final void setResultAndFinish(String cityName, String adCode) {
        Intent intent = new Intent();
        intent.putExtra("area", cityName);
        intent.putExtra("code", adCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTopInset(int inset) {
        // The status bar is made transparent in setContentLayout, so the root is padded down by
        // the top inset to keep content out from under it.
        page_out.setPadding(0, inset, 0, 0);
    }
}
