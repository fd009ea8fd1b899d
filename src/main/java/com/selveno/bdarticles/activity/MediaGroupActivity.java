/*
 * Shows the media list for one group inside fragment_container, under a title bar with a back
 * button. The group id comes from the "groupId" extra and goes to a MediaListFragment as "typeid".
 * The id is also saved with the instance state and restored into the field. The screen locks to
 * portrait when unfolded, rotates freely when folded, and pads its root by the top inset because
 * the status bar is transparent.
 */
package com.selveno.bdarticles.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.fragment.MediaListFragment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.others.MaqeeTextView;

import statusbar.StatusBarUtil;

public class MediaGroupActivity extends BaseActivity {
    public LinearLayout page_out;
    public FrameLayout fragmentContainer;
    public MaqeeTextView titleText;
    public BaseImageView backButton;
    /**
     * Read from the intent in initViews before init builds the fragment; it stays null when the
     * extra is absent, and that null is passed on as the fragment argument.
     */
    public String groupId;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after groupId is read, so the fragment receives the intent's value.
        init();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_media_group);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        fragmentContainer = findViewById(R.id.fragment_container);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        page_out = findViewById(R.id.page_out);
    }

    /**
     * replace swaps out any fragment already in the container, so the screen shows one list at a
     * time.
     */
    private void init() {
        FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new MediaListFragment();
        Bundle arguments = new Bundle();
        // The fragment expects the group id under "typeid", not "groupId".
        arguments.putString("typeid", groupId);
        fragment.setArguments(arguments);
        ft3.replace(R.id.fragment_container, fragment);
        ft3.show(fragment);
        ft3.commit();
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart; it only updates the field and does not rebuild the
        // fragment that already holds its arguments.
        groupId = savedInstanceState.getString("groupId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("groupId", groupId);
    }

    @Override
    public void onTopInset(int inset) {
        // Pads the root down by the status bar inset, since setContentLayout made the status bar
        // transparent.
        page_out.setPadding(0, inset, 0, 0);
    }

}
