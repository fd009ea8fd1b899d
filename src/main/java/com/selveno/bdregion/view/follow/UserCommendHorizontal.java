/*
 * Fetches recommended users through Retrofit on an IO thread and hands the list to a horizontal
 * CommendAdapter on the main thread. The constructor only sets up an empty strip; nothing loads
 * until refresh() is called. onUserFollowed() keeps the strip in step with a follow made elsewhere
 * by toggling the matching item's follow flag and redrawing only that row.
 */
package com.selveno.bdregion.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.adapter.CommendAdapter;
import com.selveno.bdprofile.entity.CommendUserItem;
import com.selveno.bdregion.R;

import java.util.List;

import app.login.ApiService2;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Horizontal strip of recommended users with follow buttons (user home page).
 */
public class UserCommendHorizontal extends LinearLayout {
    public RecyclerView list;
    public CommendAdapter adapter;

    public UserCommendHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_user_follow_horizontal, this, true);
        list = findViewById(R.id.user_follow_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new CommendAdapter(context, 1, true);
        list.setAdapter(adapter);
    }

    public void refresh() {
        // Each call issues its own request, and any response with code 200 and data replaces the
        // adapter's items wholesale.
        RetrofitProvider.getInstance(getContext())
                .createRetrofit()
                .create(ApiService2.class)
                .getRecommendedUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<CommendUserItem>>>(getContext()) {
                    @Override
                    public void onData(Result<List<CommendUserItem>> result) {
                        // Any other code, or a null data field, leaves the items already shown
                        // untouched.
                        if (result.getCode() == 200 && result.getData() != null) {
                            adapter.setItems(result.getData());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Flips the follow flag of the followed user if the strip shows them.
     */
    public void onUserFollowed(String userId) {
        // The loop runs to the end, so every entry with this id is toggled, not only the first.
        for (int i = 0; i < adapter.items.size(); i++) {
            CommendUserItem item = (CommendUserItem) adapter.items.get(i);
            if (item.getId().equals(userId)) {
                // 1 - follow turns 0 into 1 and 1 into 0, so this toggles rather than sets.
                // Calling it twice for one follow action restores the old value.
                item.setFollow(1 - item.getFollow());
                adapter.notifyItemChanged(i);
            }
        }
    }
}
