/*
 * Shows a three-column grid of programs and marks at most one cell as playing with an animated
 * APNG badge and a selected state. playingPosition is the shared state: setData, onPlayingUpdate,
 * setPlayingPosition and cell taps change it, and bindItem reads it. Changes notify only the old
 * and new cells. Cell size comes from a posted runnable using one third of the view width. Cells
 * bound before that runnable runs get size 0, and the runnable then rebinds everything.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;

import java.util.List;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import event.ContentSelectedEvent;

import image.ImageLoader;

import app.util.DisplayUtils;

public class ProgramScrollView extends LinearLayout {
    public Context             context;
    /**
     * One third of the view width, set once in the posted runnable. icon_size is that value minus
     * the programScrollMargin integer converted from dp.
     */
    public int     itemHeight;
    public int     icon_size;
    /**
     * -1 means nothing is playing; otherwise it is an index into programs.
     */
    public int     playingPosition = -1;
    public List<Domain>        programs;
    /**
     * One loader is shared by every playing badge; each bind of the playing cell wraps it in a new
     * APNGDrawable.
     */
    public AssetStreamLoader playingPic;
    public ProgramAdapter       adapter;
    public RecyclerView         programList;
    public OnProgramSelectListener listener;

    public ProgramScrollView(Context context) {
        this(context, null);
    }

    public ProgramScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgramScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public Domain getPlaying() {
        if (playingPosition < 0) {
            return null;
        }
        // This assumes programs still holds playingPosition; setData resets the index when the new
        // list no longer holds it.
        return programs.get(playingPosition);
    }

    public final void init(Context context) {
        this.context = context;

        View.inflate(context, R.layout.view_program_scroll, this);

        post(new Runnable() {
            @Override
            public void run() {
                // For example, a 1080 px wide view gives 360 px cells, and a margin resolving to
                // 36 px leaves a 324 px icon.
                itemHeight = getWidth() / 3;
                icon_size = itemHeight - DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.programScrollMargin));
                // A full rebind so cells already bound pick up the computed size.
                adapter.notifyDataSetChanged();
            }
        });
        playingPic = new AssetStreamLoader(context, "playing_pic.png");

        programList = findViewById(R.id.program_scroll_list);
        programList.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new ProgramAdapter();
        programList.setAdapter(adapter);
    }

    public void onPlayingUpdate(ContentSelectedEvent e) {
        // Type 1 moves the badge to the cell whose id matches contentId, and a null or empty id
        // clears it. Any other type clears the badge.
        if (e.getType() == 1) {
            int oldPlaying = playingPosition;
            if (e.getContentId() == null || e.getContentId().isEmpty()) {
                playingPosition = -1;
            } else {
                // There is no break, so with duplicate ids the last match wins. When nothing
                // matches, playingPosition keeps its old value.
                for (int i = 0; i < programs.size(); i++) {
                    if (programs.get(i).getId().equals(e.getContentId())) {
                        playingPosition = i;
                    }
                }
            }
            // Only the old and new cells are rebound.
            if (oldPlaying >= 0) adapter.notifyItemChanged(oldPlaying);
            if (playingPosition >= 0) adapter.notifyItemChanged(playingPosition);
        } else {
            int oldPlaying = playingPosition;
            playingPosition = -1;
            if (oldPlaying >= 0) adapter.notifyItemChanged(oldPlaying);
        }
    }

    public void setData(List<Domain> list) {
        programs = list;
        // The index is kept if it still fits the new list, even if that position now holds a
        // different program.
        if (list == null || playingPosition >= list.size()) {
            playingPosition = -1;
        }
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnProgramSelectListener listener) {
        this.listener = listener;
    }

    public void setPlayingPosition(int position) {
        // Expects an adapter position or -1; the old and new cells are rebound.
        int oldPlaying = playingPosition;
        playingPosition = position;
        if (oldPlaying >= 0) adapter.notifyItemChanged(oldPlaying);
        if (position >= 0) adapter.notifyItemChanged(position);
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        public BaseImageView icon;
        public TextView      name;
        public BaseImageView playIcon;

        public ProgramViewHolder(View item) {
            super(item);

            icon = item.findViewById(R.id.program_icon);
            name = item.findViewById(R.id.program_name);
            playIcon = item.findViewById(R.id.program_scroll_play_icon);
        }
    }

    public interface OnProgramSelectListener {
        void onProgramSelected(Domain item);
    }

    public class ProgramAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_program_scroll_item, parent, false);
            return new ProgramViewHolder(item);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ProgramViewHolder) holder, position);
        }

        public void bindItem(ProgramViewHolder viewHolder, int pos) {

            // Binding happens only while programs is non-null, since getItemCount reports 0 for a
            // null list.
            final Domain listItem = programs.get(pos);

            // 设置 item 高度
            viewHolder.itemView.getLayoutParams().height = itemHeight;
            viewHolder.itemView.getLayoutParams().width = itemHeight;

            // 设置图标布局参数
            viewHolder.icon.getLayoutParams().height = icon_size;
            viewHolder.icon.getLayoutParams().width = icon_size;

            // 设置节目名称
            viewHolder.name.setText(listItem.getShowName());

            // 加载图片
            ImageLoader.load(context, listItem.getCover(), viewHolder.icon, R.mipmap.pic_loading, R.mipmap.pic_loading);

            // 判断是否为正在播放的项，设置APNG播放图标
            if (pos == playingPosition) {
                APNGDrawable drawable = new APNGDrawable(playingPic);
                viewHolder.playIcon.setImageDrawable(drawable);
                viewHolder.playIcon.setVisibility(VISIBLE);
            } else {
                viewHolder.playIcon.setVisibility(GONE);
            }

            // 设置选中态
            viewHolder.itemView.setSelected(pos == playingPosition);

            // 设置点击事件
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position rather than the captured pos,
                    // because items may have moved since binding. The listener still receives
                    // listItem as captured at bind time.
                    setPlayingPosition(viewHolder.getAbsoluteAdapterPosition());
                    if (listener != null) {
                        listener.onProgramSelected(listItem);
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return programs == null ? 0 : programs.size();
        }
    }
}
