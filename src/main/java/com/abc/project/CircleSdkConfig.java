/*
 * Central setup and shared state for the circle module. init(application, callBack) stores the
 * application and the host's callback. It then starts the UI, image and video helpers, loads the
 * first stored user, and registers a music-list provider backed by GankDataRepository. It also
 * registers the navigation handlers that CircleIntent uses. Afterwards the getters serve the
 * callback, token and user fields, while share texts and edit limits are static values. init must
 * run before getApplication, getToken or any navigation.
 */
package com.abc.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import archeryc.douyinvideolist.Play2Activity;

import cn.com.mivetia.bdy.basic.CircleIntent;
import cn.com.mivetia.bdy.basic.common.tools.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;

import com.abc.project.activity.CircleInvitationThemeListActivity;
import com.abc.project.activity.CircleThemeListActivity;
import com.abc.project.activity.LocalCircleDetailsActivity;
import com.abc.project.helper.ImageHelper;
import com.abc.project.http.entities.MusicBean;
import com.abc.project.http.entities.MusicResponseData;
import com.abc.project.http.repository.BaseResponseObserver;
import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.http.repository.OnGetDataListener;
import com.aliyun.svideo.base.http.HttpCallback;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.example.alproject.AlControlHelper;
import com.example.alproject.MusicCallBack;
import com.xuexiang.xui.XUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleSdkConfig {
    /**
     * Nothing in this class assigns it again, so isLoginEnable always returns true.
     */
    private static boolean loginEnable = true;
    private static Application instance;
    /**
     * The first user row from the local database, or null when none was loaded; the user getters
     * then return empty strings.
     */
    private User user;
    private CircleSdkConfig() {
    }
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static CircleSdkConfig singleton;
    private static CallBack callBack;
    public static CircleSdkConfig getInstance() {
        if (singleton == null) {
            synchronized (CircleSdkConfig.class) {
                if (singleton == null) {
                    singleton = new CircleSdkConfig();
                }
            }
        }
        return singleton;
    }
    public void init(Application application, CallBack callBack){
        // Both are static, so every caller of the singleton sees the same application and
        // callback.
        instance = application;
        CircleSdkConfig.callBack = callBack;
        init();
    }
    private void init() {//用于工具的一些初始化
        XUI.init(instance); //初始化UI框架
        XUI.debug(false);  //关闭UI框架调试日志
        ImageHelper.init(instance);
        List<User> users = UserDaoOpe.queryAll(instance.getApplicationContext());
        // Only the first row is used; with a null or empty result, user keeps its previous value.
        if(users!=null&&users.size()>0){
            user = users.get(0);
        }
        AlControlHelper.init(instance.getApplicationContext(),"Aliyun Video Client","com.aliyun.alivcsolution","1.0",1L);
        basicIntent();
        AlControlHelper.setMusicCallBack(new MusicCallBack() {
            @Override
            public void getMusicList(final HttpCallback<List<MusicFileBean>> callback) {
                // Fetches on the io scheduler and delivers results to the callback on the main
                // thread.
                GankDataRepository.getMusics()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .safeSubscribe(new BaseResponseObserver<MusicResponseData>(new OnGetDataListener<MusicResponseData>() {
                            @Override
                            public void success(MusicResponseData response) {
                                List<MusicFileBean> musicList = new ArrayList<>();
                                List<MusicBean> musics = response.getData();
                                // Each MusicBean becomes a MusicFileBean built from its name, url
                                // and photo, with an empty string as the second argument.
                                for(int i=0;i<musics.size();i++){
                                    MusicBean musicBean = musics.get(i);
                                    musicList.add(new MusicFileBean(musicBean.getName(),"",musicBean.getUrl(),musicBean.getPhoto()));
                                }
                                callback.onSuccess(musicList);
                            }

                            @Override
                            public void fail(MusicResponseData response, String failMessage) {
                                // A failed request is still passed to onSuccess, with an empty
                                // list, so callers receive a list in both cases.
                                callback.onSuccess(new ArrayList<>());
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                        }));
            }
        });
    }
    public CallBack getCallBack() {
        return callBack;
    }
    public Application getApplication() {
        return instance;
    }
    public String getToken(){
        // Reads the token through TokenUtil on each call, which needs init to have stored the
        // application first.
        return TokenUtil.getToken(instance.getApplicationContext());
    }
    public String getUserPhoto(){
        // This getter and the two below return an empty string when no user was loaded during
        // init.
        return user==null?"":user.getPhoto();
    }
    public String getUserName(){
        return user==null?"":user.getName();
    }
    public String getUserId(){
        return user==null?"":user.getId();
    }
    public String getWxApiId(){
        return "YOUR_WX_APP_ID";
    }
    public boolean isLoginEnable() {
        return loginEnable;
    }
    private static String userId;
    private static String userName;
    private static String userPhoto;
    private static String token;
    private static String wxApiId;
    private static int long_edit_num = 100;
    private static int srot_edit_num = 30;

    private static String shareUrl = "http://www.baidu.com";
    private static String shareTitle = "分享标题";
    private static String shareContent = "分享内容";

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String shareUrl) {
        CircleSdkConfig.shareUrl = shareUrl;
    }

    public static String getShareTitle() {
        return shareTitle;
    }

    public static void setShareTitle(String shareTitle) {
        CircleSdkConfig.shareTitle = shareTitle;
    }

    public static String getShareContent() {
        return shareContent;
    }

    public static void setShareContent(String shareContent) {
        CircleSdkConfig.shareContent = shareContent;
    }

    /**
     * Implemented by the host app and passed to init. The module calls back for login, opening a
     * user's homepage, an expired token and opening a link.
     */
    public interface CallBack{
        void doLogin(Context context);
        void jumpToPersonalHomepage(String targetUserId,Context context);
        void tokenExpired(Context context);
        void jumpToOtherPageByLink(String link, Context context);
    }

    private void basicIntent(){
        CircleIntent.getInstance().setCircleCallback(new CircleIntent.CircleCallback() {
            @Override
            public void jumpToCircle(Activity activity,String circleId, String type) {
                // Types 1 and 2 open the theme list and type 0 opens the invitation theme list;
                // any other type, null included, starts nothing. Both screens receive the circle
                // id as INTENT_REQUEST_ID.
                if(TextUtils.equals("1",type)||TextUtils.equals("2",type)){
                    Intent intentTheme =  new Intent(activity, CircleThemeListActivity.class);
                    intentTheme.putExtra("INTENT_REQUEST_ID", circleId);
                    activity.startActivity(intentTheme);
                }else if(TextUtils.equals("0",type)){
                    Intent intentTheme =  new Intent(activity, CircleInvitationThemeListActivity.class);
                    intentTheme.putExtra("INTENT_REQUEST_ID", circleId);
                    activity.startActivity(intentTheme);
                }
            }

            @Override
            public void jumpToCircleArt(Activity activity, String id, String divcol, String type, String link) {
                // Types 0 and 1 open the local details screen with the id and divcol. Every other
                // type, null included, plays the link in Play2Activity with the id and a null last
                // argument.
                if(TextUtils.equals("0",type)||TextUtils.equals("1",type)){
                    Intent intentDetails =  new Intent(activity,LocalCircleDetailsActivity.class);
                    intentDetails.putExtra("INTENT_REQUEST_ID", id);
                    intentDetails.putExtra("INTENT_REQUEST_DIVCOL", divcol);
                    activity.startActivity(intentDetails);
                }else{
                    Play2Activity.start(activity,link,id,null);
                }
            }
        });
    }


    /**
     * Returns the static default of 100, since nothing in this class changes it.
     */
    public static int getLong_edit_num() {
        return long_edit_num;
    }

    public static int getSrot_edit_num() {
        return 50;
    }
}
