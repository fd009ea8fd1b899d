/*
 * Shows a horizontal strip of recommended channels under a title, and hides the whole view when a
 * load ends with no channels. loadWithTitle sets the title and then calls loadChannels.
 * loadChannels builds one KeywordArticlePresenter on its first call and reuses it for every later
 * search. The presenter's callback stores the returned list in the shared channels field and
 * refreshes the inner adapter, which reads that same field for its count and its bound items.
 * Tapping an item opens that channel through RouteDispatcher by its column id.
 */
package com.selveno.bdarticles.view;

import app.article.KeywordArticlePresenter;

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

import app.callback.ListCallback;
import app.hooks.RouteDispatcher;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import image.ImageLoader;

public class ChannelCommendView extends LinearLayout {
    public Context context;
    public ElementCommonTitle titleView;
    public RecyclerView channelList;
    public ChannelAdapter2 adapter;
    public KeywordArticlePresenter channelLoader;
    /**
     * Raw list taken straight from the presenter callback, with elements cast to Channel at bind
     * time; it stays null until the first onList, and the adapter counts null as zero items.
     */
    public List channels;

    public ChannelCommendView(Context context) {
        this(context, null);
    }

    public ChannelCommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelCommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChannelCommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates into this view itself, so the ids looked up next must exist in
     * view_channel_commend; the adapter is attached before any data arrives and shows nothing
     * until channels is set.
     */
    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_channel_commend, this);

        titleView = findViewById(R.id.channel_commend_title);
        channelList = findViewById(R.id.channel_commend_list);

        adapter = new ChannelAdapter2();
        channelList.setAdapter(adapter);

        // Not reversed, so position 0 is the leftmost card, which is the card bindItem gives the
        // extra left margin.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);
        channelList.setLayoutManager(layoutManager);


    }

    public void loadWithTitle(String cols, String title) {
        titleView.setTitle(title);
        loadChannels(cols);
    }

    /**
     * Only the first call creates the presenter and its callback; later calls reuse both, so each
     * new search result replaces channels wholesale.
     */
    public final void loadChannels(String cols) {
        if (channelLoader == null) {
            channelLoader = new KeywordArticlePresenter(context, null, new ListCallback() {
                @Override
                public void error(int i, String s) {

                }

                @Override
                public void onList(List list) {
                    // Keeps the presenter's list object itself rather than copying it; the adapter
                    // indexes into it directly.
                    channels = list;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void finish() {
                    // 内容为空时不占位
                    if (channels == null || channels.isEmpty()) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }
        channelLoader.searchKeyword(cols);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView coverImage;
        public FontTextView titleText;
        public TextView introText;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.channel_cover);
            titleText = itemView.findViewById(R.id.channel_title);
            introText = itemView.findViewById(R.id.channel_intro);
        }
    }

    /**
     * A non-static inner class, so it reads the outer channels and context fields directly instead
     * of holding its own copy.
     */
    public class ChannelAdapter2 extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.channel_commend_item, viewGroup, false);
            return new ChannelViewHolder(v);
        }

        /**
         * The view argument is not used; navigation depends only on the channel's column id and
         * this view's context.
         */
        private void onChannelClick(Channel channel, View v) {
            RouteDispatcher.openChannel(channel.getColumnId(), context);
        }

        public void bindItem(ChannelViewHolder vh, int position) {
            final Channel channel = (Channel) channels.get(position);
            // Layout params travel with recycled holders, so both margins are set on every bind;
            // without the else branches, a recycled first card could keep its dp6 margin at a
            // middle position. Example with 3 channels: position 0 gets left dp6, position 2 gets
            // right dp6, position 1 gets none; with a single channel, position 0 gets both.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
            if (position == 0) {
                lp.leftMargin = (int) getResources().getDimension(com.selveno.bdviews.R.dimen.dp6);
            } else {
                lp.leftMargin = 0;
            }
            if (position == channels.size() - 1) {
                lp.rightMargin = (int) getResources().getDimension(com.selveno.bdviews.R.dimen.dp6);
            } else {
                lp.rightMargin = 0;
            }
            // A null icon shows the placeholder directly; otherwise the same placeholder is passed
            // for both the loading and the failure image.
            if (channel.getIcon() == null) {
                vh.coverImage.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                ImageLoader.load(context, channel.getIcon(), vh.coverImage,
                        com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }

            vh.titleText.setText(channel.getColumnName());
            vh.introText.setText(channel.getDescription());

            // The listener is replaced on every bind so that a recycled view opens the channel it
            // currently shows.
            vh.itemView.setOnClickListener(v -> onChannelClick(channel, v));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((ChannelViewHolder) viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }
    }
}
