package com.selveno.bdelements.entity;

import java.util.List;

/**
 * Tab pages of a ranking code with the index of the tab shown first.
 */
public class PageWithInit {
    private List<Page> tabs;
    /**
     * This indexes tabs. It is primitive, so it defaults to 0, the first tab.
     */
    private int init;

    public List<Page> getTabs() {
        return tabs;
    }

    public void setTabs(List<Page> tabs) {
        this.tabs = tabs;
    }

    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

}
