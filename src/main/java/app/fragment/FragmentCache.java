package app.fragment;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;

/**
 * Source of a region's live tab. No region live list fragment exists in this build, so it
 * answers an empty page, which keeps the tab titles and pages in line.
 */
public class FragmentCache {
    public static FragmentCache instance;

    public static FragmentCache getInstance() {
        if (instance == null) {
            instance = new FragmentCache();
        }
        return instance;
    }

    /**
     * regionId and config are ignored; each call answers a new BlankFragment, so two tabs never
     * share one page.
     */
    public BaseFragment createFragment(String regionId, FragmentConfig config) {
        return new BlankFragment();
    }
}
