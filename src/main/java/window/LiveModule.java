/*
 * Holds live-room display settings in a process-wide singleton and hooks live features into shared
 * registries. initialize registers a view factory for program elements, a set of fragment builders
 * and ids, and sink and launch callbacks; those registrations are what make live views, fragments
 * and actions reachable elsewhere. Most settings are public fields read through getters; openLive
 * uses liveType to pick which live activity starts. getInstance uses double-checked locking on a
 * volatile field, so one instance is created even when several threads call it at first.
 */
package window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.view.View;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.activity.LiveActivity;
import com.selveno.bdlive.activity.LiveFloatActivity;
import com.selveno.bdlive.activity.LiveListActivity;
import com.selveno.bdlive.activity.LiveTopActivity;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.fragment.ActivityLiveFragment;
import com.selveno.bdlive.fragment.BroadCastFragment;
import com.selveno.bdlive.fragment.BroadcastFragment2;
import com.selveno.bdlive.fragment.LiveFragment;
import com.selveno.bdlive.fragment.LiveFragment2;
import com.selveno.bdlive.fragment.LiveFragment3;
import com.selveno.bdlive.fragment.LiveFragment4;
import com.selveno.bdlive.fragment.LiveListFragment;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdlive.view.DoubleLineProgramView;
import com.selveno.bdlive.view.SingleLineProgramView;

import app.hooks.LaunchHandler;
import app.hooks.LiveStudioHub;
import app.live.presenter.AuthObserver;

import ui.builder.FragmentRegistry;
import ui.builder.ViewRegistry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 直播间配置
 */
public class LiveModule {
    /**
     * Volatile so a thread passing the unsynchronised null check sees a fully built instance.
     */
    public static volatile LiveModule instance;

    public LiveModule() {
    }

    public static LiveModule getInstance() {
        if (instance == null) {
            synchronized (LiveModule.class) {
                if (instance == null) {
                    instance = new LiveModule();
                }
            }
        }
        return instance;
    }

    /**
     * Read through getLineMode; no setter exists, so only direct field writes change it.
     */
    public int lineMode = 0;

    public boolean showTitle = true;

    /**
     * Consulted by openLive: for rooms of type 2, 1 opens the top layout, 2 the floating layout,
     * and anything else the standard live screen.
     */
    public int liveType = 0;

    public Icon icon;

    public int getLineMode() {
        return lineMode;
    }

    /**
     * Defaults to two lines; like displayCount (three), changed only by writing the public field.
     */
    public int lineCount = 2;

    public int getLineCount() {
        return lineCount;
    }

    public int displayCount = 3;

    public int getDisplayCount() {
        return displayCount;
    }

    public Icon getIcon() {
        return icon;
    }

    public int getTopMode() {
        return topMode;
    }

    public int getBottomMode() {
        return bottomMode;
    }

    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Copies the argument into initialized, then performs the three registrations; the live views,
     * fragments and actions are available only after this runs.
     */
    public void initialize(boolean isDebug) {
        initialized = isDebug;
        registerElementViews();
        registerFragments();
        registerActions();
    }

    private void registerElementViews() {
        // Both factory methods parse the element's JSON config and return null, so no view is
        // built, when "group" cannot be read.
        ViewRegistry.getInstance().setExtraFactory(new ViewRegistry.ExtraFactory() {
            @Override
            public View createTipView(Element element, Activity context) {
                String group = null;
                boolean program = false;
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    // getString throws when "group" is absent; the catch leaves group null and the
                    // method returns null below.
                    group = object.getString("group");
                    // "program" is optional here and counts as true only when it equals 1; for
                    // {"group":"g1","program":1} a single-line view loads group g1 with program
                    // true.
                    if (object.has("program")) {
                        program = object.getInt("program") == 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (group == null) {
                    return null;
                }

                SingleLineProgramView view = new SingleLineProgramView(context);
                view.loadPrograms(group, program, element.getTitle());
                return view;
            }

            @Override
            public View createSpacerView(Element element, Activity context) {
                String group = null;
                boolean program = false;
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    group = object.getString("group");
                    // Unlike the tip view, "program" is read without a has check, so a missing key
                    // throws after group is already set; the catch leaves program false and the
                    // view is still built.
                    if (object.getInt("program") == 1) {
                        program = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (group == null) {
                    return null;
                }
                DoubleLineProgramView view = new DoubleLineProgramView(context);
                view.loadProgram(group, program, element.getTitle());
                return view;
            }
        });
    }

    private void registerFragments() {
        // Maps each of the eight panel slots A to H to one live fragment type, each built from the
        // Bundle it is given.
        FragmentRegistry.getInstance().setSettingsFragments(new FragmentRegistry.SettingsFragments() {
            @Override
            public BaseFragment buildPanelFragmentA(Bundle args) {
                return BroadcastFragment2.newInstance(args);
            }

            @Override
            public BaseFragment buildPanelFragmentB(Bundle args) {
                return LiveFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildPanelFragmentC(Bundle args) {
                return LiveFragment3.newInstance(args);
            }

            @Override
            public BaseFragment buildPanelFragmentD(Bundle args) {
                return BroadCastFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildPanelFragmentE(Bundle args) {
                return LiveListFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildPanelFragmentF(Bundle args) {
                return LiveFragment2.newInstance(args);
            }

            @Override
            public BaseFragment buildPanelFragmentG(Bundle args) {
                return LiveFragment4.newInstance(args);
            }

            @Override
            public BaseFragment buildPanelFragmentH(Bundle args) {
                return ActivityLiveFragment.newInstance(args);
            }
        });

        // Registers these seven numeric ids with the same fragment registry.
        FragmentRegistry.getInstance().addIds(2, 11, 13, 19, 22, 25, 26);
    }

    private void registerActions() {
        LiveStudioHub.getInstance().setSink(new LiveStudioHub.LiveStudioSink() {
            @Override
            public void openLiveStudioHome(Context context) {
                LiveListActivity.start(context);
            }

            @Override
            public void openLiveStudioWith(Context context, String title, LiveStudioHub.LiveStudioCallback callback) {
                // Requests auth using the title; success forwards the five user fields to the
                // callback, error forwards five nulls, and finish does nothing.
                new AuthObserver(context, null, new AuthObserver.AuthCallback() {
                    @Override
                    public void onAuthSuccess(String userName, String uid, String sso, String uicon, String nfuid) {
                        // The callback may be null, so both outcomes check it before use.
                        if (callback != null) {
                            callback.onLiveStudioResult(userName, uid, sso, uicon, nfuid);
                        }
                    }

                    @Override
                    public void error(int code, String message) {
                        if (callback != null) {
                            callback.onLiveStudioResult(null, null, null, null, null);
                        }
                    }

                    @Override
                    public void finish() {

                    }
                }).requestAuth(title);
            }
        });
        // Stops the audio live player on launch.
        LaunchHandler.getInstance().setCallback(new LaunchHandler.LaunchCallback() {
            @Override
            public void onLaunch(Context context) {
                AudioLiveMediaHelper.getInstance(context).stopPlayer();
            }
        });
    }

    /**
     * Set only by initialize, from its argument.
     */
    public boolean initialized;

    public int topMode = 0;

    public int bottomMode = 0;

    public boolean hidden = false;

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Creates the singleton if needed to read liveType; for example a room of type 2 with liveType
     * 2 opens the floating activity, while a room of any other type opens the standard activity
     * whatever liveType is.
     */
    public static void openLive(Domain roomInfo, ArrayList shareInfo, Context context, boolean isFromFollow) {
        if (roomInfo.getTypes() == 2 && getInstance().liveType == 1) {
            LiveTopActivity.openLiveTop(roomInfo, shareInfo, context, isFromFollow);
        } else if (roomInfo.getTypes() == 2 && getInstance().liveType == 2) {
            LiveFloatActivity.start(roomInfo, shareInfo, context, isFromFollow);
        } else {
            LiveActivity.launch(roomInfo, shareInfo, context, isFromFollow);
        }
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
