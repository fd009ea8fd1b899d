/*
 * A TextView that reads a fontBold attribute and shows either the bold or the normal typeface from
 * ActivityTracker; setFontBold switches between them later.
 */
package com.selveno.bdviews.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selveno.bdviews.R;

import tools.ActivityTracker;

/**
 * 带加粗属性的文本控件；
 */
public class FontTextViewWithBold extends AppCompatTextView {
	
	/**
	 * 正常字体
	 */
	public final Typeface normalTypeface;
	/**
	 * 加粗字体
	 */
	public final Typeface boldTypeface;
	/**
	 * 是否加粗
	 */
	public boolean fontBold;
	
	/**
	 * 构造函数
	 *
	 * @param context 应用环境
	 */
	public FontTextViewWithBold(@NonNull Context context) {
		this(context, null);
	}
	
	/**
	 * 构造函数
	 *
	 * @param context 应用环境
	 * @param attrs   属性配置信息
	 */
	public FontTextViewWithBold(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 构造函数
	 *
	 * @param context      应用环境
	 * @param attrs        属性配置信息
	 * @param defStyleAttr 默认配置
	 */
	public FontTextViewWithBold(@NonNull Context context,
	                            @Nullable AttributeSet attrs,
	                            int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Both typefaces are fetched once per view and are final, so later changes in the tracker
		// do not reach this view.
		normalTypeface = ActivityTracker.getInstance().getNormalTypeface();
		boldTypeface = ActivityTracker.getInstance().getBoldTypeface();
		// defStyleAttr is passed through, so fontBold can also come from a theme style. Its
		// default is false.
		try (TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontTextViewWithBold,
				defStyleAttr, 0)) {
			fontBold = ta.getBoolean(R.styleable.FontTextViewWithBold_fontBold, false);
		}
		applyTypeface();
	}
	
	/**
	 * 更新字体
	 */
	private void applyTypeface() {
		setIncludeFontPadding(false);
		// Without a normal typeface, construction keeps the inherited typeface, even when fontBold
		// is true.
		if (normalTypeface == null) return;
		Typeface typeface = normalTypeface;
		// The bold typeface is used only when it exists; otherwise it falls back to the normal
		// one.
		if (fontBold && boldTypeface != null) typeface = boldTypeface;
		setTypeface(typeface);
	}
	
	/**
	 * 设置是否加粗
	 *
	 * @param fontBold 是否加粗
	 */
	public void setFontBold(boolean fontBold) {
		this.fontBold = fontBold;
		//直接更新字体；
		if (normalTypeface != null) {
			Typeface typeface = normalTypeface;
			if (fontBold && boldTypeface != null) typeface = boldTypeface;
			setTypeface(typeface);
		} else setTypeface(fontBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}
}
