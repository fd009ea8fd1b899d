/*
 * Shows a list of channels, each row with a name, a description, an icon and a subscribe button,
 * and opens ChannelActivity when a row is tapped. A subscribe tap goes to requestSubscribe, which
 * sends the request through a ChannelOrderPresenter created on first use. When the presenter
 * reports a change, it posts a ChannelChangeEvent on EventBus and does not touch the rows itself.
 * The rows change only when such an event is passed to updateSubscribe. The data is replaced with
 * setChannels or extended with appendChannels.
 */
package com.selveno.bdarticles.adapter;

import com.selveno.bdarticles.R;
import app.article.ChannelOrderPresenter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;

import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import event.ChannelChangeEvent;

import channel.ChannelStore;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    /**
     * Raw list of Channel objects; onBindViewHolder and updateSubscribe cast each element to
     * Channel.
     */
    public List channels;
    public final Context context;

    /**
     * Null until the first requestSubscribe; after that the same presenter serves every later
     * subscribe tap.
     */
    public ChannelOrderPresenter presenter;
    /**
     * Read once from ChannelStore.isGrayMode in the constructor, and chooses between the two
     * subscribe button backgrounds for every row.
     */
    public boolean nightMode = false;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public FontTextView nameView; // 名称
        public FontTextView describeView; // 简介
        public CircleImageView picView; // 图标
        public FontTextView subscribeView; // 订阅按钮

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            describeView = view.findViewById(R.id.describe);
            picView = view.findViewById(R.id.pic);
            subscribeView = view.findViewById(R.id.subscribe);
        }

    }

    public ChannelAdapter(Context context) {
        this.context = context;
        channels = new ArrayList();
        nightMode = ChannelStore.isGrayMode(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Channel channel = (Channel)channels.get(position);
        holder.nameView.setText(channel.getColumnName());
        // TextUtils.isEmpty is true for both null and "", so a channel without a description shows
        // its column name followed by "栏目", for example "体育栏目" for "体育".
        if(TextUtils.isEmpty(channel.getDescription())) {
            holder.describeView.setText(channel.getColumnName()+ "栏目");
        } else {
            holder.describeView.setText(channel.getDescription());
        }
        // Without an icon URL the placeholder is set directly and ImageLoader is not called; with
        // a URL the same placeholder serves as both the loading image and the error image.
        if(TextUtils.isEmpty(channel.getIcon())) {
            holder.picView.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
        } else {
            ImageLoader.load(this.context, channel.getIcon(), holder.picView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        }

        if (nightMode) {
            holder.subscribeView.setBackgroundResource(R.drawable.channel_subscribe_btn_bg);
        } else {
            holder.subscribeView.setBackgroundResource(R.drawable.channel_subscribe_btn_bg2);
        }
        // The selected state mirrors the channel's subscribe flag at bind time, and the click
        // handler reads it back as the current state it sends to the presenter.
        holder.subscribeView.setSelected(channel.getSubscribe());
        holder.subscribeView.setText(channel.getSubscribe() ? "已订阅":"订阅");
        // Each bind replaces the listener, so a recycled holder always acts on the channel it was
        // last bound to.
        holder.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSubscribe(channel.getColumnId(), holder.subscribeView.isSelected());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelActivity.start(context,channel.getColumnId(), channel.getType());
            }
        });
    }

    public void setChannels(List channels) {
        // A null list is ignored and the current rows stay; a non-null list is kept by reference,
        // and appendChannels later adds into that same list.
        if (channels == null) return;
        this.channels = channels;
        notifyDataSetChanged();
    }

    /**
     * 追加频道列表
     */
    public void appendChannels(List channels) {
        if (channels == null) return;
        this.channels.addAll(channels);
        // Inserts from the first appended index; for 10 old and 5 new items that is index 10 for 5
        // items.
        notifyItemRangeInserted(this.channels.size() - channels.size(), channels.size());
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    /**
     * Walks the whole list and refreshes every row whose column id matches, not only the first; if
     * no id matches, nothing changes and no row is redrawn.
     */
    public void updateSubscribe(ChannelChangeEvent event) {
        // 更新数据
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = (Channel) channels.get(i);
            if (channel.getColumnId() == event.getChannelId()) {
                channel.setSubscribe(event.isSubscribed());
                notifyItemChanged(i);
            }
        }
    }


    public final void requestSubscribe(int columnId, boolean isSubscribe) {
        // Success callbacks post a ChannelChangeEvent carrying the column id and new state, errors
        // show the message as a toast, and finish does nothing.
        if(presenter == null) {
            presenter = new ChannelOrderPresenter(context, null, new ChannelOrderPresenter.ChannelOrderView() {
                @Override
                public void onChannelChanged(int columnId, boolean isSubscribe) {
                    EventBus.getDefault().post(new ChannelChangeEvent(columnId, isSubscribe));
                }

                @Override
                public void finish() {

                }

                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }
            });
        }
        // Sends the column id and the state read from the button, as passed in from the click
        // handler.
        presenter.updateChannelOrder(columnId, isSubscribe);
    }

}
