package app.fragment;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdcircle.fragment.CircleListFragment;

/**
 * Builds the circle-theme tabs of a region page (videos, review) and the circle tab of the
 * search results.
 */
public class FragmentFactory {
    public static FragmentFactory instance;

    /**
     * The instance is created on the first call, and later calls answer that same instance.
     */
    public static FragmentFactory getInstance() {
        if (instance == null) {
            instance = new FragmentFactory();
        }
        return instance;
    }

    /**
     * The region's published themes (status 2), list type 6 of CircleListFragment.
     */
    public BaseFragment createFragment(String regionId, int type, boolean examine, FragmentConfig config) {
        // type, examine and config are not read; the list type is fixed at 6 whatever the caller
        // passes.
        return CircleListFragment.newInstance(6, regionId, null, false);
    }

    /**
     * The region's themes still under review (status 0 and 1), list type 5.
     */
    public BaseFragment createFragmentForTab(String regionId, FragmentConfig config) {
        // config is not read; only regionId reaches the list.
        return CircleListFragment.newInstance(5, regionId, null, false);
    }

    /**
     * No circle search list exists in this build; an empty page keeps the tab indexes in line.
     */
    public BaseFragment createFragmentFromBundle(Bundle arguments) {
        return new BlankFragment();
    }
}
