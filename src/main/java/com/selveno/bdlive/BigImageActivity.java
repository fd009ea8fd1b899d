/*
 * Shows one image full screen: after status bar setup and, on Android 9 and later, short-edge
 * cutout mode, Glide loads the URL from the "image" extra into the layout's image view. All the
 * work happens in setContentLayout.
 */
package com.selveno.bdlive;

import android.os.Build;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selveno.bdbase.activity.BaseActivity;
import com.bumptech.glide.Glide;

import window.CutoutHelper;

import statusbar.StatusBarUtil;

public class BigImageActivity extends BaseActivity {
    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {



    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.white);
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The attributes are edited and then written back with setAttributes, which applies
            // the cutout mode to the window.
            WindowManager.LayoutParams attributesParam = getWindow().getAttributes();
            CutoutHelper.setLayoutInDisplayCutoutMode(attributesParam, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(attributesParam);
        }
        setContentView(R.layout.activity_big_image);

        ImageView imgView = findViewById(R.id.image_view);
        String imageUrl = getIntent().getStringExtra("image");

        Glide.with(this)
                .load(imageUrl)
                .into(imgView);

    }
}
