package app.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdviews.R;
import com.selveno.bdviews.entity.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture options (icon, title, subtitle) of a bottom option grid; a tap reports the option's
 * action.
 */
public class PicOptionAdapter extends BaseAdapter {
    public final Context context;
    public final List<OptionItem> items = new ArrayList<>();
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onClick(int action);
    }

    public PicOptionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<OptionItem> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OptionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.center_select_item, parent, false);
        OptionItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.pic)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.describe)).setText(item.getSubtitle());
        view.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onClick(item.getAction());
        });
        return view;
    }
}
