package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.bdelements.R;

import java.util.List;

/**
 * Grid of search words over the caller's list; hot words carry their rank before the word.
 */
public class SearchAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> items;
    public final boolean hot;

    public SearchAdapter(Context context, List<String> items, boolean hot) {
        this.context = context;
        this.items = items;
        this.hot = hot;
    }

    public void setItems(List<String> words) {
        if (words != items) {
            items.clear();
            items.addAll(words);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
        String word = items.get(position);
        ((TextView) view.findViewById(R.id.search_text)).setText(hot ? (position + 1) + " " + word : word);
        return view;
    }
}
