/*
 * Each constructor ends in the three-argument one. getLayoutId and initView run inside the
 * superclass constructor, before subclass field initializers and constructor bodies. They may only
 * rely on the inflated layout.
 */
package com.selveno.bdbottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 底部 tab 基类: 加载 getLayoutId() 布局后调用 initView; 选中状态用 View 的 selected
 */
public abstract class BottomTab extends FrameLayout {

	public BottomTab(Context context) {
		this(context, null);
	}

	public BottomTab(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Lets children draw outside this tab's bounds.
		setClipChildren(false);
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		initView(context);
	}

	public abstract int getLayoutId();

	public abstract void initView(Context context);

	public void select() {
		setSelected(true);
	}

	public void unselect() {
		setSelected(false);
	}

	/**
	 * Does nothing by default; BottomView calls it when an unselected tab is tapped.
	 */
	public void playSelectAnimation() {
	}
}
