/*
 * Runs the circle search screen. A history fragment fills the frame at start. Picking a history
 * entry, picking a SearchingView suggestion or pressing the search button all lead into
 * performSearch. performSearch records the term and shows a results fragment in the same frame;
 * that fragment is created once and reused. Typing shows live suggestions and a clear button, and
 * clearing goes back to history. The history list is stored in SharedPrefs under the "search" and
 * "list" names. initViews reads it once, and every accepted search writes it back.
 */
package com.selveno.bdregion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.KeyboardUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdregion.R;
import com.selveno.bdregion.fragment.CircleSearchHistoryFragment;
import com.selveno.bdregion.fragment.CircleSearchListFragment;
import com.selveno.bdregion.view.SearchingView;
import com.selveno.bdviews.image.BaseImageView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class CircleSearchActivity extends BaseActivity implements View.OnClickListener {
    public BaseImageView backButton;
    public EditText searchInput;
    public TextView searchButton;
    public BaseImageView clearButton;

    public SearchingView searchingView;

    public CircleSearchHistoryFragment historyFragment;
    public CircleSearchListFragment searchListFragment;

    /**
     * In-memory copy of the saved history, newest first. performSearch updates it and then writes
     * the whole list back to storage.
     */
    public List<String> searchHistory;
    public RelativeLayout pageOut;

    /**
     * Starts the screen with no extras, so it always opens on the history view.
     */
    public static void launch(final Context context) {
        Intent intent = new Intent(context, CircleSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchingView.setListener(new SearchingView.SearchListener() {
            @Override
            public void onSearch(String word) {
                // setText runs the text watcher, which shows the suggestions again. performSearch
                // then hides them, so calling them in this order leaves the suggestions hidden.
                searchInput.setText(word);
                performSearch(word);
            }
        });

        // The result is null when nothing has been saved yet. An empty list is put in its place so
        // that performSearch can call remove and add on it.
        searchHistory = SharedPrefs.getObject(this, "search", "list", new TypeToken<List<String>>() {});
        if (null == searchHistory) {
            searchHistory = new ArrayList<>();
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the suggestions and the clear button. Any other text shows both
                // and passes the current text to the suggestions view.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    searchingView.setVisibility(View.GONE);
                } else {
                    searchingView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                    searchingView.setSearchWord(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The history fragment is created once, here. Its picks go through the same
        // setText-then-search path as suggestions.
        historyFragment = new CircleSearchHistoryFragment();
        historyFragment.setOnSearchListener(new CircleSearchHistoryFragment.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                searchInput.setText(text);
                performSearch(text);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // History is added to the shared frame that the results fragment later joins; the two are
        // swapped by hide and show.
        transaction.add(R.id.frame, historyFragment);
        transaction.show(historyFragment);
        transaction.commit();
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_circle_search);
        backButton = findViewById(R.id.back);
        searchInput = findViewById(R.id.search_text);
        searchButton = findViewById(R.id.search);
        clearButton = findViewById(R.id.clear_search);
        searchingView = findViewById(R.id.searching_view);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    /**
     * Hides the suggestions and the keyboard whatever the input. Empty text then only shows a
     * toast and changes nothing else.
     */
    public final void performSearch(String text) {
        searchingView.setVisibility(View.GONE);

        KeyboardUtils.hideKeyboard(searchInput);
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("搜索内容不能为空");
        } else {
            // Removing first keeps each term once and moves a repeated term to the front. With
            // history [a, b], searching b gives [b, a].
            searchHistory.remove(text);
            searchHistory.add(0, text);
            SharedPrefs.put(this, "search", searchHistory, "list");

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The first search creates the results fragment with the term in its arguments. Later
            // searches reuse it and pass the new term through onLoadingMessage.
            if (null == searchListFragment) {
                searchListFragment = new CircleSearchListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                searchListFragment.setArguments(bundle);
                transaction.add(R.id.frame, searchListFragment);
            } else {
                searchListFragment.onLoadingMessage(text);
            }
            // Results replace history in the frame until the clear button swaps them back.
            transaction.hide(historyFragment);
            transaction.show(searchListFragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.search) {
            performSearch(searchInput.getText().toString());
        } else if (view.getId() == R.id.clear_search) {
            // Clearing the text also hides the suggestions and the clear button through the text
            // watcher.
            searchInput.setText("");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.show(historyFragment);
            // The results fragment exists only after a first accepted search, so it is hidden only
            // when present.
            if (null != searchListFragment) {
                transaction.hide(searchListFragment);
            }
            transaction.commit();
            // Reloads the list so it includes terms saved since the history was first shown.
            historyFragment.loadHistory();
        }
    }

    @Override
    public void onTopInset(int height) {
        // Pads the root by the top inset so the content sits below the transparent status bar.
        pageOut.setPadding(0, height, 0, 0);
    }
}
