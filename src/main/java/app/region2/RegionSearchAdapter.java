/*
 * Adapts a list of strings into text rows for region search results. setItems swaps in a new list
 * and asks the view to refresh. getView reuses recycled rows through a ViewHolder stored in each
 * row's tag.
 */
package app.region2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.bdregion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区搜索结果适配器.
 * <p>Description: 适配搜索结果的字符串.</p>
 */

public class RegionSearchAdapter extends BaseAdapter {
    public Context context;
    public List items;

    public RegionSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    /**
     * Keeps the caller's list reference as it is, including null. The count and id methods treat
     * null as empty.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null)
            return null;
        // Unlike the null case, an index outside the list throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (items == null)
            return 0;
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated and looked up. A recycled row already carries its holder in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.commend_search_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item is cast to CharSequence, so the list must hold Strings or other CharSequences,
        // or a ClassCastException is thrown.
        holder.label.setText((CharSequence) items.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView label;
    }
}
