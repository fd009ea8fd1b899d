/*
 * Tab with a single large image that switches between two URL sources on select and unselect, once
 * setImageData has supplied them. Until then, selection leaves the image alone, so an image set
 * through setViewData or setViewDataDrawable stays in place. A pulse on the same image marks
 * selection.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.selveno.bdbottomtab.BottomTab;
import com.selveno.bdbottomtab.R;
import com.selveno.bdviews.image.BaseImageView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import image.ImageLoader;

public class BigImageTab extends BottomTab {

	public BigImageTab(Context context) {
		super(context);
	}

	public BigImageTab(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BigImageTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public String normalUrl;
	public String selectedUrl;
	public int normalRes;
	public int selectedRes;

	public BaseImageView bigImage;

	/**
	 * Set only by setImageData; while false, the URL fields are still null and selection changes
	 * skip loading.
	 */
	public boolean hasData = false;

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_big_image;
	}

	@Override
	public void initView(Context context) {
		bigImage = findViewById(R.id.tab_image_big);
	}

	@Override
	public void select() {
		if (isSelected()) return;
		super.select();
		// Selecting shows normalUrl with normalRes as fallback, and unselect below switches back
		// to selectedUrl.
		if (hasData)
			ImageLoader.loadImage(getContext(), normalUrl, bigImage, normalRes);
	}

	@Override
	public void playSelectAnimation() {
		super.playSelectAnimation();
		YoYo.with(Techniques.Pulse)
				.delay(0)
				.duration(300)
				.repeat(0).playOn(bigImage);
	}

	@Override
	public void unselect() {
		if (!isSelected()) return;
		super.unselect();
		if (hasData)
			ImageLoader.loadImage(getContext(), selectedUrl, bigImage, selectedRes);
	}

	public void setImageData(String normalUrl, String selectedUrl, int normalRes, int selectedRes) {
		this.normalUrl = normalUrl;
		this.selectedUrl = selectedUrl;
		this.normalRes = normalRes;
		this.selectedRes = selectedRes;
		// The selectedUrl image is what unselect shows, so it is displayed first, and normalUrl is
		// requested ahead of the first select, when it is first shown.
		ImageLoader.loadImage(getContext(), selectedUrl, bigImage, selectedRes);
		ImageLoader.preloadImage(getContext(), normalUrl);
		// Set last, after all four fields hold their new values.
		hasData = true;
	}

	public void setViewData(@AttrRes int res) {
		// A theme attribute the theme lacks leaves resourceId at 0.
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(res, typedValue, true);
		bigImage.setImageResource(typedValue.resourceId);
	}

	public void setViewDataDrawable(@DrawableRes int drawableRes) {
		bigImage.setImageResource(drawableRes);
	}
}
