package com.selveno.bdarticles.entity;

import android.view.View;

import com.selveno.bdbase.entity.Element;

/**
 * An element of a mixed list together with the views rendered for it, so a list row renders it
 * once and later binds reuse the views.
 */
public class ElementWithView extends Element {
    private View view;
    private View top;
    private View bottom;

    public ElementWithView(Element element) {
        super(element);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getTop() {
        return top;
    }

    public void setTop(View top) {
        this.top = top;
    }

    public View getBottom() {
        return bottom;
    }

    public void setBottom(View bottom) {
        this.bottom = bottom;
    }
}
