/*
 * Builds the media picker grid for a new post: up to nine images or a single video in three
 * columns, followed by an add tile while fewer than nine images are present. items is the one list
 * that the adapter renders and all public methods change; addItem is one reused instance that is
 * removed and appended again so it stays last. The adapter, item size and first add tile are
 * created in a posted runnable once the view has a width. A tap opens an image or video viewer or
 * asks the listener to add media, and a long press confirms removal.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.activity.ImageWatchActivity;
import com.selveno.bdcircle.activity.VideoWatchActivity;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.list.NoScrollListview;

import app.util.DisplayUtils;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SendGridView extends LinearLayout {

    private Context context;
    private NoScrollListview gridView;


    private MediaAdapter adapter;

    /**
     * Called when the add tile is tapped; the host is expected to pick media and pass it back
     * through addUri, addUris or setVideo.
     */
    public interface SendGridListener{
        void onAddClick();
    }

    private SendGridListener listener;

    /**
     * Tile height in pixels: a third of the width left after 20dp of spacing.
     */
    private int itemSize;
    private final int maxCount = 9;

    private final List<MediaItem2> items = new ArrayList<>();
    /**
     * The add tile: kind TYPE_ADD with a null uri, so code reading uri must skip it.
     */
    private final MediaItem2 addItem = new MediaItem2(null,2);

    public SendGridView(Context context) {
        this(context,null);
    }

    public SendGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SendGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SendGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Only images are collected, in grid order; since images come before the add tile, an adapter
     * position is also an index into this list.
     */
    private ArrayList<String> getUriList(){
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem2 item : items) {
            if(item.kind== MediaItem2.TYPE_IMG){
                paths.add(item.uri.toString());
            }
        }
        return paths;
    }

    /**
     * Returns the live list, which may end with the add tile, so callers should check kind.
     */
    public List<MediaItem2> getFileList(){
       return items;
    }

    // Remaining image slots, counting the trailing add item
    public int getLastCount(){
        if(items.size()>0){
            if(items.get(0).kind==MediaItem2.TYPE_VIDEO){
                return 0;
            }
        }
        return 10-items.size();
    }

    /**
     * With two images and the add tile: it is removed (size 2), the image appended (3), then the
     * add tile (4); index 2 changed from add to image and index 3 is new. Filling the ninth slot
     * skips the add tile and refreshes index 8.
     */
    public void addUri(Uri uri){
        items.remove(addItem);
        items.add(new MediaItem2(uri,MediaItem2.TYPE_IMG));
        if(items.size()<9){
            items.add(addItem);
            adapter.notifyItemChanged(items.size()-2);
            adapter.notifyItemInserted(items.size()-1);
        }else{
            adapter.notifyItemRangeChanged(items.size()-1,1);
        }
    }

    /**
     * URIs beyond the ninth image are dropped without notice, and the grid is redrawn in full.
     */
    public void addUris(List<Uri> uriList){
        items.remove(addItem);

        for (Uri uri : uriList) {
            if(items.size()>=9)break;
            items.add(new MediaItem2(uri,MediaItem2.TYPE_IMG));

        }
        if(items.size()<9){
            items.add(addItem);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces everything, the add tile included, so a video post shows one tile and getLastCount
     * returns 0.
     */
    public void setVideo(Uri uri,Uri thumb){
        items.clear();
        items.add(new MediaItem2(uri,thumb,MediaItem2.TYPE_VIDEO));
        adapter.notifyDataSetChanged();
    }

    /**
     * False for an empty list or a lone add tile; true as soon as any image or video is present.
     */
    public boolean hasItems(){
        return items.size()>1 || (items.size()==1&&items.get(0).kind!=MediaItem2.TYPE_ADD);
    }


    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_send_grid,this);
        gridView = findViewById(R.id.send_grid);

        // Item size depends on the measured width, so set up the grid after layout
        post(new Runnable() {
            @Override
            public void run() {
                // If 20dp converts to 60 px, a 1080 px width gives (1080 - 60) / 3 = 340.
                itemSize = (getWidth()-DisplayUtils.dpToPx(context,20.0F))/3;
                // The grid starts with only the add tile.
                items.add(addItem);
                adapter = new MediaAdapter();
                gridView.setAdapter(adapter);
                gridView.addItemDecoration(new SpaceItemDecoration(10));
                gridView.setLayoutManager(new GridLayoutManager(context,3));
            }
        });


    }

    /**
     * Same formula as the initial setup, for when the width changes later; before setup there is
     * no adapter to refresh.
     */
    public void updateItemSize(int width){
        itemSize = (width-DisplayUtils.dpToPx(context,20.0F))/3;
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    /**
     * Ignores the add tile. Confirming removes the item and brings back the add tile if there is
     * room, so removing the lone video leaves just the add tile.
     */
    private void showRemoveDialog(final MediaItem2 item){
        if(item.kind==MediaItem2.TYPE_ADD) return;
        new MyAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否要删除该"+(item.kind==MediaItem2.TYPE_IMG?"图片":"视频")+"?")
                .setConfirmButton("是", new OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        items.remove(item);
                        if(items.size()<9&&!items.contains(addItem)){
                            items.add(addItem);
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .setCancelButton("否", new OnClickListener() {
                    @Override
                    public void onClick(View button) {

                    }
                })
                .create().show();

    }


    /**
     * Renders items directly, with one layout for every kind, switching icons by kind.
     */
    private class MediaAdapter extends RecyclerView.Adapter {

            @Override
            public MediaViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asdk_item_send_select, parent,false);
                return new MediaViewHolder(view);
            }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((MediaViewHolder) holder,position);
        }

            public void bindItem(final MediaViewHolder holder, final int position){
                // Only the height is forced; the width comes from the grid's column.
                holder.itemView.getLayoutParams().height = itemSize;
                final MediaItem2 item = items.get(position);
                switch (item.kind){
                    case MediaItem2.TYPE_IMG:{
                        holder.videoIcon.setVisibility(GONE);
                        holder.addIcon.setVisibility(GONE);

                        ImageLoader.load(context,item.uri,holder.imageView);
                        break;
                    }
                    case MediaItem2.TYPE_VIDEO:{
                        holder.videoIcon.setVisibility(VISIBLE);
                        holder.addIcon.setVisibility(GONE);
                        ImageLoader.load(context,item.thumbUri,holder.imageView);

                        break;
                    }
                    default:{

                        holder.videoIcon.setVisibility(GONE);
                        holder.addIcon.setVisibility(VISIBLE);
                        break;
                    }
                }


                // The item is captured at bind time, while the start index for the image viewer is
                // read at click time from the holder's current position.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.kind){
                            case MediaItem2.TYPE_IMG:{

                                ImageWatchActivity.launch(context,
                                        getUriList(),holder.getAbsoluteAdapterPosition());
                                break;
                            }
                            case MediaItem2.TYPE_VIDEO:{

                                VideoWatchActivity.start(context,item.uri.toString());
                                break;
                            }
                            default:{
                              if(listener!=null){
                                  listener.onAddClick();
                              }
                                break;
                            }
                        }
                    }
                });

                // A long press offers removal of this item. Returning true for an image or video
                // consumes the event so no click follows; on the add item the click still opens
                // the picker.
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showRemoveDialog(item);
                        return item.kind != MediaItem2.TYPE_ADD;
                    }
                });
            }
    }

    /**
     * Holds the image plus the video and add overlay icons that bindItem shows or hides.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView,videoIcon,addIcon;
        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.is_img);
            videoIcon = itemView.findViewById(R.id.is_video);
            addIcon = itemView.findViewById(R.id.is_add);
        }
    }

    /**
     * uri is null for the add tile, and thumbUri is set only through the three-argument
     * constructor that setVideo uses.
     */
    public static class MediaItem2{

        public Uri uri,thumbUri;
        public final static int TYPE_IMG = 0;
        public final static int TYPE_VIDEO = 1;
        public final static int TYPE_ADD = 2;

        public int kind;

        public MediaItem2(Uri uri,int kind){
            this.uri = uri;
            this.kind = kind;
        }

        public MediaItem2(Uri uri,Uri thumbUri,int kind){
            this.uri = uri;
            this.thumbUri = thumbUri;
            this.kind = kind;
        }

    }


    /**
     * With no listener set, taps on the add tile do nothing.
     */
    public void setListener(SendGridListener listener) {
        this.listener = listener;
    }
}
