/*
 * Shows a read-only article list to users who have not yet agreed to the privacy terms. initViews
 * first asks UnAgreePresenter for a column id. Once the id arrives, it asks ArticleListPresenter2
 * for the first page of that column, and the result replaces the adapter's contents. Tapping the
 * agree button opens the agreement dialog.
 */
package net.pelrovia.app.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdbase.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.R;

import app.home.UnAgreePresenter;

import app.article.ArticleListPresenter2;

import app.callback.ObjectCallback;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

public class BeforeAgreeActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public TextView agreeButton;
    public ArticleAdapter articleAdapter;
    public ArticleListPresenter2 articleLoader;
    /**
     * These starting values are what loadArticleList receives: page 1 with 20 items.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * -1 means that no column has been chosen yet.
     */
    public int selectedId = -1;
    public UnAgreePresenter pickerLoader;

    @Override
    public void loadData() { }

    @Override
    public void initViews() {
        articleAdapter = new ArticleAdapter(new ArrayList(), this, false, false);
        recyclerView.setAdapter(articleAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        agreeButton.setOnClickListener(this);

        articleLoader = new ArticleListPresenter2(this, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void showArticles(List articles, boolean hasMore) {
                // Each result replaces the whole list. hasMore is not used, so no further pages
                // are fetched.
                articleAdapter.setArticles(articles);
            }

            @Override
            public void finish() { }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        pickerLoader = new UnAgreePresenter(this, new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                // The picker's result object is taken as the column id.
                Integer columnId = (Integer) result;
                handleSelected(columnId);
            }

            @Override
            public void finish() { }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            public void handleSelected(Integer columnId) {
                // A null or -1 id leaves selectedId unchanged and sends no article request.
                if (columnId == null || columnId == -1) {
                    return;
                }
                selectedId = columnId;
                articleLoader.loadArticleList(page, pageSize, selectedId);
            }
        });
        // Starts the chain; articles load only after this yields a usable column id.
        pickerLoader.loadUnAgree();
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_white);
        setContentView(R.layout.activity_before_agree);
        recyclerView = findViewById(R.id.rv);
        agreeButton = findViewById(R.id.btn_agree);
    }

    @Override
    public void onClick(View v) {
        showAgreementDialog();
    }
}
