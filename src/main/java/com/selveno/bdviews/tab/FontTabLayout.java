/*
 * A TabLayout that replaces each tab's content with a TextView, so the selected tab and the other
 * tabs can differ in typeface, size, color and background. The constructor reads the styled
 * attributes, fills in any missing typeface, and then registers a selection listener. After
 * setupWithViewPager fills the tabs, createTabViews is posted and builds a styled view for every
 * tab, using selectedPosition to decide which one looks selected. From then on, the listener
 * restyles only the newly selected tab and the previously selected one through updateTabStyle. The
 * typeface setters repost createTabViews, which rebuilds every tab view.
 */
package com.selveno.bdviews.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdviews.R;
import com.google.android.material.tabs.TabLayout;

import tools.ActivityTracker;
import app.util.DisplayUtils;

/**
 * Tab 布局组件
 */
public class FontTabLayout extends TabLayout {
    /**
     * 正常字体及样式
     */
    @Nullable
    public Typeface normalTypeface = ActivityTracker.getInstance().getNormalTypeface();
    /**
     * 选中字体及样式
     */
    @Nullable
    public Typeface selectedTypeface = ActivityTracker.getInstance().getBoldTypeface();

    /**
     * Normal text size in pixels. The attribute is read with getDimension, so the fallback 14 is
     * taken as 14 px, not 14 sp.
     */
    public float textSize;

    /**
     * Selected text size in pixels. It falls back to textSize when the attribute is absent.
     */
    public float selectedTextSize;

    /**
     * Falls back to the default color of the inherited tab text colors.
     */
    public int normalTextColor;

    /**
     * Falls back to the selected-state color of the inherited tab text colors, and then to
     * normalTextColor.
     */
    public int selectedTextColor;

    @DrawableRes
    public int normalBackground;

    /**
     * Drawable resource id, which defaults to trans_full_bg just as normalBackground does.
     */
    public int selectedBackground;

    /**
     * Left and right padding in pixels for every tab TextView. The default is dpToPx(8).
     */
    public int tabTextPadding;

    /**
     * 是否全部为大写
     */
    public boolean allCaps = false;

    /**
     * 记录当前选中位置
     */
    public int selectedPosition = 0;

    public FontTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public FontTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers have already run here, so readAttributes can override the tracker
     * typefaces. applyDefaultTypefaces must come after it, to replace any typeface still null.
     */
    public FontTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //读取样式配置
        readAttributes(context, attrs);
        //修复字体为null的情况
        applyDefaultTypefaces();
        //监听选中状态变化
        addTabSelectionListener();
    }

    /**
     * Posting defers the rebuild until the queued UI work has run, so tabs added just before this
     * call exist when the views are built.
     */
    public void postCreateTabViews() {
        post(this::createTabViews);
    }

    /**
     * 读取样式属性，并应用到当前组件
     *
     * @param context 上下文环境
     * @param attrs   属性集合
     */
    @SuppressLint("Recycle")
    public final void readAttributes(Context context, AttributeSet attrs) {
        int normalTypeFaceId;
        int selectTypeFaceId;
        // Typeface resource ids are only captured inside this block and resolved after the array
        // is closed. An id of 0 means no attribute was set, so the tracker typeface is kept.
        try (TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTabLayout)) {
            //字号
            textSize = typedArray.getDimension(R.styleable.FontTabLayout_tabTextSize, 14);
            selectedTextSize = typedArray.getDimension(R.styleable.FontTabLayout_tabTextSelectSize, textSize);
            //颜色
            normalTextColor = typedArray.getColor(R.styleable.FontTabLayout_tabNormalTextColor,
                    getTabTextColors().getDefaultColor());
            // For example, if tabTextColors has no selected state, the selected color becomes
            // normalTextColor.
            selectedTextColor = typedArray.getColor(
                    R.styleable.FontTabLayout_tabSelectedTextColor,
                    getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected},
                            normalTextColor));
            //字体样式
            normalTypeFaceId = typedArray.getResourceId(R.styleable.FontTabLayout_tabNormalFont, 0);
            selectTypeFaceId = typedArray.getResourceId(R.styleable.FontTabLayout_tabSelectedFont, 0);
            allCaps = typedArray.getBoolean(R.styleable.FontTabLayout_textAllCaps, false);
            //正常背景、选中背景
            normalBackground = typedArray.getResourceId(R.styleable.FontTabLayout_tabNormalBackGround,
                    R.drawable.trans_full_bg);
            selectedBackground = typedArray.getResourceId(R.styleable.FontTabLayout_tabSelectedBackGround,
                    R.drawable.trans_full_bg);
            //间距
            tabTextPadding =
                    typedArray.getDimensionPixelSize(
                            R.styleable.FontTabLayout_tabTextPadding,
                            DisplayUtils.dpToPx(context, 8));
        }
        //读完配置后，再加载字体；

        //正常字体
        if (normalTypeFaceId != 0)
            normalTypeface = ResourcesCompat.getFont(context, normalTypeFaceId);
        //选中字体
        if (selectTypeFaceId != 0)
            selectedTypeface = ResourcesCompat.getFont(context, selectTypeFaceId);
    }

    /**
     * 动态监听监听事件，用于处理选中、正常状态缩放与字体样式
     */
    public final void addTabSelectionListener() {
        addOnTabSelectedListener(
                new OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(@NonNull Tab tab) {
                        // Example: with selectedPosition 0, selecting tab 2 styles tab 2 as
                        // selected, resets tab 0 to normal, and stores 2. When pos equals
                        // selectedPosition, only the selected style is applied.
                        int pos = tab.getPosition();
                        //选中位置更新选中状态Style
                        updateTabStyle(pos, true);
                        //原选中位置变为正常状态
                        if (selectedPosition != pos) {
                            //修改位置，更新样式，即正常样式
                            updateTabStyle(selectedPosition, false);
                        }
                        //更新选中位置
                        selectedPosition = pos;
                    }

                    // Nothing happens here, because onTabSelected already resets the previous tab
                    // through selectedPosition.
                    @Override
                    public void onTabUnselected(@NonNull Tab tab) {
                    }

                    @Override
                    public void onTabReselected(@NonNull Tab tab) {
                    }
                });
    }

    /**
     * 应用默认样式、手动配置样式时，有可能为空，手动修复一下，防止为空崩溃
     */
    public final void applyDefaultTypefaces() {
        // Replaces missing typefaces with the platform defaults, regular and bold.
        if (normalTypeface == null) normalTypeface = Typeface.DEFAULT;
        if (selectedTypeface == null) selectedTypeface = Typeface.DEFAULT_BOLD;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // The superclass populates the tabs from the pager adapter first, so the posted rebuild
        // sees them.
        super.setupWithViewPager(viewPager);
        postCreateTabViews(); //延迟创建 Tab 视图
    }

    /**
     * Each call makes a new TextView per tab and styles it by comparing the index with
     * selectedPosition. Any views made by earlier calls are discarded.
     */
    public final void createTabViews() {
        //遍历所有的 Tab，然后设置 customView
        for (int i = 0; i < getTabCount(); i++) {
            TabLayout.Tab tab = getTabAt(i);
            if (tab != null) {
                // Single line, no font padding and centered gravity keep the text vertically
                // centered within the tab.
                TextView customView = new TextView(getContext());
                customView.setSingleLine();
                customView.setIncludeFontPadding(false);
                customView.setGravity(Gravity.CENTER);
                //是否全部大写
                customView.setAllCaps(allCaps);
                //填充TEXT
                customView.setText(tab.getText());
                //字号
                customView.setTextSize(
                        DisplayUtils.px2sp(
                                getContext(), i == selectedPosition ? selectedTextSize : textSize));
                //字体
                customView.setTypeface(i == selectedPosition ? selectedTypeface : normalTypeface);
                //颜色
                customView.setTextColor(i == selectedPosition ? selectedTextColor : normalTextColor);
                //背景
                customView.setBackgroundResource(
                        i == selectedPosition ? selectedBackground : normalBackground);
                //边距
                customView.setPadding(tabTextPadding, 0, tabTextPadding, 0);
                //布局
                customView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // This replaces any custom view set earlier, so updateTabStyle later finds this
                // TextView.
                tab.setCustomView(customView);
            }
        }
    }

    /**
     * 更新选中标签、或正常标签的 Style
     *
     * @param tabPosition 标签位置
     * @param isSelected  是否为选中状态
     */
    public final void updateTabStyle(int tabPosition, boolean isSelected) {
        // Returns without effect if the position is out of range or createTabViews has not yet
        // attached a custom view. The custom view is cast to TextView.
        TabLayout.Tab tab = getTabAt(tabPosition);
        if (tab == null || tab.getCustomView() == null) return;
        TextView customTextView = (TextView) tab.getCustomView();
        if (customTextView != null) {
            customTextView.setTypeface(isSelected ? selectedTypeface : normalTypeface);
            customTextView.setTextColor(isSelected ? selectedTextColor : normalTextColor);
            customTextView.setBackgroundResource(isSelected ? selectedBackground : normalBackground);
            customTextView.setTextSize(
                    DisplayUtils.px2sp(getContext(), isSelected ? selectedTextSize : textSize));
        }
    }

    /**
     * 设置初始选中位置，并更新其样式
     */
    public void setInitialSelectedPos(int initialSelectedPos) {
        // Only this tab is restyled; the tab at the old selectedPosition is not reset here. If the
        // views do not exist yet, a later createTabViews still reads the new selectedPosition.
        selectedPosition = initialSelectedPos;
        updateTabStyle(initialSelectedPos, true);
    }

    /**
     * 设置 Tab 布局 - 正常字体；选中字体为空或为其加粗形式时，同步设置为新字体的加粗形式
     *
     * @param normalTypeface 字体文件
     */
    public void setNormalTypeface(Typeface normalTypeface) {
        // The bold form of the old normal typeface is computed before the field changes, so the
        // check below can tell whether the selected typeface was derived from it. Example: with
        // normal A and selected bold(A), setting B changes the selected typeface to bold(B). A
        // custom selected typeface C stays C.
        Typeface previousBoldTypeface = Typeface.create(this.normalTypeface, Typeface.BOLD);
        this.normalTypeface = normalTypeface;
        //同时设置为加粗
        if (selectedTypeface == null || selectedTypeface.equals(previousBoldTypeface)) {
            this.selectedTypeface = Typeface.create(this.normalTypeface, Typeface.BOLD);
        }
        //这里调用延迟更新，避免创建更新前提前设置；
        postCreateTabViews();
    }

    /**
     * 设置选中字体
     *
     * @param selectedTypeface 选中字体
     */
    public void setSelectedTypeface(Typeface selectedTypeface) {
        // All tab views are rebuilt on the posted createTabViews, so the new typeface reaches
        // every tab.
        this.selectedTypeface = selectedTypeface;
        postCreateTabViews();
    }
}
