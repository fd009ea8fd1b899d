package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.IconItem;

import java.util.List;

import app.hooks.RouteDispatcher;
import image.ImageLoader;

/**
 * One page of an icon menu grid: icon with an optional title; a tap opens the icon's link.
 */
public class IconMenuAdapter extends BaseAdapter {
    public final Context context;
    public final List<IconItem> items;
    public final boolean showTitle;

    public IconMenuAdapter(Context context, List<IconItem> items, boolean showTitle) {
        this.context = context;
        this.items = items;
        this.showTitle = showTitle;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IconItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.element_icon_menu_item, parent, false);
        IconItem item = items.get(position);
        ImageView icon = view.findViewById(R.id.image);
        TextView title = view.findViewById(R.id.title);
        ImageLoader.load(context, item.getIcon(), icon);
        title.setText(item.getTitle());
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> RouteDispatcher.openLink(item.getLink(), context));
        return view;
    }
}
