/*
 * Shows a circle theme's author, text, address and like/comment/collect/follow state over a video,
 * and keeps the seek bar in step with the player. init looks up the views, starts two async loads
 * of integral configs and builds an ActionManager whose callbacks update the views and the shared
 * theme object. bindTheme relies on those views and fills them from a CircleTheme, keeping its id
 * and column for later actions. Clicks go to ActionManager toggles, a reused comment dialog or a
 * delete confirmation, and a finished delete reaches the host through DeleteListener. While the
 * user drags the bar, playback pauses and progress updates are held back; on release it resumes
 * and seeks.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.CircleImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import app.hooks.RouteDispatcher;
import app.circle.ActionManager;
import app.net.ApiConfig;
import app.player.PlayerBase;
import app.session.AppConfig;
import model.TextToggle;
import event.FollowEvent;
import playback.PlayerManager;
import integral.IntegralReporter;
import toast.ToastUtil;
import image.ImageLoader;

//自定义播放器UI插件
public class PlayerControlView extends AbsControlPanel {

    private RelativeLayout likeLayout,commentLayout,collectLayout,deleteLayout;
    private TextView likeText,commentText,collectText,followText,contentText;
    private ImageView collectImage;
    private CommentReplyView commentDialog = null;
    private SeekBar progressBar;
    private TextView nameText,addressText;
    private CircleImageView headImage;



    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; updateProgress then leaves
     * the thumb alone so player events don't fight the drag.
     */
    private boolean seeking = false;
    /**
     * Last positions reported through onInfo, in the same units as max, which updateProgress uses
     * as the bar's range.
     */
    private int currentPosition = 0;
    private int bufferedPosition = 0;

    /**
     * Copied from the bound theme and passed to every ActionManager call and to the comment
     * dialog.
     */
    private String themeId,divisionColumn;

    private CircleTheme theme;
    private Context context;

    /**
     * Integral configs from init's loads; they stay null until a load succeeds, and reporting is
     * skipped while null.
     */
    private List likeIntegrals,followIntegrals;

    public PlayerControlView(Context context, String name) {
        super(context, name);
    }

    /**
     * Shows the raw number, unlike bindTheme, which abbreviates through formatCount.
     */
    public void setComment(int num){
        commentText.setText(""+num);
    }

    public void bindTheme(CircleTheme theme,DeleteListener listener){
        this.themeId = theme.getId();
        this.divisionColumn = theme.getDivcol();
        this.theme = theme;
        this.deleteListener = listener;

        // The theme marks each flag with 1; any other value leaves the view unselected.
        likeLayout.setSelected(theme.getMyLike()==1);
        collectLayout.setSelected(theme.getCollection()==1);
        likeText.setText(formatCount(theme.getLikes()));
        commentText.setText(formatCount(theme.getComment()));
        followText.setSelected(theme.getFollow()==1);
        // The label follows the selected state set just above, so both must be set in this order.
        followText.setText(followText.isSelected()?"已关注":"关注");
        // Only the author may delete the theme
        deleteLayout.setVisibility(theme.getUserId().equals(ApiConfig.getInstance().getPublicKey())?View.VISIBLE:View.GONE);
        ImageLoader.load(context,theme.getUserPhoto(),headImage);

        nameText.setText(theme.getUserName());
        contentText.setText(theme.getContent());
        // A null or empty address hides the line entirely, not just its text.
        if(TextUtils.isEmpty(theme.getAddress())){
            addressText.setVisibility(GONE);
        }else{
            addressText.setVisibility(VISIBLE);
            addressText.setText(theme.getAddress());
        }

    }

    /**
     * Thresholds are strict and DecimalFormat keeps one decimal: 1500 gives "1.5k", 10000 gives
     * "10.0k" (not above 10000), 12345 gives "1.2w", and 1000 stays "1000".
     */
    private String formatCount(int count){
        NumberFormat format = new DecimalFormat("0.0");
        if (count > 10000){
            return format.format(count/10000d) + "w";
        }else if(count > 1000) {
            return format.format(count / 1000d) + "k";
        }else{
            return String.valueOf(count);
        }
    }


    /**
     * On a current-position event the max is re-read from the player's duration; every event,
     * including other codes, ends in updateProgress.
     */
    private void handlePlayerInfo(InfoBean info){
        if(info.getCode() == InfoCode.BufferedPosition){
            bufferedPosition = (int)info.getExtraValue();
        }else if(info.getCode() == InfoCode.CurrentPosition){
            PlayerBase player = PlayerManager.getInstance(name).getPlayer();
            currentPosition = (int)info.getExtraValue();
            max = player.getDuration();
            // Clamp the position to the current duration
            if(currentPosition > max) currentPosition = (int) max;
        }
        updateProgress();
    }

    /**
     * The max is applied even while seeking, so a changed duration still rescales the bar under
     * the user's thumb.
     */
    private void updateProgress(){
        progressBar.setMax((int) max);
        if(seeking) return;
        progressBar.setSecondaryProgress(bufferedPosition);
        progressBar.setProgress(currentPosition);
    }



    @Override
    public void setStyle(int style) {

    }

    @Override
    public void init(Context context, String instanceName) {
        super.init( context, instanceName);
        this.context = context;


        likeLayout =  findViewById(R.id.like);
        likeText =  findViewById(R.id.like_txt);
        commentLayout = findViewById(R.id.com);
        commentText = findViewById(R.id.com_txt);
        collectLayout = findViewById(R.id.star);
        collectImage = findViewById(R.id.star_img);
        collectText =  findViewById(R.id.star_txt);
        deleteLayout=findViewById(R.id.del);
        followText =  findViewById(R.id.guanzhu);
        headImage = findViewById(R.id.head_img);
        nameText = findViewById(R.id.name);
        contentText = findViewById(R.id.content);
        progressBar =  findViewById(R.id.progress);
        addressText= findViewById(R.id.address);

        // Both loads are asynchronous; onError leaves the field null, so likes and follows just
        // report nothing.
        ListLoader loader = new ListLoader(context);

        loader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onLoaded(List list) {
                likeIntegrals = list;
            }
        });

        loader.loadList(9, new ListLoader.LoadCallback() {


            @Override
            public void onError() {

            }

            @Override
            public void onLoaded(List list) {
                followIntegrals = list;
            }
        });


        // Views change only in these callbacks, after ActionManager reports a result, not when the
        // user taps; error just shows the message.
        actionManager = new ActionManager(context, new ActionManager.ActionCallback() {


            @Override
            public void error(int code, String msg) {

                ToastUtil.show(msg);
            }

            // Updates the bound theme in place: sets the like flag and moves the count by one. The
            // label gets the plain count, so 1500 abbreviated as "1.5k" becomes "1501". Then it
            // posts a TextToggle and reports each loaded like config with the theme id and column.
            @Override
            public void onLike(String id, String divcol,boolean isLike) {
                ToastUtil.show(isLike?"点赞成功":"取消点赞");
                likeLayout.setSelected(isLike);
                int myLike = isLike?1:0;
                theme.setMyLike(myLike);
                int count = theme.getLikes();
                count = isLike? count+1:count-1;
                theme.setLikes(count);

                likeText.setText(String.valueOf(count));
                org.greenrobot.eventbus.EventBus.getDefault().post(new TextToggle(isLike,id));
                if(likeIntegrals!=null){
                    if(likeIntegrals.size()>0){
                        for (IntegralConfig config:(List<IntegralConfig>) likeIntegrals){
                            IntegralReporter.report(context,config.getId(),id,divcol);
                        }

                    }
                }


            }

            // Only the views change here; the bound theme's collection flag is left as it was.
            @Override
            public void onCollect(String id, boolean isCollect) {
                ToastUtil.show(isCollect?"收藏成功":"取消收藏");
                collectLayout.setSelected(isCollect);
                collectImage.setSelected(isCollect);
            }

            // A FollowEvent carrying the current time is posted on both follow and unfollow, but
            // integrals are reported only when following.
            @Override
            public void onFollow(String userId, boolean isFollow) {
                followText.setText(isFollow?"已关注":"关注");
                followText.setSelected(isFollow);
                org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent(userId,System.currentTimeMillis()));
                if(isFollow){
                    if(followIntegrals!=null){
                        for (IntegralConfig config:(List<IntegralConfig>) followIntegrals){
                            IntegralReporter.report(context,config.getId(),userId,null);
                        }

                    }
                }
            }

            // Forwards the deleted id to the host; with no listener, only the toast appears.
            @Override
            public void onDelete(String id) {
                ToastUtil.show("删除成功");
                if(deleteListener!=null){
                    deleteListener.onDeleted(id);
                }
            }
        });

        // All five targets share the onClick below, which tells them apart by identity.
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        followText.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * A zero percent leaves the secondary progress unchanged.
     */
    @Override
    public void onBufferProgress(int percent) {

        if(percent!=0){
            progressBar.setSecondaryProgress(percent);
        }

    }

    @Override
    public int getResourceId() {
        return R.layout.circle_player_view_bottom;
    }

    /**
     * The base class sees the event first, then the bar is updated from it.
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        super.onInfo(infoBean);
        handlePlayerInfo(infoBean);
    }

    private ActionManager actionManager;

    private DeleteListener deleteListener;

    /**
     * Notified with the theme id after the server confirms a delete.
     */
    public interface DeleteListener{
        void onDeleted(String themeId);
    }

    /**
     * Queued with post so the bar is touched on the UI thread; progress is set before max and
     * ignores the seeking flag.
     */
    @Override
    public void onProgressUpdate(int percent, long position, long duration) {

        post(new Runnable() {
            @Override
            public void run() {
            progressBar.setProgress((int)position);
            progressBar.setMax((int)duration);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==likeLayout){
            // Asks for the opposite of the current selection; the view flips only when onLike
            // answers.
            actionManager.toggleLike(themeId,divisionColumn,!likeLayout.isSelected());
        }else if(v==commentLayout){


            // When AppConfig reports not connected, the home page opens instead of the comments.
            if (!AppConfig.getInstance(context).isConnected()) {
                RouteDispatcher.openHomePage(context);

                return;
            }
            // The dialog is built once and reused; comments are reloaded on every tap, and show is
            // skipped if it is already open.
            if(commentDialog==null){
                commentDialog = new CommentReplyView(context);
            }
            commentDialog.loadComments(themeId,divisionColumn);
            if(!commentDialog.isShowing()){
                commentDialog.show();
            }


        }else if(v==collectLayout){
            actionManager.toggleCollect(themeId,divisionColumn,!collectLayout.isSelected());


        }else if(v==deleteLayout){
            // The delete request goes out only from the confirm button; cancel does nothing.
            new MyAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("确定删除该内容？")
                    .setConfirmButton("删除", new OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            actionManager.deleteTheme(themeId,divisionColumn);
                        }
                    })
                    .setCancelButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View button) {

                        }
                    })
                    .create().show();

        }else if(v==followText){
            // Follows the theme's author, not the current user, and requests the opposite of the
            // shown state.
            actionManager.toggleFollow(theme.getUserId(),!followText.isSelected());

        }
    }




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Pausing first keeps the position still while the thumb is dragged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        PlayerManager.getInstance(name).pause();
        // Keep the parent views from intercepting the drag while seeking
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);

            parent = parent.getParent();
        }
    }

    /**
     * Resumes before seeking; the seek is sent only in PLAYING or PAUSED state, using the thumb
     * value, which shares its units with the player's duration.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        PlayerManager.getInstance(name).resume();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);

            parent = parent.getParent();
        }

        if(PlayerManager.getInstance(name).getState() == PlayerManager.PlayState.PLAYING
                || PlayerManager.getInstance(name).getState() == PlayerManager.PlayState.PAUSED){

            long position = seekBar.getProgress();
            PlayerManager.getInstance(name).seekTo(position);

        }
    }

}
