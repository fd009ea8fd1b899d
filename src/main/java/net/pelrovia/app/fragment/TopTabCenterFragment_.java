/*
 * Wires the TopTabCenterFragment screen. It reads "statusBar" during onCreate and inflates
 * fragment_top_tab_center when the superclass returns no view. Once the view exists it binds the
 * top bar, tab strip, pager and out container, then calls the superclass init(). Lookups go
 * through the stored root, which onDestroyView clears along with the bound fields.
 */
package net.pelrovia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopTabCenterFragment_
    extends TopTabCenterFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String STATUS_BAR_ARG = "statusBar";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ ties the listener registration to this
        // fragment's own notifier; the prior notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // A null root means null results, which is the case before onCreateView and after
        // onDestroyView.
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout only when the superclass supplies no view; attachment
        // is left to the fragment manager.
        if (result_ == null) {
            result_ = inflater.inflate(net.pelrovia.app.R.layout.fragment_top_tab_center, container, false);
        }
        contentView_ = result_;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views avoids holding a destroyed hierarchy while the
        // fragment is kept, e.g. on the back stack.
        contentView_ = null;
        mTopBar = null;
        mTabLayout = null;
        mViewPager = null;
        out = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for every new view, so bindings and init() repeat after a view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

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
        out = ((LinearLayout) hasViews.internalFindViewById(net.pelrovia.app.R.id.out));
        // init() runs only after all four views are bound; nothing is null-checked here, so a view
        // missing from the layout reaches init() as null.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only a present key overwrites statusBar.
            if (args_.containsKey(STATUS_BAR_ARG)) {
                statusBar = args_.getBoolean(STATUS_BAR_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TopTabCenterFragment>
    {


        @Override
        public TopTabCenterFragment build() {
            // Returns the generated subclass carrying the builder's arguments, so injection and
            // binding happen.
            TopTabCenterFragment_ fragment_ = new TopTabCenterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean(STATUS_BAR_ARG, statusBar);
            return this;
        }

    }

}
