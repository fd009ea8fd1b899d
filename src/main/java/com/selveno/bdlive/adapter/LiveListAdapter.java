/*
 * Binds HDLive items into full-width rows of the live_list_item layout, with a row height that
 * follows a cover aspect ratio taken from LiveModule. Each row shows the first comma-separated
 * photo, the name and a status tag whose text and background depend on the status code. A click
 * opens either a native live screen or a web live-studio page, depending on LiveModule's line
 * mode. appendItems adds pages to the held list and updates the public hasMore flag.
 */
package com.selveno.bdlive.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiConfig;
import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;

import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.OperationLiveActivity;
import com.selveno.bdlive.activity.OperationLiveHorizontalActivity;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdviews.image.BaseImageView;

import device.DeviceUtils;

import java.util.List;

import window.LiveModule;

import image.ImageLoader;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list is held as given. appendItems adds to it directly, so it must support
     * addAll.
     */
    private List items;
    private final int coverHeight;
    private final Drawable livingTagDrawable;
    private final Drawable notStartedTagDrawable;
    private final Drawable overTagDrawable;
    private final Drawable reviewTagDrawable;
    /**
     * Starts true. Only appendItems changes it.
     */
    public boolean hasMore = true;

    public LiveListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        int widthPixels = DisplayUtils.getScreenWidth((Activity) context);
        float widthDp = DisplayUtils.pxToDp(context, widthPixels);
        // topMode and bottomMode act as the width and height of the cover ratio. The height is the
        // width in dp times bottomMode / topMode, converted back to pixels.
        float topMode = LiveModule.getInstance().getTopMode() * 1f;
        float bottomMode = LiveModule.getInstance().getBottomMode() * 1f;
        if(topMode > 0 && bottomMode > 0){
            coverHeight = DisplayUtils.dpToPx(context, widthDp * bottomMode / topMode);
        }else {
            // Without both modes positive, a 750:374 ratio is used. For example, a 360dp-wide
            // screen gives 360 * 374 / 750 = 179.52dp.
            coverHeight = DisplayUtils.dpToPx(context, widthDp * 374 / 750);
        }
        // On tablets all four status tags share the bg_live_tag_over background. Only phones get a
        // distinct background per status.
        if (DeviceUtils.isTablet(context)) {
            livingTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            notStartedTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            overTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            reviewTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
        } else {
            livingTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_ing, context.getTheme());
            notStartedTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag, context.getTheme());
            overTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            reviewTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_review, context.getTheme());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.live_list_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HDLive item = (HDLive) items.get(position);
        // Each row is forced to full width and the computed cover height, regardless of the
        // inflated layout.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight));
        if (item.getPhoto() != null) {
            // The photo field can hold several comma-separated urls. Only the first is loaded,
            // with bg_gray as placeholder and error image.
            String[] photos = item.getPhoto().split(",");
            if (photos.length > 0)
                ImageLoader.load(context, photos[0], holder.coverView, R.drawable.bg_gray, R.drawable.bg_gray);
        }
        // Status 0 is not started, 1 is live, 2 is ended and 3 is replay. Each case sets both the
        // label and its matching background.
        switch (item.getStatus()) {
            case 0:
                holder.tagView.setText("未开始");
                holder.tagView.setBackground(notStartedTagDrawable);
                break;
            case 1:
                holder.tagView.setText("直播中");
                holder.tagView.setBackground(livingTagDrawable);
                break;
            case 2:
                holder.tagView.setText("直播结束");
                holder.tagView.setBackground(overTagDrawable);
                break;
            case 3:
                holder.tagView.setText("回  放");
                holder.tagView.setBackground(reviewTagDrawable);
                break;
        }
        holder.titleView.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LiveModule.getInstance().getLineMode() == 1) {
                    // In line mode 1, a direction of exactly 0 opens the vertical live screen. A
                    // null or any other direction opens the horizontal one.
                    if (item.getDirection() != null && item.getDirection() == 0) {
                        OperationLiveActivity.launch(getContext(), item, item.getStatus());
                    }else {
                        OperationLiveHorizontalActivity.start(getContext(), item, item.getStatus());
                    }
                } else {
                    // The audio player is stopped before leaving for the web page. The url is
                    // built from the configured host and the item id as domainId.
                    AudioLiveMediaHelper.getInstance(getContext()).stopPlayer();
                    RouteDispatcher.openLinkWithTitle(
                            "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + item.getId(),
                            getContext(),
                            item.getName());
                }
            }
        });
    }

    private Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        BaseImageView coverView;
        TextView tagView;
        TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            tagView = itemView.findViewById(R.id.tag);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    public void appendItems(List items) {
        // A null page means no more data, so hasMore is cleared and the position just past the
        // last item is notified.
        if (items == null) {
            this.hasMore = false;
            notifyItemChanged(this.items.size());
            return;
        }
        int size = this.items.size();
        // This appends to the current list in place, so that list must be mutable. The new
        // positions are notified as inserted.
        this.items.addAll(items);
        if(!items.isEmpty()){
            for (int i = 0; i < items.size(); i++) {
                notifyItemInserted(size + i);
            }
        }
        // hasMore stays true only when this page was not empty and the total is above 10. For
        // example, 8 held plus 5 new gives 13, so it is true. An empty page always clears it.
        this.hasMore = !items.isEmpty() && this.items.size() > 10;
        if(!this.hasMore)
            notifyItemChanged(this.items.size());
    }

}
