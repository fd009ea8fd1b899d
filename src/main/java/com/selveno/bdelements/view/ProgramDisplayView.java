/*
 * Shows one program card with an icon, a name, a cover image, a title and an intro, and the whole
 * card opens the program's link on tap. init inflates the layout, finds the five views and
 * registers this view as its own click listener once. setData fills the views and stores the link,
 * and onClick reads that stored link at tap time.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.ProgramDisplay;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import app.hooks.RouteDispatcher;
import image.ImageLoader;

public class ProgramDisplayView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public BaseImageView iconView;
    public TextView nameView;
    public CornerImageView coverView;
    public FontTextView titleView;
    public TextView introView;

    /**
     * Link of the last bound program; null until setData runs.
     */
    public String link;

    public ProgramDisplayView(Context context) {
        this(context, null);
    }

    public ProgramDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgramDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_program_display, this);
        iconView = findViewById(R.id.program_display_icon);
        nameView = findViewById(R.id.program_display_name);
        coverView = findViewById(R.id.program_display_cover);
        titleView = findViewById(R.id.program_display_title);
        introView = findViewById(R.id.program_display_intro);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty or null link makes the tap do nothing, so taps before setData are ignored.
        if (!TextUtils.isEmpty(link)) {
            RouteDispatcher.openLink(link, this.context);
        }
    }

    public void setData(ProgramDisplay data) {
        // The icon is loaded with no placeholder arguments, while the cover passes pic_loading for
        // both.
        ImageLoader.load(this.context, data.getIcon(), iconView);
        ImageLoader.load(this.context, data.getCover(), coverView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
        nameView.setText(data.getName());
        titleView.setText(data.getTitle());
        introView.setText(data.getIntro());
        // Replacing the link here changes what the already registered listener opens on the next
        // tap.
        link = data.getLink();
    }
}
