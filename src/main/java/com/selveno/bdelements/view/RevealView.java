/*
 * Shows a panel with a weekly count, two action buttons and a horizontal list of media icons.
 * Construction inflates the layout, wires both buttons to this view's onClick, sets up the list
 * adapter and asks CountPresenter for the weekly count, whose result is written into the count
 * text. The two buttons open fixed URLs on the configured host, or the home page when AppConfig's
 * isConnected returns false. setData swaps the media list the adapter reads, and each media item
 * opens its own link.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdelements.entity.LivelihoodCount;
import com.selveno.bdviews.image.BaseImageView;

import app.util.DisplayUtils;

import java.util.List;

import app.hooks.RouteDispatcher;

import app.galberio.CountPresenter;

import app.callback.ObjectCallback;
import image.ImageLoader;
import app.session.AppConfig;
import app.net.ApiConfig;

public class RevealView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public TextView materialNumView;
    public RecyclerView mediaList;
    public LinearLayout mediaTitleLayout;
    public TextView revealButton;
    public TextView approveButton;

    /**
     * Raw list of IconItem read by the adapter; null until setData receives a non-empty list.
     */
    public List medias;
    public RevealAdapter adapter;

    /**
     * Both URLs are built once during construction from the host ApiConfig holds at that moment.
     * They differ only in the type query value: 0 for reveal and 1 for approve.
     */
    public final String revealUrl = "bdyProgram://" + ApiConfig.getInstance().getHost() + "/pages/livelihood-h5/#/pages/index/index?type=0";
    public final String approveUrl = "bdyProgram://" + ApiConfig.getInstance().getHost() + "/pages/livelihood-h5/#/pages/index/index?type=1";
    /**
     * Created on the first loadCount call and reused after that.
     */
    public CountPresenter countLoader;

    public RevealView(Context context) {
        this(context, null);
    }

    public RevealView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RevealView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_reveal, this);

        materialNumView = findViewById(R.id.reveal_material_num);
        mediaList = findViewById(R.id.reveal_medias);
        mediaTitleLayout = findViewById(R.id.reveal_media_title);
        revealButton = findViewById(R.id.reveal);
        approveButton = findViewById(R.id.approve);

        revealButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);

        mediaList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RevealAdapter();
        mediaList.setAdapter(adapter);

        // Runs while the view is still being constructed, so the count request starts as soon as
        // the view exists.
        loadCount();
    }

    public final void loadCount() {
        if (countLoader == null) {
            // Only a result updates the screen; error and finish do nothing, so on failure the
            // count text keeps its previous content.
            countLoader = new CountPresenter(context, null, new ObjectCallback() {
                @Override
                public void onResult(Object o) {
                    setCount((LivelihoodCount) o);
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {

                }

                public void setCount(LivelihoodCount count) {
                    // The count is turned into text through string concatenation with an empty
                    // string.
                    materialNumView.setText("" + count.getCount());
                }
            });
        }
        // Each call issues a new weekly count request through the same presenter and callback.
        countLoader.loadWeeklyCount();
    }

    @Override
    public void onClick(View v) {
        // Both buttons follow the same rule: without a connection the home page opens instead and
        // the URL is not used.
        if (v == revealButton) {
            if (!AppConfig.getInstance(context).isConnected()) {
                RouteDispatcher.openHomePage(context);
                return;
            }
            RouteDispatcher.openLink(revealUrl, this.context);
        } else if (v == approveButton) {
            if (!AppConfig.getInstance(context).isConnected()) {
                RouteDispatcher.openHomePage(context);
                return;
            }
            RouteDispatcher.openLink(approveUrl, this.context);
        }
    }

    public void setData(List<IconItem> medias) {
        // Null or empty hides the media title and list until a later non-empty call shows them
        // again, and earlier medias stay in place.
        if (medias == null || medias.isEmpty()) {
            mediaTitleLayout.setVisibility(GONE);
            mediaList.setVisibility(GONE);
            return;
        }
        mediaTitleLayout.setVisibility(VISIBLE);
        mediaList.setVisibility(VISIBLE);
        this.medias = medias;
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the current medias list by position, so the list's size is the item count.
     */
    public class RevealAdapter extends RecyclerView.Adapter<RevealHolder> {

        @NonNull
        @Override
        public RevealHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reveal_medias_item, viewGroup, false);
            RevealHolder holder = new RevealHolder(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RevealHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // Zero items until the first non-empty setData.
            if (medias == null) {
                return 0;
            }
            return medias.size();
        }

        public void bindItem(RevealHolder holder, int position) {
            IconItem media = (IconItem) medias.get(position);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            // The first item gets a 12 dp left margin and the last item a 12 dp right margin, so
            // the row is inset at both ends. A single item gets both margins.
            if (position == 0) {
                layoutParams.leftMargin = DisplayUtils.dpToPx(RevealView.this.context, 12f);
            }
            if (position == medias.size() - 1) {
                layoutParams.rightMargin = DisplayUtils.dpToPx(RevealView.this.context, 12f);
            }
            holder.nameView.setText(media.getTitle());
            ImageLoader.load(RevealView.this.context, media.getIcon(), holder.iconView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            // The listener sits on the container found in the item layout, not on itemView.
            holder.container.setOnClickListener(v -> openMedia(media, v));
        }

        private void openMedia(IconItem media, View v) {
            RouteDispatcher.openLink(media.getLink(), RevealView.this.context);
        }
    }

    /**
     * Holds the icon, the name and the container that carries the margins and the tap listener.
     */
    public static class RevealHolder extends RecyclerView.ViewHolder {

        public BaseImageView iconView;
        public TextView nameView;
        public LinearLayout container;

        public RevealHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.reveal_media_icon);
            this.nameView = itemView.findViewById(R.id.reveal_media_name);
            this.container = itemView.findViewById(R.id.reveal_media_container);
        }
    }
}
