/*
 * Wires the MainPageFragment screen at runtime: it reads the "statusBar" and "tabId" arguments and
 * inflates fragment_main_page when the superclass supplies no view. It binds the top bar, tab
 * strip, pager, search box, flipper and buttons, and routes their clicks to superclass handlers.
 * The fragment lifecycle fixes the order: onCreate registers this instance with its own
 * view-change notifier and injects the arguments, onCreateView stores the root, onViewCreated
 * fires the notifier, which calls onViewChanged, and onDestroyView drops every reference. Callers
 * create a configured instance through FragmentBuilder_.
 */
package net.pelrovia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainPageFragment_
    extends MainPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String STATUS_BAR_ARG = "statusBar";

    public final static String TAB_ID_ARG = "tabId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in first so that init_ registers this fragment on its own
        // notifier; restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields null
        // and the bindings in onViewChanged become null too.
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the superclass wins; the layout is inflated only as a fallback,
        // unattached because the fragment manager adds it to the container.
        if (result_ == null) {
            result_ = inflater.inflate(net.pelrovia.app.R.layout.fragment_main_page, container, false);
        }
        contentView_ = result_;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the old hierarchy be collected while the
        // fragment itself survives, for example on the back stack.
        contentView_ = null;
        mTopBar = null;
        mTabLayout = null;
        mViewPager = null;
        mNavPlus = null;
        cameraBtn = null;
        editText = null;
        out = null;
        logo = null;
        viewFlipper = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so bindings, listeners and init() are redone for each new
        // view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Keyed by class; getBean returns null for a class never put, and its cast is unchecked.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        mTopBar = ((RelativeLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.top_relative));
        mTabLayout = ((SmartTabLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.tablayout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(net.pelrovia.app.R.id.tab_viewpager));
        mNavPlus = ((ImageView) hasViews.internalFindViewById(net.pelrovia.app.R.id.nav_plus_btn));
        cameraBtn = ((ImageView) hasViews.internalFindViewById(net.pelrovia.app.R.id.camera_btn));
        editText = ((EditText) hasViews.internalFindViewById(net.pelrovia.app.R.id.search_text));
        out = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.out));
        logo = ((ImageView) hasViews.internalFindViewById(net.pelrovia.app.R.id.logo));
        // Class.cast behaves like the casts above: null passes through and a view of another type
        // throws ClassCastException.
        viewFlipper = ViewFlipper.class.cast(hasViews.internalFindViewById(net.pelrovia.app.R.id.sroll_search));
        if (cameraBtn!= null) {
            cameraBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPageFragment_.this.onCameraClick();
                }
            });
        }
        if (mNavPlus!= null) {
            mNavPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPageFragment_.this.onPlusClick();
                }
            });
        }
        if (editText!= null) {
            editText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPageFragment_.this.SearchFucus();
                }
            });
            // Focus changes fire both on gaining and on losing focus, so SearchFucus runs for
            // either, as well as on a click.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MainPageFragment_.this.SearchFucus();
                }
            });
        }
        // init() comes last so that all fields are bound and listeners attached; any view missing
        // from the layout is still null here.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is checked separately, so an absent argument leaves the field's default in
            // place rather than writing false or 0.
            if (args_.containsKey(STATUS_BAR_ARG)) {
                statusBar = args_.getBoolean(STATUS_BAR_ARG);
            }
            if (args_.containsKey(TAB_ID_ARG)) {
                tabId = args_.getInt(TAB_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MainPageFragment>
    {


        @Override
        public MainPageFragment build() {
            // The generated subclass is returned so that argument injection and view binding
            // happen; callers see only the MainPageFragment type.
            MainPageFragment_ fragment_ = new MainPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean(STATUS_BAR_ARG, statusBar);
            return this;
        }

        public FragmentBuilder_ tabId(int tabId) {
            args.putInt(TAB_ID_ARG, tabId);
            return this;
        }

    }

}
