package app.fragment;

import com.selveno.bdbase.fragment.BaseFragment;

/**
 * Source of a region's live tab. No region live list fragment exists in this build, so it
 * answers null and the caller leaves the tab out.
 */
public class FragmentCache {
    public static FragmentCache instance;

    public static FragmentCache getInstance() {
        if (instance == null) {
            instance = new FragmentCache();
        }
        return instance;
    }

    public BaseFragment createFragment(String regionId, FragmentConfig config) {
        return null;
    }
}
