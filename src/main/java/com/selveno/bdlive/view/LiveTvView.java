/*
 * Embeds a live stream player in a 16:9 view. play stops the current playback, stores the domain,
 * reads its m3u8 URL from the pull JSON, sets the cover, and then either pauses or starts
 * automatic playback depending on how much of the view is on screen. Playback goes through
 * requestAuth: the AuthObserver returns a token and key, a LiveStream is built around the current
 * time, and the callback either builds a new ExoPlayer (type 1) or resumes (type 2, the retry
 * path). All player calls go through PlayerManager under this view's instanceTag.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.live.presenter.AuthObserver;

import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LivePlayActivity;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import app.stream.LiveStream;

import app.util.DisplayUtils;
import app.player2.ScaleMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import toast.ToastUtil;
import playback.PlayerManager;
import app.player.PlayerBase;
import app.util2.ForegroundTracker;

public class LiveTvView extends RelativeLayout implements View.OnClickListener {


    private Context context;
    private VideoView videoView;
    /**
     * The random suffix gives each view its own PlayerManager entry, so two of these views do not
     * share a player.
     */
    private final String instanceTag = "LiveTvView" + UUID.randomUUID();
    private TVLiveControlPanel controlPanel;
    private Domain domain;
    /**
     * Null until a pull JSON with an m3u8 key is parsed; a failed parse keeps whatever value was
     * there before.
     */
    private String m3u8Url = null;
    private String authToken;
    private String authKey;
    private boolean autoPlayed = false;
    private LiveStream playInfo;
    private AuthObserver authLoader;
    /**
     * Type of the most recent requestAuth call, read by the shared auth callback: 1 builds a new
     * player, 2 resumes the current one.
     */
    private int authType;
    public LiveTvView(Context context) {
        this(context,null);
    }

    public LiveTvView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveTvView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public LiveTvView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.view_live_tv,this);
        scheduleHeightAdjust();
        videoView = findViewById(R.id.player);
        initControls();
        setOnClickListener(this);
    }

    private void setData(Domain domain){
        // Ignores a null view or domain, and a domain with the same id as the current one, so
        // playing the same domain again does not reparse or reset the cover.
        if(videoView == null || domain == null || (this.domain != null && domain.getId().equals(this.domain.getId()))){
            return;
        }
        this.domain = domain;
        try {
            // getPull must be a JSON string; a parse error or a missing m3u8 key throws
            // JSONException, which is caught here.
            JSONObject pullInfo = new JSONObject(domain.getPull());
            m3u8Url = pullInfo.getString("m3u8");
        }catch (JSONException ignored){

        }
        if(domain.getTypes() != 1){

        }
        // Cover order: back image first, then cover image, then a plain gray drawable; the flag
        // passed to the panel is true only when types is 2.
        if(domain.getBack() != null){
            controlPanel.updateCover(domain.getBack(),domain.getTypes() == 2 ? true : false);
        }else if(domain.getCover() != null){
            controlPanel.updateCover(domain.getCover(),domain.getTypes() == 2 ? true : false);
        }else{
            controlPanel.setCover(R.drawable.bg_gray);
        }
        // The domain's pull type is kept as this view's tag.
        setTag(domain.getPullType());
    }


    private void adjustHeight() {
        // keep a 16:9 aspect ratio
        int w = getWidth();
        // At density 3, a width of 1080 px is 360 dp, times 9/16 gives 202.5 dp, about 607 px; the
        // params are changed in place, so the new size applies when layout next runs.
        int h = DisplayUtils.dpToPx(context,DisplayUtils.pxToDp(context,w) * 9.0F / 16.0F);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = w;
        lp.height = h;
    }

    /**
     * Pauses when the view is partly off screen or autoPlayed is set; otherwise it tries to start
     * playback through autoPlay.
     */
    public void updatePlayback(){
        if(isPartlyHidden() || autoPlayed){
            pausePlayer();
        }else {
            autoPlay();
        }
    }

    public void pausePlayer(){
        PlayerManager.getInstance(instanceTag).pause();
    }

    /**
     * The PlayerManager entry, the control panel and the video view all use instanceTag, so they
     * address the same player. A retry from the panel goes to requestAuthAndPlay.
     */
    private void initControls(){
        PlayerManager.getInstance(instanceTag).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(instanceTag).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
        PlayerManager.getInstance(instanceTag).setOnRetryListener(this::requestAuthAndPlay);
        controlPanel = new TVLiveControlPanel(context,instanceTag);
        videoView.setName(instanceTag);
        videoView.setControlPanel(controlPanel);
    }

    /**
     * Retry path: asks for new auth with type 2, so success resumes the player and failure puts it
     * in the error state. It reads domain, so it needs a domain set by play.
     */
    private void requestAuthAndPlay(){
        requestAuth(domain.getId(),2);
    }

    /**
     * Posted so adjustHeight reads the width after layout instead of zero.
     */
    private void scheduleHeightAdjust(){
        post(this::adjustHeight);
    }

    /**
     * True when no part of the view is visible, or the visible rectangle is narrower or shorter
     * than the measured size; a 1080x607 view with only 1080x400 on screen counts as partly
     * hidden.
     */
    public boolean isPartlyHidden(){
        Rect rect = new Rect();
        return !getGlobalVisibleRect(rect) || rect.width() < getMeasuredWidth() || rect.height() < getMeasuredHeight();
    }

    /**
     * Does nothing without a domain or while ForegroundTracker reports isResumedOrPaused;
     * otherwise it asks for auth with type 1 so success builds a new player.
     */
    public void autoPlay(){
        if(domain == null || ForegroundTracker.getInstance().isResumedOrPaused()){
            return;
        }
        requestAuth(domain.getId(),1);
    }

    @Override
    public void onClick(View v) {
        if(domain == null){
            return;
        }
        // A tap opens the full play screen for the current domain, with 0 as the last argument.
        LivePlayActivity.launch(context,domain,0);
    }

    public void play(Domain domain,boolean byManual){
        // The player is stopped before any checks, so even a call that returns early leaves
        // playback stopped.
        PlayerManager.getInstance(instanceTag).stop();
        // Groups as (not manual and isResumedOrPaused) or null domain: a manual call goes past the
        // tracker check, but a null domain always returns.
        if(!byManual && ForegroundTracker.getInstance().isResumedOrPaused() || domain == null){
            return;
        }
        setData(domain);
        updatePlayback();
    }

    public void reset(){
        // Removes this view's PlayerManager entry under its own tag, leaving other views' players
        // alone.
        PlayerManager.destroy(instanceTag,getContext());
    }

    public void resumePlayer(){
        // With no player or a player without data, a new one is built; otherwise the existing
        // player is released and set up again with the new play URL and referrer.
        PlayerBase player = PlayerManager.getInstance(instanceTag).getPlayer();
        if(player == null || player.getData() == null){
           setupPlayer();
        }else {
            PlayerManager.getInstance(instanceTag).release();
            videoView.setUp(playInfo.getPlayUrl());
            player.setReferrer(authKey);
        }
    }

    private void setupPlayer(){
        // Releases the previous player first, then stops if no stream info exists yet, so nothing
        // starts without a completed auth.
        PlayerManager.getInstance(instanceTag).release();
        if(playInfo == null){
            return;
        }
        ExoPlayer player = new ExoPlayer(context,instanceTag);
        player.setReferrer(authKey);
        PlayerManager.getInstance(instanceTag).setPlayer(player);
        videoView.setUp(playInfo.getPlayUrl());
        videoView.start();
    }

    private void requestAuth(String domainId,int type){
        // A single observer is made on first use. Its callback reads the type of the latest call.
        if(authLoader == null){
            authLoader = new AuthObserver(context, null, new AuthObserver.AuthCallback() {
                @Override
                public void onAuthSuccess(String token, String authKey, String pullUrl, String passUrl, String rtmpUrl) {
                    LiveTvView.this.authKey = authKey;
                    LiveTvView.this.authToken = token;
                    // The stream window runs from one hour before to one hour after now, in
                    // seconds: at 1000000 it covers 996400 to 1003600.
                    long currentTime = System.currentTimeMillis() / 1000;
                    playInfo = new LiveStream(m3u8Url,currentTime - 3600,currentTime +3600,authToken);
                    if(authType == 1){
                        setupPlayer();
                    }else if(authType == 2){
                        resumePlayer();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // A failed retry puts the player in the error state; a failed automatic start
                    // shows a toast.
                    if(authType == 2){
                        PlayerManager.getInstance(instanceTag).setState(PlayerManager.PlayState.ERROR);
                    }else{
                        ToastUtil.show("获取鉴权码失败");
                    }
                }

                @Override
                public void finish() {

                }
            });
        }
        // Set just before the request because the single callback reads it when the answer
        // arrives; if a second request is made before the first answers, the first answer is
        // handled with the newer type.
        authType = type;
        authLoader.requestAuth(domainId);
    }

}
