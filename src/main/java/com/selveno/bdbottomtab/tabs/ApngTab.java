/*
 * Adds only a setter that fills BigImageTab's bigImage view.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.github.penfeizhou.animation.apng.APNGDrawable;

/**
 * 大图 tab, 图片为 assets 中的 apng 动画
 */
public class ApngTab extends BigImageTab {

	public ApngTab(Context context) {
		super(context);
	}

	/**
	 * The path is relative to the app's assets, and the new drawable replaces whatever bigImage
	 * showed before.
	 */
	public void setViewData(String apngAsset) {
		bigImage.setImageDrawable(APNGDrawable.fromAsset(getContext(), apngAsset));
	}
}
