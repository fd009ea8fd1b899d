/*
 * Plays a video inside a 16:9 box. Input comes either from a single-video config, which shows a
 * cover and a play button, or from a list config, whose first entry starts at once and whose
 * horizontal list switches videos. All player calls go through PlayerManager.getInstance(tag), and
 * every instance passes the same tag, the class name. preparePlayer builds the control panel and
 * then calls playVideo, which releases the previous player, installs a new ExoPlayer and starts
 * the URL. So playVideo needs controlPanel to exist first. Playback stops when the window becomes
 * invisible or gone.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.DigitalHListAdapter;
import com.selveno.bdelements.entity.HorizontalDigital;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

import java.util.ArrayList;
import java.util.List;

import orientation.OrientationChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import image.ImageLoader;

public class DigitalVideoView extends LinearLayout {

    public RelativeLayout videoContainer;
    public VideoView player;
    public RelativeLayout videoCover;
    public TextView title;
    public LinearLayout list;
    public ImageView cover;
    public ImageView playButton;
    public DigitalHListView hList;

    // config json
    public String config;
    /**
     * Rebuilt from scratch by setListConfig and handed to hList together with a click callback.
     */
    public List<HorizontalDigital> items;
    /**
     * The URL preparePlayer plays; set from the config's video key or from the first list entry.
     */
    public String videoUrl;
    public String coverUrl;
    public String videoTitle;

    /**
     * The same string for every instance, used both as the PlayerManager key and as the player's
     * name.
     */
    public String tag = DigitalVideoView.class.getName();
    /**
     * Null until preparePlayer runs; playVideo dereferences it.
     */
    public LiveControlPanel controlPanel;

    public String getConfig() {
        return config;
    }

    public TextView getTitle() {
        return title;
    }

    public VideoView getPlayer() {
        return player;
    }

    public DigitalHListView getDigitalHListView() {
        return hList;
    }

    public void hideList() {
        list.setVisibility(GONE);
    }

    public DigitalVideoView(Context context) {
        super(context);
        initView(context);
    }

    public DigitalVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DigitalVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The height is set in a posted runnable because the container's width is still zero before
     * the first layout pass; a width of 1080 px gives 1080 * 9 / 16 = 607 with integer division.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_digital_video, this);
        player = findViewById(R.id.player);
        playButton = findViewById(R.id.play_btn);
        title = findViewById(R.id.title);
        hList = findViewById(R.id.digital_hlist);
        list = findViewById(R.id.list);
        cover = findViewById(R.id.cover);
        videoCover = findViewById(R.id.video_cover);
        videoContainer = findViewById(R.id.video_container);

        post(new Runnable() {
            @Override
            public void run() {
                videoContainer.getLayoutParams().height = videoContainer.getWidth() * 9 / 16;
            }
        });
        // Swaps the cover for the player before preparing, so the video surface is visible when
        // playback starts.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCover.setVisibility(GONE);
                player.setVisibility(VISIBLE);
                preparePlayer();
            }
        });
    }

    /**
     * Only INVISIBLE and GONE stop playback; becoming VISIBLE again does not restart it.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == INVISIBLE || visibility == GONE) {
            stopPlayer();
        }
    }

    /**
     * Sets orientation handling and the control panel on the shared manager, then plays videoUrl;
     * the panel must be built before playVideo uses it.
     */
    public final void preparePlayer() {
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(new OrientationChangeListener());
        PlayerManager.getInstance(tag).setAutoRotate(true);
        controlPanel = new LiveControlPanel(getContext(), tag);
        controlPanel.hideProjectionButton();
        controlPanel.hideBackButton();

        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });
        player.setName(tag);
        playVideo(videoUrl);
    }

    public void stopPlayer() {
        PlayerManager.getInstance(tag).stop();
    }

    /**
     * Releasing before setPlayer frees the previous player, so a list click replaces the current
     * video rather than running a second one. Looping is turned off and the panel's max is set to
     * 100.
     */
    public final void playVideo(String videoUrl) {
        controlPanel.setLiveMode(false);
        PlayerManager.getInstance(tag).release();
        ExoPlayer exoPlayer = new ExoPlayer(getContext(), tag);
        exoPlayer.setReferrer(null);
        PlayerManager.getInstance(tag).setPlayer(exoPlayer);
        PlayerManager.getInstance(tag).setLooping(false);
        controlPanel.setMax(100L);
        player.setControlPanel(controlPanel);

        player.setUp(videoUrl);
        player.start();
    }

    /**
     * Requires the keys cover, vtitle and video; getString throws on a missing key, so the steps
     * after it are skipped and only a stack trace is printed. Playback does not start here, only
     * the cover is shown.
     */
    public void setConfig(String config) {
        this.config = config;
        try {
            JSONObject object = new JSONObject(config);
            coverUrl = object.getString("cover");
            videoTitle = object.getString("vtitle");
            videoUrl = object.getString("video");
            title.setText(videoTitle);
            player.setVisibility(GONE);
            videoCover.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), coverUrl, cover,
                    com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any JSONException is swallowed without output. If an entry fails midway, items keeps the
     * entries parsed so far and hList and the title are not set.
     */
    public void setListConfig(String config) {
        this.config = config;
        items = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(config);
            videoTitle = object.getString("etitle");
            JSONArray data = object.getJSONArray("list");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                HorizontalDigital digital = new HorizontalDigital();
                digital.setUrl(item.getString("video"));
                // The first entry is prepared inside the loop, so playback starts before the
                // remaining entries are parsed.
                if (i == 0) {
                    videoUrl = item.getString("video");
                    preparePlayer();
                }
                digital.setTitle(item.getString("vtitle"));
                digital.setCover(item.getString("cover"));
                items.add(digital);
            }
            hList.setData(items, new DigitalHListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String url) {
                    playVideo(url);
                }
            });
            title.setText(videoTitle);
        } catch (JSONException e) {
        }
    }
}
