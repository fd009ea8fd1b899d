/*
 * Fragment that only inflates fragment_blank and leaves every lifecycle hook empty.
 */
package com.selveno.bdbase.fragment;

import android.os.Bundle;
import android.view.View;

import com.selveno.bdbase.R;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class BlankFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {

    }

    /**
     * Ignores both argument bundles, so it needs no page data.
     */
    @Override
    public void readArguments(Bundle savedInstanceState) {

    }
}
