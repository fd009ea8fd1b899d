/*
 * Shows an icon menu as a card: a title, a background image and a grid of icon items, each of
 * which opens its link when tapped. setData drives everything: it trims the item list to the
 * grid's capacity, then either shows the title or hides it and pads the content instead. It also
 * loads the background and hands the trimmed list to an inner adapter, which reads the items field
 * while binding. After layout, a posted task sizes the background from the card's measured height.
 */
package com.selveno.bdelements.view.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.NiceImageView;
import com.selveno.bdviews.list.NoScrollListview;

import app.util.DisplayUtils;

import java.util.List;

import app.hooks.RouteDispatcher;

import image.ImageLoader;

public class IconMenuCardView extends RelativeLayout {

    private Context context;
    private TextView title;
    private NoScrollListview list;
    private NiceImageView backImage;
    private Icon icon;
    private List<IconItem> items;
    private LinearLayout container;

    public IconMenuCardView(Context context) {
        super(context);
        initView(context);
    }

    public IconMenuCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IconMenuCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. The layout is inflated into this view itself, so the
     * lookups below search the card's own children and must run before setData.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_icon_menu_card, this);
        title = findViewById(R.id.icon_menu_card_title);
        list = findViewById(R.id.icon_menu_card_list);
        backImage = findViewById(R.id.icon_menu_card_back);
        container = findViewById(R.id.icon_menu_card_container);
    }

    public void setData(final Icon icon) {
        int columnCount = icon.getColumnCount();
        // Capacity is rows times columns. For example, 2 lines of 4 columns hold 8, so a list of
        // 10 items keeps its first 8.
        int count = icon.getLineCount()*columnCount;
        items = icon.getItems();
        if(items.size()>count) {
            // subList returns a view backed by the icon's own list, not a copy.
            items = items.subList(0, count);
        }
        this.icon = icon;
        // Only the value 1 shows the title; any other value takes the hidden path.
        if(icon.getShowTitle() == 1) {
            title.setText(icon.getTitle());
        } else {
            title.setVisibility(GONE);
            // Half the title height, in dp, becomes the top padding. The float division keeps odd
            // halves, so a title height of 45 gives 22.5dp before conversion to pixels.
            int height = DisplayUtils.dpToPx(context,icon.getTitleHeight()*1.0f/2);
            int padding = DisplayUtils.dpToPx(context, 8);
            container.setPadding(padding,height,padding,padding);
        }
        if (icon.getBgmpic() != null) {
            ImageLoader.load(context, icon.getBgmpic(), backImage);
        }
        list.setLayoutManager(new GridLayoutManager(context, columnCount));
        list.setAdapter(new CardAdapter());
        // Size the background once the layout is measured
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = backImage.getLayoutParams();
                // By now getHeight() is the measured card height. For example, a 300px card at a
                // density of 3, where 12dp is 36px, leaves 264px for the background.
                params.height = getHeight() - DisplayUtils.dpToPx(context, 12);
            }
        });
    }

    /**
     * Reads the outer items field at call time rather than holding its own list, so it binds the
     * list stored by the latest setData.
     */
    private class CardAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_icon_menu_item, viewGroup, false);
            return new CardViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((CardViewHolder) viewHolder, i);
        }

        private void bindItem(CardViewHolder holder, int position) {
            final IconItem item = items.get(position);
            holder.title.setText(item.getTitle());
            ImageLoader.loadRounded(context, item.getIcon(), holder.image, R.drawable.bg_gray, 6);
            // item is captured per bind, so a recycled holder gets a new listener that opens the
            // link of the row it now shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteDispatcher.openLink(item.getLink(), context);
                }
            });
        }
    }

    /**
     * Caches the title and image views once per inflated item row, so binding does no view
     * lookups.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        BaseImageView image;
        public CardViewHolder(View view) {
            super(view);
            title  = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }
}
