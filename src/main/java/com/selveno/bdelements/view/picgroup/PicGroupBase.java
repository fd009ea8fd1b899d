/*
 * Base for the illustration groups: a LinearLayout that inflates its subclass's images at
 * construction, sizes them from a total width, and binds a PicGroup's items to them with one click
 * route per image. setData sizes the images, shows or hides the group, then binds; select only
 * resizes. Subclasses supply initViews, updateSize, bindItems and getMiddleSpace, and read the
 * shared itemSize and items fields.
 */
package com.selveno.bdelements.view.picgroup;


import com.selveno.bdelements.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;

import com.selveno.bdelements.entity.CommonItem;
import com.selveno.bdelements.entity.PicGroup;

import ui.builder.Selectable;

import java.util.List;

public abstract class PicGroupBase extends LinearLayout implements Selectable {

    public final Context context;
    public int horizontalPadding;

    public int itemSize;
    public List<CommonItem> items;
    public PicGroup picGroup;

    public PicGroupBase(Context context) {
        this(context, null);
    }

    public PicGroupBase(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGroupBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicGroupBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Side padding is read once in dp and converted to pixels only when a width is computed.
        horizontalPadding = context.getResources().getInteger(R.integer.commonHorizontal);
        // Runs the subclass's initViews before the subclass constructor body; the subclass image
        // fields have no initializers, so the references set here are kept.
        initViews();
    }

    public abstract void initViews();

    public abstract void updateSize();

    public abstract void bindItems();

    public abstract int getMiddleSpace();

    public void bindLink(View view, String link) {
        // Each call replaces any earlier click listener on the view; the captured link is passed
        // to RouteDispatcher with this view's context on every tap.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openLink(link,context);
            }
        });
    }

    /**
     * With width 400 and padding 16, if dpToPx returns 41 for 41 dp, itemSize = (400 - 41) / 2 =
     * 179; here the gap is always 9 dp, whichever subclass is used.
     */
    public void setData(PicGroup picGroup, int width) {
        // width of one column: total width minus both side paddings and the middle gap, halved
        itemSize = (width - DisplayUtils.dpToPx(context, horizontalPadding *2+9)) / 2;
        // Sizes are applied before the null check, so a hidden group still has heights set for the
        // given width.
        updateSize();
        if (picGroup == null) {
            setVisibility(GONE);
            return;
        }
        // Made visible before binding, because bindItems may hide the group again when the list is
        // too short.
        setVisibility(VISIBLE);
        this.picGroup = picGroup;
        items = picGroup.getItems();
        bindItems();
    }

    @Override
    public void select(int width) {
        // Resizes without rebinding, using the subclass's own gap, so PicGroup11 subtracts 12 dp
        // here.
        itemSize = (width - DisplayUtils.dpToPx(context, horizontalPadding *2+getMiddleSpace())) / 2;
        updateSize();
    }
}
