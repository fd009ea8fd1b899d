/*
 * Lists goods with a check box per row and tracks ticked goods by id in the checked set, not by
 * position, so selections survive appends. Tapping a row toggles its id and rebinds that row, and
 * each bind reads the set to set the box. replaceShops() swaps the list and addShops() appends a
 * range. Neither clears checked, so ids from a replaced list stay selected.
 */
package com.selveno.bdshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdshop.R;
import com.selveno.bdshop.entity.Goods;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import image.ImageLoader;

/**
 * Goods rows for a live stream with a check box each; a tap ticks or unticks the row.
 */
public class LiveShopSelectAdapter extends RecyclerView.Adapter<LiveShopSelectAdapter.ShopHolder> {
    public final Context context;
    public final List<Goods> shops = new ArrayList<>();
    /**
     * Ids of the ticked goods; the set is public so the caller reads the selection directly.
     */
    public final Set<String> checked = new HashSet<>();

    public LiveShopSelectAdapter(Context context) {
        this.context = context;
    }

    public void replaceShops(List<Goods> list) {
        shops.clear();
        shops.addAll(list);
        notifyDataSetChanged();
    }

    public void addShops(List<Goods> list) {
        int start = shops.size();
        shops.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopHolder(LayoutInflater.from(context).inflate(R.layout.live_shop_select_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShopHolder holder, int position) {
        final Goods item = shops.get(position);
        ImageLoader.load(context, item.getPic(), holder.photo);
        holder.name.setText(item.getName());
        holder.price.setText(item.getPrice());
        // Set on every bind because holders are recycled; otherwise a reused row would show the
        // previous goods' tick.
        holder.check.setChecked(checked.contains(item.getId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove() returns false when the id was absent, so one branch does both untick
                // and tick: a first tap adds the id, a second removes it.
                if (!checked.remove(item.getId())) {
                    checked.add(item.getId());
                }
                // Uses the holder's current position rather than the one captured at bind, which
                // would be stale after inserts above this row.
                notifyItemChanged(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public static class ShopHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView price;
        public CheckBox check;

        public ShopHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.photo);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            check = view.findViewById(R.id.check);
        }
    }
}
