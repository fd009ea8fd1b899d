/*
 * BigImageTab inflating bottom_tab_big_image_up instead; ApngTabUp returns the same layout.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * 凸起样式的 BigImageTab
 */
public class BigImageTabUp extends BigImageTab {

	public BigImageTabUp(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_big_image_up;
	}
}
