/*
 * Keeps the signed-in user's session in one process-wide instance: it checks whether the session
 * is still valid, loads and saves the user, connects the login socket and clears state on logout.
 * checkLogin asks the server about the current public key. An answer naming another device logs
 * out and shows a kicked-out dialog; otherwise loadUser refreshes the saved user and syncUserData
 * connects the socket. reset registers a view factory, a follow-state bind listener and the
 * navigation sink, which picks login screens from loginType and loginAllowed. Both presenters are
 * created on first use and then reused.
 */
package app.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util2.DeviceInfo2;
import app.callback.ObjectCallback;
import app.login.CheckLoginPresenter;
import app.login.LoginSocketManager;
import app.login.LogoutPresenter;
import app.login.UserPresenter;
import app.hooks.NavHub;
import app.net.ApiConfig;
import app.startup.PrivacyPrefs;
import app.session.ActivityStack;
import app.session.AppConfig;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.activity.AccountAndSaveActivity;
import com.selveno.bdprofile.activity.LoginActivity2;
import com.selveno.bdprofile.activity.LoginPwdActivity;
import com.selveno.bdprofile.activity.UserPasswordEditActivity;
import com.selveno.bdprofile.activity.UserPhoneEditActivity;
import com.selveno.bdprofile.activity.UserProfileActivity;
import com.selveno.bdprofile.entity.CheckLogin;
import com.selveno.bdprofile.view.UserCommendView;

import org.greenrobot.eventbus.EventBus;

import event.FollowEvent;

import event.UserInfoUpdateEvent;

import ui.builder.ViewRegistry;

import toast.ToastUtil;

public class UserManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public volatile static UserManager instance;
    public UserPresenter userInfoRequest;
    public CheckLoginPresenter loginCheckRequest;
    public boolean loaded, dirty;
    /**
     * A value of 1 routes logins to LoginActivity2; any other value, including the default 0,
     * routes to the password login screen.
     */
    public int loginType = 0;
    /**
     * When false, navigateProfile falls back to the password login even if loginType is 1.
     */
    public boolean loginAllowed = true;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void onStart(Context context) {
    }

    public boolean isReady(Context context) {
        return false;
    }

    /**
     * Sends a login check for the current public key. The presenter and its callback are built on
     * the first call only, so later calls reuse the context captured then.
     */
    public void checkLogin(final Context context) {
        if (loginCheckRequest == null) {
            loginCheckRequest = new CheckLoginPresenter(context, null, new ObjectCallback() {
                @Override
                public void finish() {

                }

                @Override
                public void onResult(Object o) {
                    handleCheckLogin((CheckLogin) o);
                }

                // Errors are ignored, so a failed check leaves the local session as it is and
                // loads nothing.
                @Override
                public void error(int code, String msg) {
                }

                // The session is dropped only when all three hold: the server reports a login, its
                // user id equals the current public key, and the decrypted device id differs from
                // this device's id. Any other answer keeps the session.
                public void handleCheckLogin(CheckLogin check) {
                    // Same user logged in on another device: drop the local session
                    if (check.getHave() && check.getUserId().equals(ApiConfig.getInstance().getPublicKey())
                            && !RSAUtil.decrypt(check.getDevice()).equals(DeviceInfo2.getDeviceUniqueId(context, false))) {
                        // Local state is cleared before the dialog is posted, so the kicked-out
                        // dialog appears with the session already gone.
                        logout(context);
                        refreshActivity();
                        return;
                    }
                    // syncUserData reads the saved user right away, while loadUser only updates it
                    // when its request answers, so syncing uses the user saved before this
                    // refresh.
                    loadUser(context);
                    syncUserData(context);
                }
            });
        }
        loginCheckRequest.checkLogin(ApiConfig.getInstance().getPublicKey());
    }

    public void onStop(Context context) {

    }

    /**
     * Counterpart of the connect made in syncUserData.
     */
    public void stopSession(Context context) {
        LoginSocketManager.getInstance(context).disconnect();
    }

    /**
     * Clears loaded and registers the view factory, bind listener and navigation sink again.
     */
    public void reset() {
        this.loaded = false;
        registerViews();
        registerLoginHandler();
    }

    public final void registerViews() {
        ViewRegistry.getInstance().setItemFactory(new ViewRegistry.ItemFactory() {
            @Override
            public View createItemView(Element element, Activity context) {
                return new UserCommendView(context, element);
            }
        });
        ViewRegistry.getInstance().addBindListener(new ViewRegistry.BindListener() {
            @Override
            public void onBind(Object data, View view) {
                // Only a FollowEvent bound to a UserCommendView whose element type is 10 updates
                // follow state; every other pair is ignored.
                if (data instanceof FollowEvent && view instanceof UserCommendView) {
                    UserCommendView userCommendView = (UserCommendView)view;
                    if (userCommendView.getElementType() == 10) {
                        FollowEvent event = (FollowEvent) data;
                        userCommendView.updateFollowState(event.getUserId(), event.getFollowState());
                    }
                }
            }
        });
    }

    public final void registerLoginHandler() {
        NavHub.getInstance().setSink(new NavHub.NavSink() {
            @Override
            public void navigateActivity(Activity activity) {
                // Without privacy agreement no login screen opens: a BaseActivity gets the
                // agreement dialog, any other activity gets nothing.
                if (!PrivacyPrefs.isPrivacyAgreed(activity)){
                    if (activity instanceof BaseActivity){
                        ((BaseActivity)activity).showAgreementDialog();
                    }
                    return;
                }
                if (UserManager.getLoginType(UserManager.this) == 1) {
                    LoginActivity2.launch(activity);
                } else {
                    LoginPwdActivity.start(activity);
                }
            }

            @Override
            public void navigateSearch(Context context) {
                // Runs a logout request and shows a toast, a fixed message on success or the
                // server's message on error.
                LogoutPresenter logoutPresenter = new LogoutPresenter(context, null, new LogoutPresenter.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.show("\u5df2\u9000\u51fa\u767b\u5f55");
                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.show(msg);
                    }
                });
                logoutPresenter.logout();
            }

            @Override
            public void navigateFragment(Fragment fragment) {
                // A fragment with no activity cannot start a screen, so nothing happens. Past this
                // check the fragment must be a BaseFragment, or the cast fails.
                if (fragment.getActivity() == null) {
                    return;
                }
                if (UserManager.getLoginType(UserManager.this) == 1) {
                    LoginActivity2.launchForResult((BaseFragment) fragment, null);
                } else {
                    LoginPwdActivity.start((BaseFragment) fragment, null);
                }
            }

            @Override
            public void navigateMessages(Context context) {
                UserPhoneEditActivity.start(context);
            }

            @Override
            public void navigateSettings(Context context) {
                AccountAndSaveActivity.start(context);
            }

            @Override
            public void navigateHome(Context context) {
                UserProfileActivity.launch(context);
            }

            @Override
            public void navigateProfile(Context context) {
                // Unlike navigateActivity and navigateFragment, this path also needs loginAllowed
                // before choosing LoginActivity2.
                if (UserManager.getLoginType(UserManager.this) == 1 && UserManager.canLogin(UserManager.this)) {
                    LoginActivity2.launch(context);
                } else {
                    LoginPwdActivity.start(context);
                }
            }

            @Override
            public void navigateMyCenter(Context context) {
                UserPasswordEditActivity.start(context);
            }
        });
    }

    /**
     * JiGuang one-tap login. Its SDK is not part of this build (sign-in SDKs are plain stand-ins),
     * so nothing starts and no JGLoginEvent is posted.
     */
    public void startJgLogin(Activity activity) {
    }

    /**
     * Network-identity (WAuth) login. Its SDK is not part of this build, so nothing starts and no
     * WAuthLoginEvent is posted.
     */
    public void startWAuthLogin(Activity activity) {
    }

    public boolean isLoginAllowed() {
        return loginAllowed;
    }

    /**
     * Static accessors used by the navigation sink, which reaches the instance through
     * UserManager.this.
     */
    public static boolean canLogin(UserManager userManager) {
        return userManager.loginAllowed;
    }

    public static int getLoginType(UserManager userManager) {
        return userManager.loginType;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Clears the saved user, the connector data and the connected flag, and sets the public key to
     * "-", so a later checkLogin sends "-" as the key.
     */
    public void logout(Context context) {
        UserSave.clear(context);
        ConnectorDataManager.clear(context);
        AppConfig.getInstance(context).setConnected(false);
        ApiConfig.getInstance().setPublicKey("-");
    }

    /**
     * Requests fresh info for the saved user's id; with no saved user nothing is sent. A result is
     * saved and announced with a UserInfoUpdateEvent, and errors leave the saved user unchanged.
     */
    public void loadUser(final Context context) {
        if (userInfoRequest == null) {
            userInfoRequest = new UserPresenter(context, null, new ObjectCallback() {
                @Override
                public void finish() {
                }

                @Override
                public void onResult(Object o) {
                    handleUser((User) o);
                }

                public void handleUser(User u) {
                    UserSave.save(context, u);
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                }

                @Override
                public void error(int code, String msg) {
                }
            });
        }
        User user = UserSave.getUser(context);
        if (user != null) {
            String uid = user.getId();
            userInfoRequest.loadUser(uid);
        }
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void refreshActivity() {
        // Posting to the main looper keeps the dialog on the UI thread whichever thread calls
        // this. The top activity is read when the post runs, and an activity that is not a
        // BaseActivity gets no dialog.
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showKickedOutDialog();
            }
        });
    }

    public void syncUserData(Context context) {
        User user = UserSave.getUser(context);
        if (user != null) {
            // The socket connects only when a user is saved and AppConfig marks the session
            // connected; logout clears that flag.
            if (AppConfig.getInstance(context).isConnected()) {
                LoginSocketManager.getInstance(context).connect();
            }
        }
    }

    public void onActivityCreated(Activity activity) {
    }
}
