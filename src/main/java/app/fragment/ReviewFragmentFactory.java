package app.fragment;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;

/**
 * Source of an anchor's past-live (回看) tab. No such list fragment exists in this build, so it
 * answers an empty page, which keeps the tab titles and pages in line.
 */
public class ReviewFragmentFactory {
    public static ReviewFragmentFactory instance;

    public static ReviewFragmentFactory getInstance() {
        if (instance == null) {
            instance = new ReviewFragmentFactory();
        }
        return instance;
    }

    /**
     * Both parameters are ignored; each call answers a new BlankFragment, so no page is shared
     * between tabs.
     */
    public BaseFragment createFragment(String regionId, FragmentConfig config) {
        return new BlankFragment();
    }
}
