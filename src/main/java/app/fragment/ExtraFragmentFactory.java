package app.fragment;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;

/**
 * Sources of the live (直播) and playback (回看) tabs of the search results. No live search list
 * exists in this build, so both answer an empty page, which keeps the tab indexes in line.
 */
public class ExtraFragmentFactory {
    public static ExtraFragmentFactory instance;

    public static ExtraFragmentFactory getInstance() {
        if (instance == null) {
            instance = new ExtraFragmentFactory();
        }
        return instance;
    }

    /**
     * The arguments are not read; each call answers a new BlankFragment, so no page instance is
     * shared between tabs.
     */
    public BaseFragment createFragmentFromBundle(Bundle arguments) {
        return new BlankFragment();
    }

    /**
     * This is the same empty page as createFragmentFromBundle, and the arguments are not read here
     * either.
     */
    public BaseFragment createFallbackFragment(Bundle arguments) {
        return new BlankFragment();
    }
}
