package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * "My channels" grid of the channel editor. In edit mode every channel but the fixed ones
 * (commended 2) shows a delete mark.
 */
public class MyChannelAdapter extends BaseAdapter {
    public final Context context;
    public final List<Page> items = new ArrayList<>();
    public boolean editMode;

    public MyChannelAdapter(Context context) {
        this.context = context;
    }

    public void setPages(List<Page> pages) {
        items.clear();
        if (pages != null) items.addAll(pages);
        notifyDataSetChanged();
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

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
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
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.my_channel_item, parent, false);
        Page page = items.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(page.getTitle());
        ImageView delete = view.findViewById(R.id.icon);
        boolean fixed = page.getCommended() != null && page.getCommended() == 2;
        delete.setVisibility(editMode && !fixed ? View.VISIBLE : View.GONE);
        return view;
    }
}
