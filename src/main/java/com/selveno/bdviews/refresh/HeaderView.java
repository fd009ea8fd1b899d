/*
 * Pull-to-refresh header that shows an arrow, a progress bar and a title. The refresh layout calls
 * onStateChanged as the pull progresses and onFinish when refreshing ends. Both pick one of five
 * texts that setTexts may replace. A successful finish can also play a sound once setSound has
 * turned it on.
 */
package com.selveno.bdviews.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdviews.R;

import sound.SoundPlayer;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class HeaderView extends LinearLayout implements RefreshHeader {
	
	public ImageView arrowView;
	public ProgressBar progressBar;
	public TextView titleView;
	
	public View rootLayout = null;
	
	public boolean playSound;

	public String pullDownText = "下拉刷新";
	public String refreshingText = "正在刷新数据中";
	public String releaseText = "松开刷新数据";
	public String successText = "刷新完成";
	public String failText = "刷新失败";

	public HeaderView(Context context) {
		this(context,null);
	}
	
	public HeaderView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		// Inflated into this view, so the lookups below search the header's own children. initView
		// runs from every constructor before any callback.
		View view = inflate(context, R.layout.layout_refresh_header, this);
		rootLayout = view.findViewById(R.id.root_layout);
		arrowView = view.findViewById(R.id.ivRefreshIcon);
		progressBar = view.findViewById(R.id.refreshProgress);
		titleView = view.findViewById(R.id.tvRefreshTitle);

	}

	@Override
	public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
		
	}

	@Override
	public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
		
	}

	@Override
	public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
		// Unlisted states keep the current display, so the text set in onFinish stays while the
		// header closes.
		switch (newState) {
			// None and PullDownToRefresh share one branch: the arrow turns back to 0 degrees and
			// shows, and the bar hides.
			case None:
			case PullDownToRefresh:
				titleView.setText(pullDownText);
				arrowView.setVisibility(VISIBLE);
				arrowView.animate().rotation(0);
				progressBar.setVisibility(GONE);
				break;
			// Hiding the arrow here is undone by the None/PullDownToRefresh branch, which shows it
			// again for the next pull.
			case Refreshing:
				titleView.setText(refreshingText);
				progressBar.setVisibility(VISIBLE);
				arrowView.setVisibility(GONE);
				break;
			// Only the title and the arrow's rotation change here; visibility stays as the
			// pull-down state left it, with the arrow shown and the bar hidden.
			case ReleaseToRefresh:
				titleView.setText(releaseText);
				arrowView.animate().rotation(180);
				break;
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
		return SpinnerStyle.Translate;
	}

	@NonNull
	@Override
	public View getView() {
		return HeaderView.this;
	}

	@Override
	public int onFinish(RefreshLayout layout, boolean success) {
		// The arrow is not touched here; it stays hidden from the Refreshing state until the next
		// reset.
		progressBar.setVisibility(GONE);
		if(success) {
			titleView.setText(successText);
			// The sound plays only on success, and only if setSound last received true.
			if (playSound){
				SoundPlayer.getInstance().play();
			}
		}else {
			titleView.setText(failText);
		}
		// 500 is the delay in milliseconds that the layout waits, showing the result text, before
		// it closes the header.
		return 500;
	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

	}
	
	public void setRootLayoutBackground(int color) {
		rootLayout.setBackgroundColor(color);
	}

	/**
	 * Null or empty arguments keep the current text; CustomSmartRefreshLayout relies on this when
	 * attributes are missing.
	 */
	public void setTexts(String pullDownText,String refreshingText,String releaseText,String successText,String failText) {
		if (!TextUtils.isEmpty(pullDownText)){
			this.pullDownText = pullDownText;
		}
		if (!TextUtils.isEmpty(refreshingText)){
			this.refreshingText = refreshingText;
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
	
	public void setSound(boolean play) {
		playSound = play;
	}
	
}
