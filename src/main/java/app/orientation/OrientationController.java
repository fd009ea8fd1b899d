/*
 * Turns device tilt into player orientation changes for the player registered under playerKey.
 * enable starts an OrientationEventListener that acts only while system auto-rotate is on. It maps
 * each degree reading to toPortrait, toLandscape or toReverseLandscape, throttled through the
 * shared lastChangeTime. Those methods keep the current state in windowState as ActivityInfo
 * orientation constants and call the Listener on only some transitions, depending on whether the
 * VideoView is fullscreen. disable stops the sensor listener.
 */
package app.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;
import app.player2.PlayerUtils;

public class OrientationController {
    public OrientationEventListener orientationListener;
    public Listener listener;
    /**
     * Starts at 1, the value of SCREEN_ORIENTATION_PORTRAIT; enable overwrites it with the
     * orientation read through PlayerUtils.
     */
    public int windowState=1;
    /**
     * Holds the last value read from the system auto-rotate setting, where 0 means rotation is
     * locked and every sensor event is ignored. If the setting cannot be read, the previous value
     * is kept.
     */
    public int rotationSetting;
    public long lastChangeTime=0;
    public final String playerKey;

    public interface Listener{
        void onPortrait(VideoView view);
        void onLandscape(VideoView view);
        void onReverseLandscape(VideoView view);
    }

    public OrientationController(String playerKey) {
        this.playerKey = playerKey;
    }

    public final void toLandscape(){
        VideoView view = PlayerManager.getInstance(playerKey).getVideoView();
        if(view!=null){
            // Both landscape directions record SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so once in
            // that state neither toLandscape nor toReverseLandscape does anything until toPortrait
            // runs. Coming from portrait with a fullscreen view, only the state changes; otherwise
            // onLandscape fires only if the view is not fullscreen.
            if(windowState!=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
                if(windowState== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT&&view.getWindowType()== VideoView.WindowType.FULLSCREEN){
                    windowState=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }else {
                    windowState=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    if(view.getWindowType()!=VideoView.WindowType.FULLSCREEN && listener!=null){
                        listener.onLandscape(view);
                    }
                }
            }
        }
    }


    public final void toPortrait() {
        VideoView view = PlayerManager.getInstance(playerKey).getVideoView();
        if(view!=null){
            if(windowState!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                // Leaving LANDSCAPE or REVERSE_LANDSCAPE while the view is not fullscreen only
                // records portrait; any other prior state, including SENSOR_LANDSCAPE, records
                // portrait and also calls onPortrait.
                if((windowState== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE||windowState==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        &&view.getWindowType()!= VideoView.WindowType.FULLSCREEN){
                    windowState=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }else {
                    windowState=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    if(listener!=null){
                        listener.onPortrait(view);
                    }
                }
            }
        }
    }


    // Reverse landscape shares the sensor-landscape state value
    public final void toReverseLandscape(){
        VideoView view = PlayerManager.getInstance(playerKey).getVideoView();
        if(view!=null){
            if(windowState!=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
                if(windowState== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT&&view.getWindowType()== VideoView.WindowType.FULLSCREEN){
                    windowState=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }else {
                    windowState=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    if(view.getWindowType()!=VideoView.WindowType.FULLSCREEN && listener!=null){
                        listener.onReverseLandscape(view);
                    }
                }
            }
        }
    }

    public void disable(){
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener=null;
        }
    }

    public void enable(Context context, Listener listener) {
        this.listener=listener;
        orientationListener = new OrientationEventListener(context, 5) {
            @Override
            public void onOrientationChanged(int orientation) {
                try {
                    rotationSetting = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                if(rotationSetting!=0){
                    // Changes are throttled to at most one per second
                    if(orientation!=OrientationEventListener.ORIENTATION_UNKNOWN&&(orientation>=300||orientation<=30)&& System.currentTimeMillis()-lastChangeTime>1000){
                        toPortrait();
                        lastChangeTime= System.currentTimeMillis();
                    }else if (orientation>=260&&orientation<=280&& System.currentTimeMillis()-lastChangeTime>1000){
                        toLandscape();
                        lastChangeTime= System.currentTimeMillis();
                    }else if (orientation>=70&&orientation<=90&& System.currentTimeMillis()-lastChangeTime>1000){
                        toReverseLandscape();
                        lastChangeTime= System.currentTimeMillis();
                    }
                }
            }
        };
        // Syncs windowState with the orientation currently requested for the context before sensor
        // events start arriving.
        windowState=PlayerUtils.getRequestedOrientation(context);
        orientationListener.enable();
    }

    public void setOnOrientationChangeListener(Listener listener) {
        this.listener=listener;
    }
}
