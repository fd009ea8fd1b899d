package loader;

import com.selveno.bdbase.fragment.BaseFragment;

/**
 * Told when a page fragment is shown or hidden (and while its list scrolls), so the screen that
 * hosts it can start or stop what plays on it.
 */
public interface PageLoader {
    /**
     * When resume is true the fragment's playback may start; when false it should stop.
     */
    void setScrolling(boolean resume, BaseFragment fragment);
}
