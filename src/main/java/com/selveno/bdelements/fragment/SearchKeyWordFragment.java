/*
 * Shows a vertical list of keyword strings with divider lines and passes the tapped keyword to an
 * OnKeywordClickListener given through the constructor. The host fills the list through
 * updateKeywords, which can only work after initView has created the adapter.
 */
package com.selveno.bdelements.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.KeyWordAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordFragment extends BaseFragment {
    public Context context;
    /**
     * The list handed to KeyWordAdapter. updateKeywords refills this same list object and does not
     * replace it.
     */
    public List<String> keywords = new ArrayList<>();
    public OnKeywordClickListener listener;
    public RecyclerView keywordList;
    public KeyWordAdapter adapter;

    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    public SearchKeyWordFragment() {
    }

    /**
     * Supplies the context for the adapter and the callback for taps. With the no-argument
     * constructor both stay null: the context then falls back to baseActivity, and taps are
     * ignored.
     */
    public SearchKeyWordFragment(Context context, OnKeywordClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The adapter is created in initView, so calling this earlier fails on a null adapter. The old
     * keywords are cleared before the new ones are added.
     */
    public void updateKeywords(List<String> keywords) {
        this.keywords.clear();
        this.keywords.addAll(keywords);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_search;
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void initView(View view) {
        keywordList = view.findViewById(R.id.search_list_lv);
        // Falls back to the hosting activity when no context came in through the constructor.
        if (context == null) context = baseActivity;
        adapter = new KeyWordAdapter(context, keywords);
        keywordList.setLayoutManager(new LinearLayoutManager(baseActivity));
        keywordList.setAdapter(adapter);
        keywordList.addItemDecoration(new DividerLine(baseActivity, 0));
        adapter.setOnItemClickListener(new KeyWordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String keyword) {
                // Taps are dropped when no listener was given.
                if (listener != null) listener.onKeywordClick(keyword);
            }
        });
    }
}
