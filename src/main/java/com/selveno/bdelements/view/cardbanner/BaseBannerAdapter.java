package com.selveno.bdelements.view.cardbanner;

import android.view.View;

/**
 * Builds the page view of one banner item for BannerViewPager.
 */
public abstract class BaseBannerAdapter {

    /**
     * Receives one banner item as Object with no type check here, and returns the view for its
     * page.
     */
    public abstract View createItemView(Object data);
}
