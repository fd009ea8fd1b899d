/*
 * Load-more footer for the refresh layout that shows a title and a progress bar. The layout drives
 * it through onStateChanged and onFinish, which set the title from five texts that setTexts may
 * replace. setNoMoreData switches to a fixed no-more-data message. While that flag is set, state
 * changes and finishing leave the display alone.
 */
package com.selveno.bdviews.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdviews.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class FooterView extends LinearLayout implements RefreshFooter {
	
	public TextView titleView;
	public ProgressBar progressBar;
	
	/**
	 * Gate for onStateChanged and onFinish; only setNoMoreData changes it.
	 */
	public boolean noMoreData = false;
	public View rootLayout = null;
	
	public String pullUpText = "上拉加载更多";
	public String loadingText = "正在载入数据中";
	public String releaseText = "松开载入更多";
	public String successText = "加载成功";
	public String failText = "加载失败";

	public FooterView(Context context) {
		this(context,null);
	}
	
	public FooterView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		// Inflating with this view as root attaches the layout, so the returned view is the footer
		// itself and the lookups search its children.
		View view = inflate(context, R.layout.layout_refresh_footer, this);
		rootLayout = view.findViewById(R.id.root_layout);
		progressBar = view.findViewById(R.id.refreshProgress);
		titleView = view.findViewById(R.id.tvRefreshTitle);

	}

	@Override
	public boolean setNoMoreData(boolean noMoreData) {
		if(this.noMoreData != noMoreData) {
			this.noMoreData = noMoreData;
		}
		
		// The texts here are fixed strings and do not follow setTexts; true is returned for either
		// value.
		if(noMoreData) {
			titleView.setText("没有更多了～");
			progressBar.setVisibility(GONE);
		}else {
			titleView.setText("上拉加载更多");
			progressBar.setVisibility(VISIBLE);
		}
		
		return true;
	}

	@Override
	public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
	
	}

	@Override
	public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
	
	}

	@Override
	public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
		if(!noMoreData) {
			// States not listed below leave the title and the bar as they were.
			switch (newState) {
				// None has no break: it makes the bar visible and falls through to PullUpToLoad,
				// which hides it again. None therefore ends with pullUpText and no bar.
				case None:
					progressBar.setVisibility(View.VISIBLE);
				case PullUpToLoad:
					titleView.setText(pullUpText);
					progressBar.setVisibility(GONE);
					break;
				case Loading:
				case LoadReleased:
					progressBar.setVisibility(View.VISIBLE);
					titleView.setText(loadingText);
					break;
				case ReleaseToLoad:
					titleView.setText(releaseText);
					progressBar.setVisibility(GONE);
					break;
			}
		}
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

	}

	@Override
	public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
		return false;
	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

	}

	@Override
	public void setPrimaryColors(int... colors) {
		
	}

	@NonNull
	@Override
	public SpinnerStyle getSpinnerStyle() {
		// Translate moves the footer along with the content instead of keeping it fixed behind it.
		return SpinnerStyle.Translate;
	}

	@NonNull
	@Override
	public View getView() {
		return FooterView.this;
	}

	@Override
	public int onFinish(RefreshLayout refreshLayout, boolean success) {
		// Finishing while noMoreData is set keeps the no-more-data message. Returning 0 asks the
		// layout to close with no delay.
		if(!noMoreData) {
			progressBar.setVisibility(GONE);
			titleView.setText(success ? successText : failText);
		}
		return 0;
	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

	}
	
	/**
	 * Requires initView to have found root_layout in the inflated layout.
	 */
	public void setRootLayoutBackground(int color) {
		rootLayout.setBackgroundColor(color);
	}

	/**
	 * Null or empty arguments keep the current text, so callers can pass only the texts they want
	 * to change.
	 */
	public void setTexts(String pullUpText,String loadingText,String releaseText,String successText,String failText) {
		if (!TextUtils.isEmpty(pullUpText)){
			this.pullUpText = pullUpText;
		}
		if (!TextUtils.isEmpty(loadingText)){
			this.loadingText = loadingText;
		}
		if (!TextUtils.isEmpty(releaseText)){
			this.releaseText = releaseText;
		}
		if (!TextUtils.isEmpty(successText)){
			this.successText = successText;
		}
		if (!TextUtils.isEmpty(failText)){
			this.failText = failText;
		}

	}
}
