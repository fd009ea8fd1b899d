/*
 * Process-wide holder for share settings and a share image, created lazily by double-checked
 * locking on a volatile field. setShareData stores a flag and a bitmap and installs a MissionHub
 * sink that routes its two navigation requests to the invite and mission screens.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;

import app.hooks.MissionHub;

import com.selveno.bdintegral.activity.InviteActivity;
import com.selveno.bdintegral.activity.MissionActivity;

/**
 * 分享封装.
 */
public class ShareManager {
    public static volatile ShareManager instance;
    /**
     * Both flags start as true until setShareData is called.
     */
    public boolean inviteEnabled = true;
    public boolean missionEnabled = true;
    public Bitmap bitmap;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The flags argument sets only inviteEnabled. The missionEnabled field keeps its initial true
     * because nothing here changes it.
     */
    public void setShareData(boolean flags, Bitmap bitmap) {
        this.inviteEnabled = flags;
        this.bitmap = bitmap;
        // Each call registers a new sink. openMissionList opens InviteActivity, and
        // openMissionDetail opens MissionActivity.
        MissionHub.getInstance().setSink(new MissionHub.MissionSink() {
            @Override
            public void openMissionList(Context context) {
                InviteActivity.start(context);
            }

            @Override
            public void openMissionDetail(Context context) {
                MissionActivity.start(context);
            }
        });
    }

    public boolean isMissionEnabled() {
        return missionEnabled;
    }

    public boolean isInviteEnabled() {
        return inviteEnabled;
    }
}
