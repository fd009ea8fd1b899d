/*
 * Shows a pager of images given as a list of strings, opening at a chosen position; launch
 * supplies both through intent extras. The back button closes the screen, and fold changes switch
 * between locked portrait and sensor rotation.
 */
package com.selveno.bdcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.views.SimpleImageBanner;

import java.util.ArrayList;

import statusbar.StatusBarUtil;

public class ImageWatchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private SimpleImageBanner banner;

    private ArrayList imageList;
    private int position;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Elements are read back as strings, and position defaults to 0 when absent.
            imageList = intent.getStringArrayListExtra("list");
            position = intent.getIntExtra("position", 0);
        } else {
            finish();
        }

        // The third argument is passed as true for every launch.
        banner.setImages(imageList, position, true);

        backButton.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_image_watch);

        banner = findViewById(R.id.image_view_pager);
        backButton = findViewById(R.id.back);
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
    public void onClick(View v) {
        // Any click closes the screen; only backButton has this listener.
        finish();
    }

    public static void launch(Context context, ArrayList list, int pos) {
        Intent intent = new Intent(context, ImageWatchActivity.class);
        // Keys must match those initViews reads.
        intent.putExtra("list", list);
        intent.putExtra("position", pos);
        context.startActivity(intent);
    }
}
