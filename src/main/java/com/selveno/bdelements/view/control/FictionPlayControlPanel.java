/*
 * Drives a player control overlay that swaps the cover, loading, replay and error views by
 * playback state. It also shows a caption list that highlights and scrolls to the caption matching
 * playback time. setData parses and sorts the captions, then onProgressUpdate moves currentIndex
 * forward through that sorted list, refreshes the adapter so the row at currentIndex is restyled,
 * and scrolls the list to it. Replay resets the index to 0 and restarts the target. The error and
 * network prompts share errorView, and each call replaces its click listener.
 */
package com.selveno.bdelements.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.CaptionItem;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.JsonParserHolder;
import playback.AppConfig;
import playback.PlayerManager;
import listener.PlaybackCallback;

public class FictionPlayControlPanel extends AbsControlPanel {

    public CornerImageView coverView;
    public BaseImageView replayView;
    public RecyclerView captionView;
    public TextView errorView;
    public ProgressBar loadingView;
    public CaptionAdapter captionAdapter;
    public CenterLayoutManager layoutManager;
    /**
     * Index into captions of the highlighted row. It only moves forward in onProgressUpdate, and
     * replay resets it to 0.
     */
    public int currentIndex = 0;
    /**
     * Shared with CaptionAdapter. It is replaced wholesale by setData and must stay sorted by
     * start time for the forward search.
     */
    public List captions = new ArrayList<>();
    /**
     * These lookups only find views if the superclass constructor has already attached the layout
     * named by getResourceId.
     */
    public FictionPlayControlPanel(Context context, String url) {
        super(context, url);
        coverView = findViewById(R.id.cover);
        replayView = findViewById(R.id.re_play);
        captionView = findViewById(R.id.caption_view);
        errorView = findViewById(R.id.error_msg);
        loadingView = findViewById(R.id.loading);
        captionAdapter = new CaptionAdapter();
        layoutManager = new CenterLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        captionView.setAdapter(captionAdapter);
        captionView.setLayoutManager(layoutManager);
        // Replay taps go to this panel's onClick, which restarts playback.
        replayView.setOnClickListener(this);
    }

    @Override
    public void setStyle(int i) {

    }

    @Override
    public int getResourceId() {
        return R.layout.fiction_play_control;
    }

    @Override
    public void onProgressUpdate(int currentPosition, long duration, long playTime) {
        // The duration argument, in milliseconds, is truncated to whole seconds; 4999 ms becomes
        // 4.
        int seconds = (int) (duration / 1000L);
        int index = currentIndex;
        // 从当前字幕向后查找覆盖当前秒数的字幕
        while (index < captions.size()) {
            CaptionItem captionItem = (CaptionItem) captions.get(index);
            double start = captionItem.getStart();
            double time = seconds;

            // A caption matches when start < seconds <= end. A caption from 3 to 5 does not match
            // at 3 but does at 4 and 5; captions before currentIndex are never checked.
            if (!(start < time) || !(captionItem.getEnd() >= time)) {
                index++;
                continue;
            }

            // A different match updates the highlight and scrolls once, then returns. A match on
            // the current caption stops without work, and if nothing matches, currentIndex is
            // unchanged.
            if (index != currentIndex) {
                currentIndex = index;
                captionAdapter.notifyDataSetChanged();
                layoutManager.smoothScrollToPosition(captionView, new RecyclerView.State(), index);
                return;
            }

            break;
        }

    }

    @Override
    public void onIdle() {
        showViews(coverView);
        hideViews(loadingView, replayView);
    }

    @Override
    public void onLoading() {
        showViews(loadingView);
        hideViews(replayView, errorView);
    }

    @Override
    public void onClick(View view) {
        if (view == replayView) {
            replayView.setVisibility(GONE);
            // Restarts only when a target exists and the player for this name is not both playing
            // and active, so a tap during active playback only hides the button.
            if (target != null && (!PlayerManager.getInstance(name).isPlaying() || !PlayerManager.getInstance(name).isActive())) {
                currentIndex = 0;
                captionAdapter.notifyDataSetChanged();
                target.start();
                layoutManager.smoothScrollToPosition(captionView, new RecyclerView.State(), 0);
            }
        }
    }

    @Override
    public void onCompleted() {
        showViews(replayView);
        hideViews(loadingView, errorView);
    }

    @Override
    public void onPlaying() {
        hideViews(coverView, loadingView, errorView, replayView);
    }

    @Override
    public void onError() {
        errorView.setText("播放出错，点击重试");
        showViews(errorView);
        hideViews(replayView, loadingView);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (target != null) {
                    hideViews(errorView);
                    // A registered playback callback takes over the retry; otherwise the target is
                    // simply started again.
                    PlaybackCallback callback = PlayerManager.getInstance(name).getPlaybackCallback();
                    if (callback != null) {
                        callback.onRetry();
                    } else {
                        target.start();
                    }
                }
            }
        });
    }

    @Override
    public void onRelease() {
        errorView.setText("当前为非WiFi环境，点击继续播放");
        showViews(errorView);
        hideViews(replayView, loadingView);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the process-wide mobile-network check before starting, so later playback
                // is not held for the non-WiFi prompt again.
                AppConfig.checkMobileNetwork = false;
                if (target != null) {
                    hideViews(errorView);
                    target.start();
                }
            }
        });
    }

    public void setData(String data) {
        // The JSON is read as a list of CaptionItem and sorted by CaptionItem's own ordering,
        // which the forward scan in onProgressUpdate relies on. currentIndex is not reset here.
        captions = (List) JsonParserHolder.getInstance().getParser().fromJson(data, new TypeToken<List<CaptionItem>>() {}.getType());
        // 排序
        Collections.sort(captions);
        captionAdapter.notifyDataSetChanged();
    }

    public class CaptionAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public CaptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.caption_item, parent, false);
            return new FictionPlayControlPanel.CaptionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            bindCaption((CaptionViewHolder) holder, i);
        }

        public void bindCaption(CaptionViewHolder holder, int position) {
            CaptionItem captionItem = (CaptionItem) captions.get(position);
            holder.captionText.setText(captionItem.getText());
            // The caption at currentIndex is drawn black at size 18, and all others
            // semi-transparent black at 16; notifyDataSetChanged rebinds every row so the old
            // highlight is cleared.
            if (position == currentIndex) {
                holder.captionText.setTextColor(Color.BLACK);
                holder.captionText.setTextSize(18);
            } else {
                holder.captionText.setTextColor(Color.parseColor("#88000000"));
                holder.captionText.setTextSize(16);
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, which the JSON parser can return for empty input.
            if (captions == null) {
                return 0;
            }
            return captions.size();
        }
    }

    public static class CaptionViewHolder extends RecyclerView.ViewHolder {
        public TextView captionText;

        public CaptionViewHolder(@NonNull View itemView) {
            super(itemView);
            captionText = itemView.findViewById(R.id.caption);
        }
    }
}
