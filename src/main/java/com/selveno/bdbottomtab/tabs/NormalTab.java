/*
 * Tab with an icon and a label whose icon source and text color switch on select and unselect,
 * once setData has stored the URL pair. select shows the normal icon and normalColor, and unselect
 * shows the selected icon and selectedColor. setData and setColors both apply the selected variant
 * straight away, so a fresh tab starts in the same state that unselect produces. Theme type 2
 * makes setColors store the default tab color for both states.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class NormalTab extends BottomTab {

	public NormalTab(Context context) {
		super(context);
	}

	public NormalTab(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public NormalTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseImageView icon;
	public TextView label;

	public String normalIconUrl;
	public String selectedIconUrl;
	public int normalIconRes;
	public int selectedIconRes;

	public int normalColor;
	public int selectedColor;

	/**
	 * Set only by setData; colors from setColors alone are not reapplied on select or unselect
	 * until it is true.
	 */
	public boolean hasData = false;

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_normal;
	}

	@Override
	public void initView(Context context) {
		icon = findViewById(R.id.tab_image);
		label = findViewById(R.id.tab_text);
		label.setTypeface(FontManager.getInstance().getTypeface());
	}

	@Override
	public void select() {
		if (isSelected()) return;
		super.select();
		// Icon and color change together, and only once setData has run.
		if (hasData) {
			ImageLoader.loadImage(getContext(), normalIconUrl, icon, normalIconRes);
			label.setTextColor(normalColor);
		}
	}

	@Override
	public void playSelectAnimation() {
		super.playSelectAnimation();
		// Pulses the icon only; the label is not animated.
		YoYo.with(Techniques.Pulse)
				.delay(0)
				.duration(300)
				.repeat(0).playOn(icon);
	}

	@Override
	public void unselect() {
		if (!isSelected()) return;
		super.unselect();
		if (hasData) {
			// Loads the selected icon with selectedIconRes as fallback and applies selectedColor.
			ImageLoader.loadImage(getContext(), selectedIconUrl, icon, selectedIconRes);
			label.setTextColor(selectedColor);
		}
	}

	public void setColors(int normalColor, int selectedColor) {
		// Both colors become the same default, so under theme type 2 the label color does not
		// change with selection.
		if (ChannelStore.getThemeType(getContext()) == 2) {
			this.normalColor = ResourcesCompat.getColor(getResources(),
					R.color.default_bottom_tab, getContext().getTheme());
			this.selectedColor = ResourcesCompat.getColor(getResources(),
					R.color.default_bottom_tab, getContext().getTheme());
		} else {
			this.normalColor = normalColor;
			this.selectedColor = selectedColor;
		}
		// Applies selectedColor now, the same color unselect uses.
		label.setTextColor(this.selectedColor);
	}

	public void setTabByAttr(int attr, String text) {
		TypedValue typedValue = new TypedValue();
		// With resolveRefs true, the resource id is followed to the final resource; a missing
		// attribute leaves it at 0.
		getContext().getTheme().resolveAttribute(attr, typedValue, true);
		icon.setImageResource(typedValue.resourceId);
		label.setText(text);
	}

	public void setTabImage(int imageRes, String text) {
		// Does not touch the stored URLs or hasData, so once setData has run, the next select or
		// unselect replaces this icon.
		icon.setImageResource(imageRes);
		label.setText(text);
	}

	public void setData(String normalIconUrl, String selectedIconUrl, String text,
						int normalRes, int selectedRes) {
		this.normalIconUrl = normalIconUrl;
		this.selectedIconUrl = selectedIconUrl;
		this.normalIconRes = normalRes;
		this.selectedIconRes = selectedRes;
		// Shows the selected icon now, matching setColors, and requests the normal icon before the
		// first select shows it.
		ImageLoader.loadImage(getContext(), selectedIconUrl, icon, selectedRes);
		ImageLoader.preloadImage(getContext(), normalIconUrl);
		label.setText(text);
		hasData = true;
	}

	public void setTextColor(@ColorInt int color) {
		// No theme-type check here, and select and unselect overwrite this color with the stored
		// pair whenever hasData is true.
		label.setTextColor(color);
	}

	public void setTextSize(int textSize) {
		label.setTextSize(textSize);
	}

	public void setTextColor(ColorStateList textColor) {
		label.setTextColor(textColor);
	}
}
