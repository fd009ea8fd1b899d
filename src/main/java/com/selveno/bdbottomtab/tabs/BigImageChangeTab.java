/*
 * Tab that shows a small icon with a label inside normalContainer while unselected, and only a
 * large image while selected. Every setter puts the same source into both images, so the look
 * changes only through the visibility swap that select and unselect perform. playSelectAnimation
 * pulses the large image, which select makes visible. For the int color setter, theme type 2
 * replaces the given color with the default tab color.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdbottomtab.BottomTab;
import com.selveno.bdbottomtab.R;
import com.selveno.bdviews.image.BaseImageView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import image.ImageLoader;
import channel.ChannelStore;

import ui.font.FontManager;

public class BigImageChangeTab extends BottomTab {

	public BigImageChangeTab(Context context) {
		super(context);
	}

	public BigImageChangeTab(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BigImageChangeTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseImageView bigImage;
	public BaseImageView smallImage;
	public TextView label;
	public LinearLayout normalContainer;

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_big_image_change;
	}

	@Override
	public void initView(Context context) {
		bigImage = findViewById(R.id.tab_image_big);
		smallImage = findViewById(R.id.tab_image);
		label = findViewById(R.id.tab_text);
		normalContainer = findViewById(R.id.normal_container);
		// The font is applied once, at init, and is kept through later text changes.
		label.setTypeface(FontManager.getInstance().getTypeface());
	}

	@Override
	public void unselect() {
		// Repeated calls are no-ops, so the visibility swap happens only on a real state change.
		if (!isSelected()) return;
		super.unselect();
		normalContainer.setVisibility(VISIBLE);
		bigImage.setVisibility(GONE);
	}

	@Override
	public void playSelectAnimation() {
		super.playSelectAnimation();
		// One 300 ms pulse with no delay and no repeat.
		YoYo.with(Techniques.Pulse)
				.delay(0)
				.duration(300)
				.repeat(0).playOn(bigImage);
	}

	@Override
	public void select() {
		if (isSelected()) return;
		super.select();
		normalContainer.setVisibility(GONE);
		bigImage.setVisibility(VISIBLE);
	}

	public void setTabByAttr(int attr, String text) {
		TypedValue typedValue = new TypedValue();
		// With resolveRefs true, attribute references are followed to the final resource id; if
		// the theme lacks the attribute, resourceId keeps its default of 0.
		getContext().getTheme().resolveAttribute(attr, typedValue, true);
		smallImage.setImageResource(typedValue.resourceId);
		bigImage.setImageResource(typedValue.resourceId);
		label.setText(text);
	}

	public void setTabImage(int imageRes, String text) {
		smallImage.setImageResource(imageRes);
		bigImage.setImageResource(imageRes);
		label.setText(text);
	}

	public void loadImages(String bigImageUrl, String smallImageUrl, String text,
						   int bigImageUrlError, int smallImageUrlError) {
		// Each image gets its own fallback resource for when its URL fails.
		ImageLoader.loadImage(getContext(), smallImageUrl, smallImage, smallImageUrlError);
		ImageLoader.loadImage(getContext(), bigImageUrl, bigImage, bigImageUrlError);
		label.setText(text);
	}

	public void setTextColor(@ColorInt int color) {
		// Theme type 2 ignores the argument and resolves default_bottom_tab against the current
		// theme.
		if (ChannelStore.getThemeType(getContext()) == 2) {
			label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.default_bottom_tab, getContext().getTheme()));
		} else {
			label.setTextColor(color);
		}
	}

	public void setTextSize(int textSize) {
		label.setTextSize(textSize);
	}

	/**
	 * This overload applies the list as given, without the theme-type check.
	 */
	public void setTextColor(ColorStateList textColor) {
		label.setTextColor(textColor);
	}
}
