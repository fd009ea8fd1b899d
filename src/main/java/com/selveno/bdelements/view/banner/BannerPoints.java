package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Row of banner indicator points. Subclasses add one point per banner and move the selection;
 * the row is sized from the screen width once, when it is created.
 */
public abstract class BannerPoints extends LinearLayout {
    public final Context context;
    public final int count;
    public final int pos;
    public int width;

    public BannerPoints(Context context, int count, int pos) {
        super(context);
        this.context = context;
        this.count = count;
        this.pos = pos;
        setOrientation(HORIZONTAL);
        // initSize is called from the constructor, so an override runs before the subclass's own
        // fields are initialised.
        initSize(context);
    }

    public abstract void addPoint(boolean selected, int index);

    public abstract void updateSelection(int oldIndex, int newIndex);

    public void initSize(Context context) {
        // This is the full screen width in pixels, read once, so a later rotation does not update
        // it.
        width = context.getResources().getDisplayMetrics().widthPixels;
    }
}
