/*
 * Subclass of TopTabLeftFragment that fills in its arguments and views. onCreate briefly installs
 * this fragment's own notifier so that init_ can register the fragment as a view listener and copy
 * the statusBar argument before the parent's onCreate runs. onCreateView keeps the parent's view,
 * or inflates fragment_top_tab_left when the parent returns none. onViewCreated fires the
 * notifier, which calls onViewChanged to look up views, attach the search click, and finally call
 * init(). onDestroyView drops every view reference, and the nested builder packs statusBar into
 * the arguments bundle.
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

import net.pelrovia.app.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopTabLeftFragment_
    extends TopTabLeftFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same key as the "statusBar" literal used when reading and writing the arguments.
     */
    public static final String STATUS_BAR_ARG = "statusBar";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration made in init_ goes to whichever notifier is current, so this fragment's
        // notifier is swapped in first; the previous one is restored afterwards so other
        // components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so statusBar already holds the argument value when the
        // parent's onCreate reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then yield
        // null fields.
        return (contentView_) == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent wins; the default layout is inflated with attachToRoot
        // false only when the parent returns null, because the fragment manager attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_top_tab_left, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be released while the fragment instance lives
        // on; onViewChanged reassigns them when a new view is created.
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
        // Calls onViewChanged on this fragment, which registered itself in onCreate, so views are
        // bound after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopTabLeftFragment_ .FragmentBuilder_ builder() {
        return new TopTabLeftFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class never passed to putBean.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the content view.
        mTopBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.top_relative));
        mTabLayout = ((SmartTabLayout) hasViews.internalFindViewById(R.id.tablayout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.tab_viewpager));
        out = ((LinearLayout) hasViews.internalFindViewById(R.id.out));
        View view_nav_search_btn = hasViews.internalFindViewById(R.id.nav_search_btn);
        if (view_nav_search_btn!= null) {
            view_nav_search_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search();
                }
            });
        }
        // Called last, so init() sees every view field assigned and the search listener attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // When the key is absent, statusBar keeps whatever value the field already had.
            if (args.containsKey("statusBar")) {
                statusBar = (args.getBoolean("statusBar"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TopTabLeftFragment_ .FragmentBuilder_, TopTabLeftFragment>
    {


        @Override
        public TopTabLeftFragment build() {
            TopTabLeftFragment_ fragment_ = new TopTabLeftFragment_();
            // args is the bundle filled by the builder methods; for example,
            // builder().statusBar(true).build() gives a fragment whose onCreate sets statusBar to
            // true.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TopTabLeftFragment_ .FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean("statusBar", statusBar);
            return this;
        }

    }

}
