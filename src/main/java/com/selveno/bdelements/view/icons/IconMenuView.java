/*
 * Shows an icon menu as horizontally swiped pages, with at most columns times lines icons in each
 * page's grid. A row of dots marks the current page when there is more than one page. The
 * constructor wires up a pager adapter that serves prebuilt page views from the pages list, plus a
 * listener that moves the enabled dot as pages change. setData sizes the pager from the row count,
 * rebuilds the pages and dots, and then notifies the adapter. The adapter then drops every old
 * page, because it reports each one as no longer present.
 */
package com.selveno.bdelements.view.icons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DisplayUtils;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.image.BaseImageView;

import app.adapters.IconMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only a Context constructor, so it is created in code rather than inflated from XML
 * attributes.
 */
public class IconMenuView extends LinearLayout {

    /**
     * Holds one prebuilt view per page, indexed by page position; each setData clears and refills
     * it.
     */
    private List<View> pages = new ArrayList<>();
    /**
     * Read by the adapter's getCount, so it must agree with the size of pages whenever the adapter
     * is notified.
     */
    private int pageCount = 0;
    private Icon icon;
    private ElementCommonTitle title;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private LinearLayout pointContainer;

    private final Context context;
    /**
     * Index of the page whose dot is enabled; onPageSelected uses it to disable the old dot.
     */
    private int currentPage = 0;
    private boolean showIconTitle;
    private boolean showTitle;

    public IconMenuView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_icon_menu_pager, this);
        title = findViewById(R.id.title);
        pointContainer = findViewById(R.id.ll_banner_point);
        pager = findViewById(R.id.icon_pager);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pagerAdapter =  new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are kept in the pages list and are only detached here. The object is the
                // page view that instantiateItem returned, which may no longer be in pages.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Reporting every page as gone makes notifyDataSetChanged destroy all attached
                // pages and instantiate them again from the new pages list.
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A view can have only one parent, so this relies on destroyItem having detached a
                // page before it is added again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so an identity comparison is
                // enough.
                return view == object;
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots are added in page order, so the page index is also the dot index.
                // currentPage still holds the previous page until the last line of this method.
                pointContainer.getChildAt(position).setEnabled(true);
                pointContainer.getChildAt(currentPage).setEnabled(false);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createPageView(List<IconItem> subList) {
        View view = View.inflate(context, R.layout.element_icon_menu, null);
        GridView gridView = view.findViewById(R.id.icon_list);
        // Reads the icon field, so setData must store the icon before it builds any page.
        gridView.setNumColumns(icon.getColumnCount());
        gridView.setAdapter(new IconMenuAdapter(context, subList, showIconTitle));
        return view;
    }

    private View createPointView(int i) {
        BaseImageView pointView = new BaseImageView(context);
        pointView.setBackgroundResource(R.drawable.selector_point);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 4), DisplayUtils.dpToPx(context, 4));
        // A new view is enabled by default, so the first dot starts enabled. Every later dot
        // starts disabled and sits 4dp to the right of its neighbor.
        if (i != 0) {
            params.leftMargin = DisplayUtils.dpToPx(context, 4);
            pointView.setEnabled(false);
        }
        pointView.setLayoutParams(params);
        return pointView;
    }

    public void setData(Icon icon) {
        this.icon = icon;
        showTitle = icon.getShowTitle() == 1;
        showIconTitle = icon.isShowIconTitle();
        List<IconItem> items = icon.getItems();


        // The line height comes from an integer resource, chosen by whether icon labels are shown,
        // and is treated as dp below.
        int lineHeight = context.getResources().getInteger(showIconTitle ? R.integer.iconViewLineHeight : R.integer.iconViewLineHeightNoText);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        // Rows are the ceiling of items over columns, capped at lines. For example, 10 items in 4
        // columns give 3 rows, capped to 2 when a page has 2 lines.
        int col = (int)Math.ceil(items.size()*1.0/icon.getColumnCount());
        col = Math.min(col, icon.getLineCount());
        // Each row takes the line height, with 15dp between rows and 10dp extra. With a line
        // height of 70 and 2 rows, that is 2*70 + 15 + 10 = 165dp.
        layoutParams.height = DisplayUtils.dpToPx(context, col*lineHeight+
                (col - 1) * 15+10);
        pager.setLayoutParams(layoutParams);

        int pageSize = icon.getColumnCount() * icon.getLineCount();
        if(!showTitle){
            title.setVisibility(GONE);
        } else {
            title.setTitle(icon.getTitle());
        }

        // Back to the first page while the old pages still match the adapter count.
        pager.setCurrentItem(0, false);
        currentPage = 0;
        // Ceiling division: 10 items with a page size of 8 give (10 + 7) / 8 = 2 pages, and no
        // items give 0 pages.
        pageCount = (items.size() + pageSize-1)/pageSize;
        pages.clear();
        pointContainer.removeAllViews();

        for(int i=0;i< pageCount;i++) {
            // Each page gets a subList view of the icon's list. With 10 items and 8 per page, the
            // ranges are 0 to 8 and 8 to 10.
            pages.add(createPageView(items.subList(i*pageSize, Math.min((i+1)*pageSize, items.size()))));
            // Dots are added only when there are at least two pages, so a single page shows no
            // indicator.
            if(pageCount > 1) {
                pointContainer.addView(createPointView(i));
            }
        }
        if(pageCount <= 1) {
            pointContainer.setVisibility(GONE);
        }
        // Runs last, once pageCount and pages agree, so the adapter rebuilds its attached pages
        // from the new list.
        pagerAdapter.notifyDataSetChanged();
    }
}
