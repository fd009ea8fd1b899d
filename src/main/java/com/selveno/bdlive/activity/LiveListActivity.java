/*
 * Shows a back button above a LiveListFragment placed into the layout's fragment container,
 * started through start(). setContentLayout binds the two views that initViews and onTopInset then
 * use, and rotation follows fold state: portrait when folded, any orientation when unfolded.
 */
package com.selveno.bdlive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdlive.R;
import com.selveno.bdlive.fragment.LiveListFragment;
import com.selveno.bdviews.image.BaseImageView;

import statusbar.StatusBarUtil;

public class LiveListActivity extends BaseActivity {
    public BaseImageView backBtn;
    public LinearLayout pageOut;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_live_list);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backBtn = findViewById(R.id.back_btn);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        backBtn.setOnClickListener(this::onBackClick);

        // replace removes whatever fragment is already in the container, so only the new list
        // fragment stays; commit schedules the change rather than applying it at once.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LiveListFragment fragment = new LiveListFragment();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onTopInset(int padding) {
        // The top inset becomes top padding of the root layout so content clears the status bar.
        pageOut.setPadding(0, padding, 0, 0);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    /**
     * Works from any Context, including application or service contexts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveListActivity.class);
        if (!(context instanceof Activity)) {
            // 非 Activity 上下文启动，需要此标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private void onBackClick(View v) {
        finish();
    }
}
