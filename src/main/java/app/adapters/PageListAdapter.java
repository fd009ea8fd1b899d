package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * "More channels" grid of the channel editor; a tap moves the channel to "my channels".
 */
public class PageListAdapter extends BaseAdapter {
    public final Context context;
    public final List<Page> items = new ArrayList<>();

    public PageListAdapter(Context context) {
        this.context = context;
    }

    public void addPages(List<Page> pages) {
        if (pages != null) items.addAll(pages);
        notifyDataSetChanged();
    }

    public void addPage(Page page) {
        items.add(page);
        notifyDataSetChanged();
    }

    public void removePage(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public List<Page> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Page getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.more_channel_item, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(items.get(position).getTitle());
        return view;
    }
}
