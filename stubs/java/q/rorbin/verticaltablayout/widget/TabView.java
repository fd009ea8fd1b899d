// Stand-in for q.rorbin VerticalTabLayout's TabView (library not on Maven Central): one tab, its
// title text in the selected or normal style.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows only a title in a padded, centred TextView, restyled when selection changes; unlike the
 * library's tab views, it draws no icon or badge.
 */
public class TabView extends FrameLayout {
    public final TextView titleView;
    public ITabView.TabTitle title;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(ITabView.TabTitle title) {
        this.title = title;
        if (title != null) {
            titleView.setText(title.content);
            titleView.setTextSize(title.textSize);
        }
        refreshStyle();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        refreshStyle();
    }

    private void refreshStyle() {
        if (title == null) return;
        titleView.setTextColor(isSelected() ? title.selectedColor : title.normalColor);
        titleView.setTypeface(isSelected() ? title.selectedTypeface : title.normalTypeface);
    }
}
