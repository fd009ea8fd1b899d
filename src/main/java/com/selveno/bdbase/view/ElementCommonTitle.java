package com.selveno.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdbase.R;

import image.ImageLoader;

/**
 * Title row of an element: an optional leading mark, the title as text or as an image, and an
 * optional "more" text with an arrow on the right. The attrs set the initial state.
 */
public class ElementCommonTitle extends LinearLayout {

    public interface MoreClick {
        void click(View v);
    }

    public final TextView titleView;
    public final ImageView titleImage;
    public final View preView;
    public final TextView moreView;
    public final ImageView moreArrow;
    /**
     * Read only in setMoreVisible, so a change takes effect on the next call.
     */
    public boolean showArrow;

    public ElementCommonTitle(Context context) {
        this(context, null);
    }

    public ElementCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.element_common_title, this, true);
        titleView = findViewById(R.id.element_title);
        titleImage = findViewById(R.id.element_title_image);
        preView = findViewById(R.id.element_title_pre);
        moreView = findViewById(R.id.element_more);
        moreArrow = findViewById(R.id.element_more_arrow);

        // Defaults when an attr is absent: leading mark shown, title bold, "more" hidden, arrow
        // allowed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ElementCommonTitle);
        String title = a.getString(R.styleable.ElementCommonTitle_element_title_text);
        String moreText = a.getString(R.styleable.ElementCommonTitle_element_more_text);
        boolean showPre = a.getBoolean(R.styleable.ElementCommonTitle_element_show_pre, true);
        boolean bold = a.getBoolean(R.styleable.ElementCommonTitle_element_title_bold, true);
        boolean showMore = a.getBoolean(R.styleable.ElementCommonTitle_element_show_more, false);
        showArrow = a.getBoolean(R.styleable.ElementCommonTitle_element_show_more_arrow, true);
        int preRes = a.getResourceId(R.styleable.ElementCommonTitle_element_title_pre, 0);
        // Recycled after every value is read; the TypedArray must not be read after this.
        a.recycle();

        // A null attr leaves the layout's own text in place.
        if (title != null) {
            titleView.setText(title);
        }
        if (moreText != null) {
            moreView.setText(moreText);
        }
        // 0 means no attr was given, so the layout's background stays.
        if (preRes != 0) {
            preView.setBackgroundResource(preRes);
        }
        preView.setVisibility(showPre ? VISIBLE : GONE);
        titleView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        // Goes through setMoreVisible so the arrow also respects showArrow.
        setMoreVisible(showMore);
    }

    /**
     * Switches back from an image title to text. The leading mark stays hidden if setImageTitle
     * hid it.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        titleImage.setVisibility(GONE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** The title shown as a picture (url) instead of text; an empty url keeps the text. */
    public void setImageTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        titleView.setVisibility(GONE);
        preView.setVisibility(GONE);
        titleImage.setVisibility(VISIBLE);
        ImageLoader.load(getContext(), url, titleImage);
    }

    public void setMoreVisible(boolean visible) {
        moreView.setVisibility(visible ? VISIBLE : GONE);
        // The arrow shows only when "more" is visible and showArrow is true. With showArrow false,
        // the text shows without an arrow.
        moreArrow.setVisibility(visible && showArrow ? VISIBLE : GONE);
    }

    public void setMoreArrow(int res) {
        moreArrow.setImageResource(res);
    }

    public void setMoreColor(int color) {
        moreView.setTextColor(color);
    }

    /**
     * One listener serves both the text and the arrow, so either is a tap target. A null moreClick
     * still makes both clickable, but taps do nothing.
     */
    public void setMoreClick(final MoreClick moreClick) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClick != null) {
                    moreClick.click(v);
                }
            }
        };
        moreView.setOnClickListener(listener);
        moreArrow.setOnClickListener(listener);
    }
}
