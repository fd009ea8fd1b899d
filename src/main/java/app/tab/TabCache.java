/*
 * Gives process-wide access to locally stored bottom tabs. getInstance lazily creates one
 * TabCache, and each method forwards to its TabLocalSource.
 */
package app.tab;

import android.content.Context;

import java.util.List;

import net.pelrovia.app.entity.BottomTab;

public class TabCache {
    public static TabCache instance;

    public final TabLocalSource source;

    public TabCache(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to the
        // caller's context.
        this.source = new TabLocalSource(context.getApplicationContext());
    }

    public static TabCache getInstance(Context context) {
        if (instance == null) {
            instance = new TabCache(context);
        }

        return instance;
    }

    public void clearAll() {
        source.clearAll();
    }

    public BottomTab findTab(int tabId) {
        return source.findById(tabId);
    }

    public void saveAll(List<BottomTab> tabs) {
        // The list is copied into a correctly sized array because the source takes varargs; an
        // empty list gives an empty array.
        BottomTab[] tabArray = new BottomTab[tabs.size()];
        tabs.toArray(tabArray);
        source.insertAll(tabArray);
    }
}
