/*
 * Binds circle themes into cards whose picture height keeps each item's stored aspect ratio. Card
 * width is half the screen width less 45dp. The themes list is inherited from CircleThemeAdapter,
 * and setItems and appendItems edit it in place. computeItemHeight reads width and height from the
 * item's JSON video or image metadata and falls back to fixed ratios. Tapping the avatar or name
 * opens the author's live room through RouteDispatcher, while like and card taps go to the
 * ThemeActionListener. onScreenWidthChanged recomputes the card width and rebinds every row,
 * because picture heights come from it.
 */
package com.selveno.bdcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdviews.image.CornerImageView;

import java.util.List;

import image.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleThemeListAdapter extends CircleThemeAdapter<CircleThemeListAdapter.ThemeViewHolder> {
    /**
     * Fixed at construction; decides whether the like icon is shown and clickable on every card.
     */
    public final boolean showLike;
    public Context context;
    /**
     * Card width in pixels. Set in the constructor and in onScreenWidthChanged; computeItemHeight
     * scales every picture height from it.
     */
    public int itemWidth;

    public ThemeActionListener listener;

    @Override
    public void appendItems(List<CircleTheme> items) {
        if (items == null) return;
        // The appended rows are reported as inserted from the first appended item.
        themes.addAll(items);
        // Must run after addAll so the size already counts the new items: 10 rows plus 4 appended
        // gives size 14, start 14 - 4 = 10, count 4.
        notifyItemRangeInserted(themes.size() - items.size(), items.size());
    }

    @Override
    public void setItems(List<CircleTheme> items){
        // A null list leaves the current rows untouched rather than clearing them.
        if (items == null) return;
        themes.clear();
        themes.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onScreenWidthChanged(int width){
        // Example: a width of 1080px with 45dp at density 3 (135px) gives (1080 - 135) / 2 =
        // 472px. A full rebind is needed because picture heights are computed from itemWidth only
        // while binding.
        this.itemWidth = (width - DisplayUtils.dpToPx(context, 45.0F))/2;
        notifyDataSetChanged();
    }

    public CircleThemeListAdapter(Activity context, boolean showLike, ThemeActionListener listener) {
        this.showLike = showLike;
        this.context = context;
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 45.0F))/2;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Uses the item's own width and height to give itemWidth * height / width. Multiplying before
     * dividing keeps the integer result close. Example: itemWidth 472 with a 720x1280 video gives
     * 472 * 1280 / 720 = 839.
     */
    public final int computeItemHeight(CircleTheme item){
        // 视频按宽高信息计算，缺少信息时默认3:4
        if (item.getType() == 2){
            String videoMsg = item.getVideoMsg();
            // Empty or null video metadata uses a height of 4/3 of the width, for example 472 * 4
            // / 3 = 629.
            if (TextUtils.isEmpty(videoMsg)) return itemWidth * 4 / 3;
            try {
                JSONObject jsonObject = new JSONObject(videoMsg);
                int width = jsonObject.getInt("width");
                int height = jsonObject.getInt("height");
                // Either dimension being zero falls back to the default, which keeps the division
                // below from dividing by zero.
                if (width == 0 || height == 0) return itemWidth * 4 / 3;
                return itemWidth * height / width;
            }catch (NoClassDefFoundError | JSONException e){
                return itemWidth * 4/3;
            }
        }else {
            String imgMsg = item.getImgMsg();
            // Only null returns here. An empty string fails to parse as a JSONArray and reaches
            // the catch, which also returns a square card.
            if (imgMsg == null) return itemWidth;
            try {
                JSONArray msgList = new JSONArray(imgMsg);
                if (msgList.length()==0) return itemWidth;
                // Only the first image's dimensions set the card height, even when several images
                // are stored.
                JSONObject msgObj = msgList.getJSONObject(0);
                int width = msgObj.getInt("width");
                int height = msgObj.getInt("height");
                if (width == 0 || height == 0) return itemWidth;
                return itemWidth * height / width;
            }catch (NoClassDefFoundError | JSONException e){
                return itemWidth;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        CircleTheme item = themes.get(position);

        // The row matches the parent's width and wraps its height, so the card grows with the
        // picture height set below.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(lp);

        holder.name.setText(item.getUserName());

        ViewGroup.LayoutParams imgParams = holder.picture.getLayoutParams();
        // The picture height is fixed before the image loads, so the cell has its final size up
        // front.
        imgParams.height = computeItemHeight(item);
        holder.picture.setLayoutParams(imgParams);

        // Type 2 is handled as video: the play icon is shown and the content is the title. Other
        // types prefer the name and fall back to the content when the name is empty.
        if (item.getType() == 2){
            holder.title.setText(item.getContent());
            holder.play.setVisibility(View.VISIBLE);
        }else {
            if (TextUtils.isEmpty(item.getName())){
                holder.title.setText(item.getContent());
            }else {
                holder.title.setText(item.getName());
            }

            holder.play.setVisibility(View.GONE);
        }

        if (showLike){
            holder.like.setVisibility(View.VISIBLE);
            // Selection mirrors getMyLike() == 1. The like click handler reads this state to
            // decide which state to request.
            holder.like.setSelected(item.getMyLike() == 1);
        }else {
            holder.like.setVisibility(View.GONE);
        }

        // A video with a cover loads the cover. Otherwise the first entry of getImgBean() is
        // loaded, and when that list is null or empty no picture load is issued.
        if (item.getType()==2 && item.getVideoCover() != null){
            ImageLoader.load(context, item.getVideoCover(), holder.picture);
        }else {
            if (item.getImgBean() != null && !item.getImgBean().isEmpty()){
                ImageLoader.load(context, item.getImgBean().get(0), holder.picture);
            }
        }

        ImageLoader.load(context, item.getUserPhoto(), holder.head);

        // The avatar and the name both open the live room of the theme's author.
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openLiveRoom(context, item.getUserId());
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openLiveRoom(context, item.getUserId());
            }
        });

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // Asks for the opposite of the icon's current selection. The icon itself is
                    // not toggled here, so it changes only when the row is rebound with new data.
                    listener.onLikeClick(item.getId(), item.getDivcol(),  !holder.like.isSelected());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onThemeClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the parent's layout params apply
        // and RecyclerView can add the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_theme_pic_item, parent, false);
        return new ThemeViewHolder(v);
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder{

        public CornerImageView picture;
        public TextView title;
        public ImageView head;
        public TextView name;
        public ImageView like;
        public ImageView play;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.imgPicture);
            title = itemView.findViewById(R.id.tvTitle);
            head = itemView.findViewById(R.id.imgHead);
            name = itemView.findViewById(R.id.tvName);
            like = itemView.findViewById(R.id.imgLike);
            play = itemView.findViewById(R.id.imgPlay);
        }
    }

    /**
     * Receives like toggles, with the theme id, divcol and desired state, and whole-card taps.
     * Both are skipped when no listener was given.
     */
    public interface ThemeActionListener{
        void onLikeClick(String themeId, String divCol, boolean like);
        void onThemeClick(CircleTheme theme);
    }
}
