/*
 * Builds a vertical stack of menu rows, one inflated row per entry passed to setData. Each row
 * shows a title, an optional tag and a subtitle, and opens the entry's link through
 * RouteDispatcher when tapped. Rows are only appended, so each setData call adds to whatever rows
 * are already present.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.SubjectMenu;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import app.hooks.RouteDispatcher;

/**
 * 二级目录读取栏
 */
public class SubjectMenuView extends LinearLayout {
    public final Context context;

    public SubjectMenuView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The loop stops at the first null entry or entry without a title. Rows added before it stay,
     * and entries after it are not shown.
     */
    public void setData(List<SubjectMenu> menuList) {
        if (menuList == null)
            return;
        for (SubjectMenu menu : menuList) {
            if (menu == null || menu.getTitle() == null){
                return;
            }

            View subjectMenuView = View.inflate(context, R.layout.element_subject_menu, null);
            FontTextView title = subjectMenuView.findViewById(R.id.title);
            FontTextView tag = subjectMenuView.findViewById(R.id.tag);
            FontTextView describe = subjectMenuView.findViewById(R.id.describe);

            title.setText(menu.getTitle());

            if (!TextUtils.isEmpty(menu.getTags())) {
                tag.setText(menu.getTags());
            } else {
                // Without a tag, the tag view leaves the layout and the title may wrap to two
                // lines instead.
                tag.setVisibility(GONE);
                title.setMaxLines(2);
            }

            describe.setText(menu.getSubtitle());
            subjectMenuView.setOnClickListener(v -> openLink(menu, v));

            addView(subjectMenuView);
        }
    }

    public final void openLink(SubjectMenu item, View view) {
        RouteDispatcher.openLink(item.getLink(), context);
    }
}
