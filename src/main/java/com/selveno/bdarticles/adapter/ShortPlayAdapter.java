/*
 * Shows short-play channels as three-column cards sized from a given width, and each tap launches
 * ShortPlayListActivity with the channel's column id. channels starts as null, so getItemCount
 * reports 0 until setChannels supplies a list. appendChannels adds into that same list, so
 * setChannels must be called before it.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortPlayListActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdviews.image.CornerImageView;

import image.ImageLoader;

import java.util.List;

public class ShortPlayAdapter extends RecyclerView.Adapter<ShortPlayAdapter.ViewHolder> {
    public final Context context;  //上下文
    public List channels;   //频道数据
    public final int itemWidth;  //容器宽度

    public ShortPlayAdapter(Context context,int width) {
        this.context = context;
        // Three cards share the width minus the dp36 dimension, e.g. 1080 px with 108 px gives 324
        // px per card and a 576 px cover height.
        this.itemWidth = (width-context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp36))/3;
    }

    /**
     * 追加更多频道
     * @param channels
     */
    public void appendChannels(List channels){
        this.channels.addAll(channels);
        // The start is the first new index, e.g. old size 6 with 3 added gives start 6 and count
        // 3.
        notifyItemRangeInserted(this.channels.size()-channels.size(),channels.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_channel,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Channel channel = (Channel) channels.get(position);
        holder.container.getLayoutParams().width = itemWidth;
        holder.coverImage.getLayoutParams().height = itemWidth*16/9;
        // The channel icon path is loaded as given, with no comma splitting.
        ImageLoader.load(context,channel.getIcon(),holder.coverImage,com.selveno.bdbase.R.mipmap.pic_loading,com.selveno.bdbase.R.mipmap.pic_loading);
        holder.titleText.setText(channel.getColumnName());
        holder.approveCountText.setText(""+channel.getApproveCount());
        // The article count is shown followed by the 集 unit.
        holder.videoCountText.setText(channel.getArtCount()+"集");
        holder.itemView.setOnClickListener((View v) -> openChannel(channel,v));
    }

    /**
     * 启动频道
     * @param channel
     * @param v
     */
    private void openChannel(Channel channel,View v){
        // Only the column id is passed to the launched list screen.
        ShortPlayListActivity.launch(context,channel.getColumnId());
    }

    @Override
    public int getItemCount() {
        return channels==null?0:channels.size();
    }

    /**
     * 设置频道数据
     * @param channels
     */
    public void setChannels(List channels) {
        // The list is kept by reference; passing null makes getItemCount report 0.
        this.channels = channels;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CornerImageView coverImage;   //频道封面
        public TextView titleText;   //标题
        public TextView approveCountText;  //点赞数
        public TextView videoCountText;   //集数
        public LinearLayout container;   //容器

        public ViewHolder(View view) {
            super(view);
          coverImage = view.findViewById(R.id.short_channel_cover);
          titleText = view.findViewById(R.id.short_channel_title);
          approveCountText = view.findViewById(R.id.short_channel_approve_count);
          videoCountText = view.findViewById(R.id.short_channel_video_count);
          container = view.findViewById(R.id.short_channel_container);
        }
    }
}
