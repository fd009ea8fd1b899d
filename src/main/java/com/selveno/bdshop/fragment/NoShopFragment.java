package com.selveno.bdshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selveno.bdshop.R;

/**
 * Placeholder tab shown while no shop address is known; its retry button asks the listener to
 * load the shop config again.
 */
public class NoShopFragment extends Fragment {
    public OnRetryListener retryListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_shop, container, false);
        view.findViewById(R.id.no_shop_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.retry();
                }
            }
        });
        return view;
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface OnRetryListener {
        void retry();
    }
}
