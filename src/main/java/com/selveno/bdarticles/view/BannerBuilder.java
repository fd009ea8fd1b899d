package com.selveno.bdarticles.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.selveno.bdarticles.utils.BannerUtil;
import com.selveno.bdbase.entity.Banner;

import java.util.List;

/**
 * Builds the banner pager of the digital page: titles shown or not, a fixed height in pixels, the
 * loaded banners, auto-play started. config is the banner ids string the banners were loaded with.
 */
public class BannerBuilder {
    public final Activity activity;
    public final boolean titleShow;
    public final int height;
    public final String config;

    public BannerBuilder(Activity activity, boolean titleShow, int height, String config) {
        this.activity = activity;
        this.titleShow = titleShow;
        this.height = height;
        this.config = config;
    }

    /**
     * Each call makes a new BannerUtil for the activity. Size, title mode and banners are all set
     * before startAutoPlay is called.
     */
    public BannerUtil build(List<Banner> banners) {
        BannerUtil bannerUtil = new BannerUtil(activity);
        // Width fills the parent. Height is the constructor's value used as pixels as is, with no
        // dp conversion.
        bannerUtil.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bannerUtil.setTitleShow(titleShow);
        bannerUtil.setBanners(banners);
        bannerUtil.startAutoPlay();
        return bannerUtil;
    }
}
