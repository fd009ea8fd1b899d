/*
 * Plays a paged list of video themes using three shared players keyed keyPrefix + 0 to 2. Each
 * position uses player position % 3, so adjacent positions get different players. The constructor
 * resets and configures the players. Each bind attaches a new control panel and the video view to
 * that position's player and records the holder in holders, which playAt, resumeCurrent,
 * refreshItem and incrementComment use to reach a bound row. currentPosition marks the active row,
 * and after a removal playOnBind makes its next bind start playback. Scale mode is center-crop
 * when the video's aspect ratio is within 0.25 of the view's, and default otherwise.
 */
package com.selveno.bdcircle.adapter;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.PlayerControlView;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import app.player2.ScaleMode;

import playback.PlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import listener.VideoSizeChangedListener;

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.VideoViewHolder> {
    /**
     * Active row. The constructor sets it to firstPosition, and removeItem can set it to -1 once
     * the list is empty.
     */
    public int currentPosition=-1;

    public final Context context;

    public final List<CircleTheme> items;

    /**
     * View size used for the aspect ratio comparison. setViewSize updates only the width.
     */
    public int viewWidth;
    public int viewHeight;

    public void appendItems(List<CircleTheme> circleThemes){
        int count = items.size();
        items.addAll(circleThemes);
        // Appended rows are notified as inserted. A null list throws here.
        notifyItemRangeInserted(count, circleThemes.size());
    }

    public CircleTheme getItem(int position){
        return items.get(position);
    }

    /**
     * Prefix of the three player keys. Adapters with different prefixes use separate players.
     */
    public final String keyPrefix;
    /**
     * Entries are cleared only on a removal, so after a reset, positions may map to stale
     * holders.
     */
    public final Map<Integer, VideoViewHolder> holders = new HashMap<>();

    /**
     * One-shot flag set by removeItem and cleared by the first bind of currentPosition, which then
     * starts playback.
     */
    private boolean playOnBind;

    public VideoPlayAdapter(Context context, int firstPosition, String keyPrefix, List<CircleTheme> items, int width, int height){
        this.context = context;
        this.keyPrefix = keyPrefix;
        this.currentPosition = firstPosition;
        this.viewWidth = width;
        this.viewHeight = height;

        // A non-null list is kept by reference, so setItems, appendItems and removeItem also
        // change the caller's list.
        this.items = items == null ? new ArrayList<>() : items;

        initPlayers();
        setupPlayers();
    }

    /**
     * The constructor runs this before setupPlayers, so looping and the size listener are set on
     * the new players.
     */
    public void initPlayers() {
        initPlayer(0);
        initPlayer(1);
        initPlayer(2);
    }

    public void initPlayer(int id){
        // Any existing player under the key is released and unmuted, then replaced by a new
        // ExoPlayer named with the same key.
        PlayerManager.getInstance(keyPrefix + id).release();
        PlayerManager.getInstance(keyPrefix + id).setMute(false);
        PlayerManager.getInstance(keyPrefix + id).setPlayer(new ExoPlayer(context, keyPrefix + id));
    }

    /**
     * Destroys the three player managers for this prefix.
     */
    public void attachPlayers(){
        PlayerManager.destroy(keyPrefix + 0, context);
        PlayerManager.destroy(keyPrefix + 1, context);
        PlayerManager.destroy(keyPrefix + 2, context);
    }


    public void setupPlayers() {
        setupPlayer(0);
        setupPlayer(1);
        setupPlayer(2);
    }

    /**
     * Pauses all three players, then clears mute on each.
     */
    public void pauseAll(){
        PlayerManager.getInstance(keyPrefix + 0).pause();
        PlayerManager.getInstance(keyPrefix + 1).pause();
        PlayerManager.getInstance(keyPrefix + 2).pause();

        PlayerManager.getInstance(keyPrefix + 0).setMute(false);
        PlayerManager.getInstance(keyPrefix + 1).setMute(false);
        PlayerManager.getInstance(keyPrefix + 2).setMute(false);
    }

    public void setupPlayer(int id){
        PlayerManager.getInstance(keyPrefix + id).setLooping(true);
        PlayerManager.getInstance(keyPrefix + id).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(keyPrefix + id).setVideoSizeChangedListener(new VideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Skipped until both view dimensions are non-zero.
                if (viewWidth==0||viewHeight==0) return;
                // Example: a 720x1280 video (0.5625) in a 1080x2340 view (about 0.4615) differs by
                // about 0.10, so it is center-cropped. A 1920x1080 video (1.778) differs by about
                // 1.32, so it uses the default mode.
                if (Math.abs(width *1.0/height- viewWidth *1.0/viewHeight) <= 0.25){
                    PlayerManager.getInstance(keyPrefix + id).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
                }else {
                    PlayerManager.getInstance(keyPrefix + id).setScaleMode(ScaleMode.DEFAULT);
                }
            }
        });
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_video_play_item, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Reloads that position's video source and resets its view. Does nothing if the position has
     * no recorded holder.
     */
    public void refreshItem(int position){
        VideoViewHolder videoViewHolder = holders.get(position);
        if (videoViewHolder==null) return;
        videoViewHolder.videoView.setUp(items.get(position).getVideo());
        videoViewHolder.videoView.reset();
    }

    /**
     * Height is kept. All three players are rescaled against the new width.
     */
    public void setViewSize(int width){
        this.viewWidth = width;
        adjustAllScales();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        CircleTheme item = items.get(position);

        // Example: positions 1 and 4 both map to player 1, and position 5 maps to player 2.
        int index = position % 3;

        // A new control panel is made on every bind and tied to this row's player key. Its delete
        // callback removes the theme by id.
        holder.controlPanel = new PlayerControlView(context, keyPrefix + index);
        holder.controlPanel.bindTheme(item, new PlayerControlView.DeleteListener() {
            @Override
            public void onDeleted(String themeId) {
                removeItem(themeId);
            }
        });
        holder.videoView.setName(keyPrefix + index);
        holder.videoView.setControlPanel(holder.controlPanel);
        holder.videoView.setUp(item.getVideo());

        // The player of the active row is muted when that row is bound.
        if (currentPosition == position){
            PlayerManager.getInstance(keyPrefix + index).setMute(true);
        }

        holder.videoView.init();

        // Keyed by position and overwritten when another holder binds the same position.
        holders.put(position, holder);

        if (playOnBind && currentPosition == position) {
            playOnBind = false;
            holder.videoView.start();
        }
    }

    public void resumeCurrent() {
        VideoViewHolder videoViewHolder = holders.get(currentPosition);
        if (videoViewHolder==null) return;
        // Seeks the active row back to the start; nothing here calls start.
        videoViewHolder.videoView.seekTo(0L);
    }

    /**
     * The position is recorded even when no holder is bound yet, so a later bind with playOnBind
     * set can start it.
     */
    public void playAt(int position) {
        this.currentPosition = position;
        VideoViewHolder videoViewHolder = holders.get(position);
        if (videoViewHolder==null) return;
        videoViewHolder.videoView.start();
    }

    public final void adjustAllScales(){
        adjustScale(0);
        adjustScale(1);
        adjustScale(2);
    }

    /**
     * Applies the same 0.25 tolerance as the size listener, using the size the player currently
     * reports.
     */
    public final void adjustScale(int index) {
        Size size = PlayerManager.getInstance(keyPrefix + index).getVideoSize();

        if (Math.abs(size.getWidth() *1.0/size.getHeight() - viewWidth *1.0/viewHeight) <= 0.25){
            PlayerManager.getInstance(keyPrefix + index).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
        }else {
            PlayerManager.getInstance(keyPrefix + index).setScaleMode(ScaleMode.DEFAULT);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder{

        public VideoView videoView;
        public PlayerControlView controlPanel;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.player);
        }
    }

    /**
     * Unlike the comment adapters, a null list is not accepted here.
     */
    public void setItems(List<CircleTheme> circleThemes) {
        items.clear();
        items.addAll(circleThemes);
        notifyDataSetChanged();
    }

    /**
     * Only the first theme with the id is incremented. Its bound control panel, if any, shows the
     * new count.
     */
    public void incrementComment(String id){
        for (CircleTheme item:items){
            if (item.getId().equals(id)) {
                item.setComment(item.getComment() + 1);
                VideoViewHolder videoViewHolder = holders.get(items.indexOf(item));
                if (videoViewHolder!=null){
                    videoViewHolder.controlPanel.setComment(item.getComment());
                }
                break;
            }
        }
    }

    /**
     * Every theme with the id is removed, not just the first.
     */
    public void removeItem(String id) {
        Iterator<CircleTheme> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(id)) {
                it.remove();
            }
        }

        // Positions shift after a removal, so all recorded holders are dropped. Example: 5 items
        // with current 4, remove one, and current is clamped to 3. An empty list gives -1.
        holders.clear();
        currentPosition = Math.min(currentPosition, items.size() - 1);
        playOnBind = true;
        notifyDataSetChanged();
        // Resumes at the same index, which now holds the following item, or at the new last item.
        // Playback starts once that position is rebound.
        playAt(currentPosition);
    }
}
