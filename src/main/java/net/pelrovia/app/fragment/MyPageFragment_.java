/*
 * Wires the MyPageFragment profile screen: it inflates fragment_my_page when the superclass gives
 * no view and binds the header, nickname, signature, menu rows, mission area, scroll view and
 * divider. Taps are sent to the superclass's navigation handlers. Lifecycle order matches the
 * other generated fragments: onCreate registers with a private view-change notifier and injects
 * the "statusBar" argument, onCreateView keeps the root, onViewCreated triggers onViewChanged, and
 * onDestroyView releases the views. Two pairs of views share a handler: both history entries open
 * myHistory and both settings entries open mySetting.
 */
package net.pelrovia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPageFragment_
    extends MyPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String STATUS_BAR_ARG = "statusBar";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ makes registerOnViewChangedListener attach this fragment
        // to its own notifier; the old one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Null while no view exists, which makes every binding in onViewChanged null in that
        // state.
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result_ = super.onCreateView(inflater, container, savedInstanceState);
        // A superclass-provided view takes precedence; otherwise the layout is inflated with
        // attachToRoot false, leaving attachment to the fragment manager.
        if (result_ == null) {
            result_ = inflater.inflate(net.pelrovia.app.R.layout.fragment_my_page, container, false);
        }
        contentView_ = result_;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the root and every bound field, including mDiy, so a destroyed hierarchy is not
        // held by a fragment that stays alive, e.g. on the back stack.
        contentView_ = null;
        mTopBar = null;
        mHeadpic = null;
        mContainer = null;
        mNickName = null;
        mSig = null;
        mLoginContainer = null;
        mMainPage = null;
        mSubscribe = null;
        mHistoryTop = null;
        mSettings = null;
        mPoint = null;
        mCollection = null;
        mSetting = null;
        mHistory = null;
        mDiy = null;
        mMissionTitle = null;
        mMissionImg1 = null;
        mMissionImg2 = null;
        mMissionImgs = null;
        scrollView = null;
        mDiveiderLine = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once per created view, so a recreated view gets fresh bindings and
        // listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Class-keyed store; getBean gives null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        mTopBar = ((RelativeLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.title_container));
        mHeadpic = ((CircleImageView) hasViews.internalFindViewById(net.pelrovia.app.R.id.headpic));
        mContainer = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.diy));
        mNickName = ((TextView) hasViews.internalFindViewById(net.pelrovia.app.R.id.nickname));
        mSig = ((TextView) hasViews.internalFindViewById(net.pelrovia.app.R.id.signature));
        mLoginContainer = ((RelativeLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.login_container));
        mMainPage = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.main_page));
        mSubscribe = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.my_subscribe));
        mHistoryTop = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.history));
        mSettings = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.settings));
        mPoint = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.my_point));
        mCollection = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.my_collection));
        mSetting = ((RelativeLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.my_setting));
        mHistory = ((RelativeLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.my_history));
        mMissionTitle = ((TextView) hasViews.internalFindViewById(net.pelrovia.app.R.id.mission_title));
        mMissionImg1 = ((ImageView) hasViews.internalFindViewById(net.pelrovia.app.R.id.mission_img1));
        mMissionImg2 = ((ImageView) hasViews.internalFindViewById(net.pelrovia.app.R.id.mission_img2));
        mMissionImgs = ((TableLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.mission_imgs));
        scrollView = ((NestedScrollView) hasViews.internalFindViewById(net.pelrovia.app.R.id.scroll));
        // No cast here: the generic return type is inferred from the type of the field it is
        // assigned to.
        mDiveiderLine = hasViews.internalFindViewById(net.pelrovia.app.R.id.divider_line);
        // The sign button is needed only for its listener, so it is held in a local and is neither
        // kept in a field nor cleared on destroy.
        View view_sign_btn = hasViews.internalFindViewById(net.pelrovia.app.R.id.sign_btn);
        if (mMainPage!= null) {
            mMainPage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.mainPage();
                }
            });
        }
        if (mSubscribe!= null) {
            mSubscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.mySubscribe();
                }
            });
        }
        if (mCollection!= null) {
            mCollection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.myCollection();
                }
            });
        }
        if (mHistory!= null) {
            mHistory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.myHistory();
                }
            });
        }
        // The top history entry and the my_history row both call myHistory, so changing what
        // either does means changing that one handler.
        if (mHistoryTop!= null) {
            mHistoryTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.myHistory();
                }
            });
        }
        if (mSetting!= null) {
            mSetting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.mySetting();
                }
            });
        }
        // Likewise the settings entry and the my_setting row both lead to mySetting.
        if (mSettings!= null) {
            mSettings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.mySetting();
                }
            });
        }
        if (view_sign_btn!= null) {
            view_sign_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.sign();
                }
            });
        }
        // mDiy is set to the same view as mContainer (R.id.diy), so both fields refer to one
        // object when init() runs.
        mDiy = mContainer;
        // init() runs after all bindings and listeners are in place; views absent from the layout
        // are null at this point.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The argument is read only when present, so an omitted "statusBar" keeps the field's
            // initial value.
            if (args_.containsKey(STATUS_BAR_ARG)) {
                statusBar = args_.getBoolean(STATUS_BAR_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyPageFragment>
    {


        @Override
        public MyPageFragment build() {
            // Building the generated subclass is what makes injection and binding happen; the
            // arguments collected by statusBar are attached before it is returned.
            MyPageFragment_ fragment_ = new MyPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean(STATUS_BAR_ARG, statusBar);
            return this;
        }

    }

}
