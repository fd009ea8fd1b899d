/*
 * AnimTab with only the inflated layout swapped for bottom_tab_anim_up.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * 凸起样式的 AnimTab
 */
public class AnimTabUp extends AnimTab {

	public AnimTabUp(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_anim_up;
	}
}
