/*
 * Builds a vertical list of tappable menu rows from LineMenu entries, each row inflated from the
 * same layout with a title and an optional rounded icon. Tapping a row passes that menu's link to
 * RouteDispatcher with this view's context.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.LineMenu;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import app.hooks.RouteDispatcher;
import image.ImageLoader;

public class LineMenuView extends LinearLayout {

    public final Context context;

    public LineMenuView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Appends rows without removing existing ones, so calling it twice shows both sets. Entries
     * that are null or have a null title are skipped.
     */
    public void addMenus(List menus, boolean showIcon) {
        for (LineMenu menu : (List<LineMenu>) menus) {
            if (menu == null || menu.getTitle() == null) {
                continue;
            }

            View item = View.inflate(context, R.layout.element_line_menu, null);
            FontTextView name = item.findViewById(R.id.title);
            BaseImageView icon = item.findViewById(R.id.icon);
            icon.setVisibility(showIcon ? VISIBLE : GONE);
            name.setText(menu.getTitle());
            // With showIcon true and a null icon, the image view stays visible but nothing is
            // loaded into it.
            if (menu.getIcon() != null && showIcon) {
                ImageLoader.loadRounded(this.context, menu.getIcon(), icon, R.drawable.bg_gray, 6);
            }
            item.setOnClickListener(v -> openLink(menu, v));
            addView(item);
        }
    }

    public final void openLink(LineMenu menu, View v) {
        RouteDispatcher.openLink(menu.getLink(), this.context);
    }
}
