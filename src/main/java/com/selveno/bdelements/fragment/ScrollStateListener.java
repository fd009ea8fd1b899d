package com.selveno.bdelements.fragment;

import androidx.fragment.app.Fragment;

/**
 * Told when a page starts scrolling (true) and when it has been idle for two seconds (false).
 * LinkFragment and LivelihoodFragment report to it when one is set.
 */
public interface ScrollStateListener {
    /**
     * fragment is the reporting page, so one listener can serve several pages.
     */
    void onScrollStateChanged(boolean scrolling, Fragment fragment);
}
