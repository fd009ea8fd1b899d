// Stand-in for q.rorbin VerticalTabLayout's TabAdapter (library not on Maven Central): what the
// tab strip asks for each tab. Background and weight have defaults, as callers implement one or
// the other.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    default int getBackground(int position) {
        return 0;
    }

    default int getWeight(int position) {
        return 0;
    }
}
