package app.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.bdviews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows of a bottom option list, inflated from the given row layout (its TextView is
 * R.id.text). An optional colour list colours row i with colors[i]; a tap reports the row index.
 */
public class TextOptionAdapter extends BaseAdapter {
    public final Context context;
    public final int layoutRes;
    public final List<String> items = new ArrayList<>();
    public final List<Integer> colors;
    public ItemClickListener clickListener;

    public interface ItemClickListener {
        void onClick(int position);
    }

    public TextOptionAdapter(Context context, int layoutRes, List<String> items, List<Integer> colors) {
        this.context = context;
        this.layoutRes = layoutRes;
        if (items != null) this.items.addAll(items);
        this.colors = colors;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(String item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        TextView text = view.findViewById(R.id.text);
        text.setText(items.get(position));
        if (colors != null && position < colors.size() && colors.get(position) != null) {
            text.setTextColor(colors.get(position));
        }
        view.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onClick(position);
        });
        return view;
    }
}
