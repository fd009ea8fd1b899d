/*
 * Menu row that inflates its own layout into itself and keeps the icon and name views. setName and
 * setIcon forward to those children, with the icon loaded from a URL through ImageLoader. setClick
 * puts the listener on the whole row.
 */
package net.pelrovia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelrovia.app.R;

import image.ImageLoader;

/**
 * "我的"页菜单行: 图标 + 名称 + 箭头
 */
public class UserPageLineMenuView3 extends LinearLayout {
    public ImageView iconView;
    public TextView nameView;

    public UserPageLineMenuView3(Context context) {
        this(context, null);
    }

    public UserPageLineMenuView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated views as this layout's children, so the
        // two findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_user_page_line_menu3, this);
        iconView = findViewById(R.id.menu_icon);
        nameView = findViewById(R.id.menu_name);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setIcon(String url) {
        ImageLoader.load(getContext(), url, iconView);
    }

    /**
     * The listener goes on the row itself, so a tap anywhere on it counts.
     */
    public void setClick(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
