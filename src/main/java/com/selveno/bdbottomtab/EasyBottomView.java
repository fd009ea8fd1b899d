/*
 * Bottom tab bar that turns a list of BottomTabData entries into tab views. setData stores the
 * list and calls rebuildTabs. rebuildTabs clears every child, then goes through the entries in
 * list order. For each one it creates the tab class picked by the entry's type and up flag, fills
 * it from the entry's image and text settings, and adds it at the entry's position. The list is
 * held in the public tabs field, so later changes to that list have no effect until rebuildTabs
 * runs again.
 */
package com.selveno.bdbottomtab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.selveno.bdbottomtab.entity.BottomTabData;
import com.selveno.bdbottomtab.tabs.AnimTab;
import com.selveno.bdbottomtab.tabs.AnimTabUp;
import com.selveno.bdbottomtab.tabs.ApngTab;
import com.selveno.bdbottomtab.tabs.ApngTabUp;
import com.selveno.bdbottomtab.tabs.BigImageChangeTab;
import com.selveno.bdbottomtab.tabs.BigImageChangeTabUp;
import com.selveno.bdbottomtab.tabs.BigImageTab;
import com.selveno.bdbottomtab.tabs.BigImageTabUp;
import com.selveno.bdbottomtab.tabs.NormalTab;
import com.selveno.bdbottomtab.tabs.NormalTabUp;

import java.util.List;

import theme.Category;
import theme.TokenType;

/**
 * 构建简易的tabView
 *
 * 用法说明
 * 1.创建实体对象[BottomTabData]
 * 2.批量设置到view中
 *
 */
public class EasyBottomView extends BottomView {
    /**
     * Entries last given to setData. When this is null, rebuildTabs leaves the current children
     * untouched.
     */
    @Nullable
    public List<BottomTabData> tabs;

    public EasyBottomView(Context context) {
        super(context);
    }

    public final void rebuildTabs() {
        // An empty list still clears all tabs, because removeAllViews runs before the loop.
        if (tabs != null) {
            this.removeAllViews();
            for (BottomTabData item : tabs) {
                Category imageType = item.getImageType();
                TokenType textType = item.getTextType();

                // A switch on an enum needs a non-null value, so every entry must carry a type. A
                // null type throws a NullPointerException here.
                switch (item.getType()) {
                    case NORMAL:
                        NormalTab normal;
                        // The up flag only chooses the Up subclass, and the setup calls that
                        // follow are the same for both.
                        if (item.isUp()) {
                            normal = new NormalTabUp(context);
                        } else {
                            normal = new NormalTab(context);
                        }
                        // Image setup follows the entry's category. NET passes both network
                        // addresses plus the local icon pair. ATTR uses the icon id and text
                        // through the attribute setter. Any other value, null included, uses the
                        // icon id and text through the image setter.
                        if (imageType == Category.NET) {
                            normal.setData(item.getNetSelIcon(), item.getNetUnSelIcon(), item.getText(), item.getIcon(), item.getUnIcon());
                        } else if (imageType == Category.ATTR) {
                            normal.setTabByAttr(item.getIcon(), item.getText());
                        } else {
                            normal.setTabImage(item.getIcon(), item.getText());
                        }
                        // Text color follows the token type. TEXT applies the selected and
                        // unselected color pair. SELECTOR and RES treat textColor as a resource id
                        // resolved against the current theme. Any other type, including COLOR or
                        // null, applies textColor as a raw color int.
                        if (textType == TokenType.TEXT) {
                            normal.setColors(item.getSelTextColor(), item.getUnTextColor());
                        } else if (textType == TokenType.SELECTOR) {
                            normal.setTextColor(getResources().getColorStateList(item.getTextColor(), this.getContext().getTheme()));
                        } else if (textType == TokenType.RES) {
                            normal.setTextColor(getResources().getColor(item.getTextColor(), this.getContext().getTheme()));
                        } else {
                            normal.setTextColor(item.getTextColor());
                        }
                        addTab(normal, item.getPosition());
                        break;
                    case BIG:
                        BigImageTab big;
                        if (item.isUp()) {
                            big = new BigImageTabUp(context);
                        } else {
                            big = new BigImageTab(context);
                        }
                        // Big image tabs take no text, so the entry's text type is never read in
                        // this case.
                        if (imageType == Category.NET) {
                            big.setImageData(item.getNetSelIcon(), item.getNetUnSelIcon(), item.getIcon(), item.getUnIcon());
                        } else if (imageType == Category.ATTR) {
                            big.setViewData(item.getIcon());
                        } else {
                            big.setViewDataDrawable(item.getIcon());
                        }
                        addTab(big, item.getPosition());
                        break;
                    case CHANGE:
                        BigImageChangeTab change;
                        if (item.isUp()) {
                            change = new BigImageChangeTabUp(context);
                        } else {
                            change = new BigImageChangeTab(context);
                        }
                        if (imageType == Category.NET) {
                            change.loadImages(item.getNetSelIcon(), item.getNetUnSelIcon(), item.getText(), item.getIcon(), item.getUnIcon());
                        } else if (imageType == Category.ATTR) {
                            change.setTabByAttr(item.getIcon(), item.getText());
                        } else {
                            change.setTabImage(item.getIcon(), item.getText());
                        }

                        // In this case TEXT applies only the unselected color, not the pair used
                        // for NORMAL tabs.
                        if (textType == TokenType.TEXT) {
                            change.setTextColor(item.getUnTextColor());
                        } else if (textType == TokenType.SELECTOR) {
                            change.setTextColor(getResources().getColorStateList(item.getTextColor(), this.getContext().getTheme()));
                        } else if (textType == TokenType.RES) {
                            change.setTextColor(getResources().getColor(item.getTextColor(), this.getContext().getTheme()));
                        } else {
                            change.setTextColor(item.getTextColor());
                        }
                        addTab(change, item.getPosition());
                        break;
                    case ANIM:
                        AnimTab animTab;
                        if (item.isUp()) {
                            animTab = new AnimTabUp(context);
                        } else {
                            animTab = new AnimTab(context);
                        }
                        // Animation tabs read only the animation fields, and the image and text
                        // types are ignored.
                        animTab.loadAnimation(item.getAnim(), item.getAnimFrame(), item.getAnimDelay());
                        addTab(animTab, item.getPosition());
                        break;
                    case APNG:
                        ApngTab apngTab;
                        if (item.isUp()) {
                            apngTab = new ApngTabUp(context);
                        } else {
                            apngTab = new ApngTab(context);
                        }
                        // APNG tabs take only the anim string.
                        apngTab.setViewData(item.getAnim());
                        addTab(apngTab, item.getPosition());
                        break;
                }
            }
        }
    }

    /**
     * Replaces the list and rebuilds at once. Passing null stores null and keeps the existing tabs
     * on screen.
     */
    public void setData(@Nullable List<BottomTabData> tabs) {
        this.tabs = tabs;
        this.rebuildTabs();
    }

    public EasyBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
