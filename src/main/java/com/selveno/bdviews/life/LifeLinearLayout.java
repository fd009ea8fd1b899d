/*
 * Drives a LifecycleRegistry from the view's own events: CREATED at construction, RESUMED on
 * attach, DESTROYED on detach. Once the registry is destroyed, lifecycle() makes a new one, so a
 * view attached again gets a fresh lifecycle and observers of the old one are not carried over.
 */
package com.selveno.bdviews.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * LinearLayout that is a LifecycleOwner of its own: created with the view, resumed while attached to
 * a window, destroyed when detached, so requests bound to it end with the view.
 */
public class LifeLinearLayout extends LinearLayout implements LifecycleOwner {
    private LifecycleRegistry registry;

    public LifeLinearLayout(Context context) {
        this(context, null);
    }

    public LifeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lifecycle().setCurrentState(Lifecycle.State.CREATED);
    }

    public LifeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        lifecycle().setCurrentState(Lifecycle.State.CREATED);
    }

    private LifecycleRegistry lifecycle() {
        // The replacement starts at INITIALIZED and is moved on by the next attach.
        if (registry == null || registry.getCurrentState() == Lifecycle.State.DESTROYED) {
            registry = new LifecycleRegistry(this);
        }
        return registry;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Going from CREATED to RESUMED makes the registry send ON_START and then ON_RESUME to
        // observers.
        lifecycle().setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Uses the field directly so detaching never makes a new registry just to destroy it;
        // observers get the down events before the view leaves the window.
        registry.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDetachedFromWindow();
    }
}
