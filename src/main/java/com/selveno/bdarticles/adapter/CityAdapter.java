/*
 * Shows a list of cities, each with a tappable name and an optional block of child cities built in
 * code, plus a spread control that shows or hides that block. Taps on a parent name and taps on a
 * child row both report a name and a city code to the one OnCityClickListener given at
 * construction, and a null listener turns every tap into a no-op. The text and background colours
 * are resolved once in the constructor and shared by every child row that createCityView builds.
 */
package com.selveno.bdarticles.adapter;


import com.selveno.bdarticles.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

import com.selveno.bdarticles.entity.CityItem;
import com.selveno.bdbase.view.DividerLineView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    public final List<CityItem> cities;
    public final Context context;
    public final OnCityClickListener listener;
    public final int textColor;
    public final int backgroundColor;

    public CityAdapter(List<CityItem> cities, Context context, OnCityClickListener listener) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.cities = cities == null ? new ArrayList<>() : cities;
        this.context = context;
        this.listener = listener;
        // Both colours are resolved against the context's theme once, rather than for every child
        // row on each bind.
        this.backgroundColor = ResourcesCompat.getColor(context.getResources(),
                com.selveno.bdviews.R.color.gray_f9, context.getTheme());
        this.textColor = ResourcesCompat.getColor(context.getResources(),
                com.selveno.bdviews.R.color.gray_3, context.getTheme());
    }

    /**
     * Receives the name and city code of whichever city was tapped, whether it is a top-level city
     * or a child.
     */
    public interface OnCityClickListener {
        void onCityClick(String cityName, String cityCode);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView cityView;
        public LinearLayout childrenLayout;
        public FontTextView spreadView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cityView = itemView.findViewById(R.id.city);
            childrenLayout = itemView.findViewById(R.id.children);
            spreadView = itemView.findViewById(R.id.spread);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CityItem city = cities.get(position);
        holder.cityView.setText(city.getName());
        holder.cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onCityClick(city.getName(), city.getCityCode());
                }
            }
        });
        // 子城市
        List<CityItem> cityChildren = city.getChildren();
        // A recycled holder still holds the child views of its previous city; clearing them first
        // keeps rows from piling up across binds.
        holder.childrenLayout.removeAllViews();
        // With no children the bind ends here, after only the name and its click handler have been
        // set.
        if(cityChildren == null || cityChildren.size() <=0 ) return;
        // Each child is followed by a DividerLineView, so three children add six views, including
        // a divider after the last child.
        for (CityItem item : cityChildren) {
            holder.childrenLayout.addView(createCityView(item));
            holder.childrenLayout.addView(new DividerLineView(context));
        }
        holder.spreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the block between VISIBLE and GONE and sets the label to "展开" when hidden
                // and "收起" when shown; the starting visibility comes from the item_city layout.
                if (holder.childrenLayout.getVisibility() == View.VISIBLE) {
                    holder.childrenLayout.setVisibility(View.GONE);
                    holder.spreadView.setText("展开");
                } else {
                    holder.childrenLayout.setVisibility(View.VISIBLE);
                    holder.spreadView.setText("收起");
                }
            }
        });
    }

    /**
     * Builds one child row in code: full width, 47dp tall, text size 12, vertically centred, and
     * indented by 60dp of left padding.
     */
    public final View createCityView(CityItem childCity) {
        FontTextView textView = new FontTextView(context);
        textView.setText(childCity.getName());
        textView.setTextSize(12);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(backgroundColor);
        // LinearLayout.LayoutParams matches the childrenLayout that the row is added to.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(context, 47));
        textView.setLayoutParams(params);
        textView.setPadding(DisplayUtils.dpToPx(context, 60), 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // Reports the child's own name and code, not those of the parent city.
                    listener.onCityClick(childCity.getName(), childCity.getCityCode());
                }
            }
        });
        return textView;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }



}
