/*
 * A BaseFragment whose layout holds a retry button. initView() wires it to call whichever
 * OnRetryListener is set at tap time. The remaining lifecycle hooks are empty, since the page has
 * no arguments or data of its own.
 */
package com.selveno.bdshop.fragment;

import android.os.Bundle;
import android.view.View;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdshop.R;

/**
 * Placeholder tab shown while no shop address is known; its retry button asks the listener to
 * load the shop config again.
 */
public class NoShopFragment extends BaseFragment {
    public OnRetryListener retryListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_shop;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.no_shop_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each tap, so setRetryListener may run before or after
                // the view is created; without one the tap does nothing.
                if (retryListener != null) {
                    retryListener.retry();
                }
            }
        });
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onPageResumed() {
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface OnRetryListener {
        void retry();
    }
}
