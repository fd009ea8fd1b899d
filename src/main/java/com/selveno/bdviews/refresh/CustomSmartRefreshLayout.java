/*
 * Refresh layout that builds its own header and footer from XML attributes. The constructor reads
 * the attributes into public fields. initViews then turns those fields into a HeaderView and a
 * FooterView, so it must run after the attributes are parsed. Either side can be switched off, and
 * texts or colours that are not set leave the views' own defaults in place.
 */
package com.selveno.bdviews.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.selveno.bdviews.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import tools.ActivityTracker;

public class CustomSmartRefreshLayout extends SmartRefreshLayout {
	
	//是否启用头部刷新，默认启用
	public boolean headerEnabled = true;
	//是否启用加载更多，默认启用
	public boolean footerEnabled = true;
	public int headerBackground;
	public int footerBackground;
	//是否启用下拉刷新声音
	public boolean playSound;
	
	public String headerLoadText;
	public String headerLoadingText;
	public String headerReleaseText;
	public String headerSuccessText;
	public String headerFailText;
	public String footerLoadText;
	public String footerLoadingText;
	public String footerReleaseText;
	public String footerSuccessText;
	public String footerFailText;

	public CustomSmartRefreshLayout(Context context) {
		this(context,null);
	}
	
	public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSmartRefreshLayout);
		if (typedArray != null){
			headerEnabled = typedArray.getBoolean(R.styleable.CustomSmartRefreshLayout_header,headerEnabled);
			footerEnabled = typedArray.getBoolean(R.styleable.CustomSmartRefreshLayout_footer,footerEnabled);
			// 0 is the default and means no colour was given. initViews then skips the background,
			// so a fully transparent 0 cannot be set explicitly.
			headerBackground = typedArray.getColor(R.styleable.CustomSmartRefreshLayout_headerBackground,0);
			footerBackground = typedArray.getColor(R.styleable.CustomSmartRefreshLayout_footerBackground,0);

			// Without the attribute, sound follows ActivityTracker.getInstance().isSoundEnabled()
			// at construction time.
			playSound =  typedArray.getBoolean(R.styleable.CustomSmartRefreshLayout_csr_sound, ActivityTracker.getInstance().isSoundEnabled());
			
			// getString yields null for a missing attribute. The views' setTexts ignores null and
			// empty values and keeps its built-in texts.
			headerLoadText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_headerLoadText);
			headerLoadingText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_headerLoadingText);
			headerReleaseText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_headerReleaseText);
			headerSuccessText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_headerSuccessText);
			headerFailText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_headerFailText);
			footerLoadText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_footerLoadText);
			footerLoadingText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_footerLoadingText);
			footerReleaseText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_footerReleaseText);
			footerSuccessText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_footerSuccessText);
			footerFailText = typedArray.getString(R.styleable.CustomSmartRefreshLayout_footerFailText);

			// Recycled once every value has been copied out; the array must not be read after
			// this.
			typedArray.recycle();
		}

		initViews(context);
	}
	
	public final void initViews(Context context) {
		// More data loads only when the user pulls up, not automatically on reaching the end of
		// the content.
		setEnableAutoLoadMore(false);
		// With the header disabled no header is installed and refresh is turned off.
		if(headerEnabled) {
			HeaderView customHeader = new HeaderView(context);
			customHeader.setSound(playSound);
			customHeader.setTexts(headerLoadText,headerLoadingText,headerReleaseText,headerSuccessText,headerFailText);
			if (headerBackground != 0){
				customHeader.setRootLayoutBackground(headerBackground);
			}
			setRefreshHeader(customHeader);
		} else {
			setEnableRefresh(false);
		}
		// A disabled footer mirrors the header: none is installed and load-more is turned off.
		if(footerEnabled) {
			FooterView customFooter = new FooterView(context);
			customFooter.setTexts(footerLoadText,footerLoadingText,footerReleaseText,footerSuccessText,footerFailText);
			if (footerBackground != 0){
				customFooter.setRootLayoutBackground(footerBackground);
			}
			setRefreshFooter(customFooter);
		} else {
			setEnableLoadMore(false);
		}
	}
	
}
