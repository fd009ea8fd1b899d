/*
 * Keeps tabs in a SparseArray keyed by the caller's position and adds each one as an equal-weight
 * child. A tap only plays the animation and reports the key. Selection changes only through
 * setSelect, never from the tap handler.
 */
package com.selveno.bdbottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 底部 tab 容器: 按加入顺序横向等分排列, 点击 tab 回调其位置 (tab id)
 */
public class BottomView extends LinearLayout {
	public Context context;
	/**
	 * Keys are the positions passed to addTab. A second tab with the same key replaces the map
	 * entry, but both views stay in the layout.
	 */
	public SparseArray<BottomTab> tabViews = new SparseArray<>();
	public OnTabChangeListener listener;

	public BottomView(Context context) {
		this(context, null);
	}

	public BottomView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setOrientation(HORIZONTAL);
		setClipChildren(false);
	}

	public void addTab(final BottomTab tab, final int position) {
		tabViews.put(position, tab);
		// Width 0 with weight 1 splits the row equally; four tabs each get a quarter.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		// New tabs start unselected, so setSelect must be called to mark one.
		tab.unselect();
		tab.setOnClickListener(v -> {
			// The state is read before the listener runs, so the animation follows the state at
			// the moment of the tap.
			if (!tab.isSelected()) tab.playSelectAnimation();
			if (listener != null) listener.onTabChange(position);
		});
		addView(tab, params);
	}

	/**
	 * 选中 position 对应的 tab, 其他 tab 取消选中; 不回调监听
	 */
	public void setSelect(int position) {
		for (int i = 0; i < tabViews.size(); i++) {
			BottomTab tab = tabViews.valueAt(i);
			if (tabViews.keyAt(i) == position) {
				tab.select();
			} else {
				tab.unselect();
			}
		}
	}

	@Override
	public void removeAllViews() {
		// Also clears the map, so setSelect no longer touches removed tabs.
		super.removeAllViews();
		tabViews.clear();
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.listener = listener;
	}

	public interface OnTabChangeListener {
		void onTabChange(int position);
	}
}
