/*
 * BigImageChangeTab that changes only the inflated layout, to bottom_tab_big_image_change_up. All
 * other behavior is inherited.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * 凸起样式的 BigImageChangeTab
 */
public class BigImageChangeTabUp extends BigImageChangeTab {

	public BigImageChangeTabUp(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_big_image_change_up;
	}
}
