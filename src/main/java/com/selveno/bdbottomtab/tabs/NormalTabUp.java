/*
 * NormalTab that inflates bottom_tab_normal_up; binding and selection are inherited unchanged.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * 凸起样式的 NormalTab
 */
public class NormalTabUp extends NormalTab {

	public NormalTabUp(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_normal_up;
	}
}
