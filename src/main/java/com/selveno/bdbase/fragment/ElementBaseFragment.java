/*
 * Adds an ElementRenderer and an EventBus listener on top of AutoRefreshFragment. onViewReady
 * creates the renderer and registers with EventBus. The renderer's event notifier pauses and
 * resumes with the lifecycle and with user visibility, and it receives the new window width when
 * the fold state changes. Subscribe and follow events from EventBus are forwarded to the notifier
 * on the main thread, and onDestroy tears down the renderer and unregisters.
 */
package com.selveno.bdbase.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import ui.builder.ElementRenderer;

import event.FollowEvent;
import event.RegionFollowEvent;
import event.SubscribeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.util.DisplayUtils;

/**
 * 支持元素系统的Fragment基类
 */
public abstract class ElementBaseFragment extends AutoRefreshFragment {
    public ElementRenderer presenter;

    @Override
    public void onFolded() {
        // Sends the folded width from DisplayUtils, and does nothing before the view is ready or
        // without a host.
        if (presenter != null && baseActivity != null)
            presenter.getEventNotifier().onWindowChanged(DisplayUtils.getFoldedWidth(baseActivity));
    }

    @Override
    public void onViewReady() {
        // Runs PageFragment's view logging before the renderer is created.
        super.onViewReady();
        presenter = new ElementRenderer();
        // The check prevents registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The renderer is created later, in onViewReady, so this resumes the notifier only when
        // the fragment is attached again.
        if (presenter != null)
            presenter.getEventNotifier().resume();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The notifier is destroyed and the views cleared before the fragment itself is
            // destroyed.
            presenter.getEventNotifier().destroy();
            presenter.clearViews();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pauses after super.onDetach, so a detached fragment stops receiving notifier updates.
        if (presenter != null)
            presenter.getEventNotifier().pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.getEventNotifier().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.getEventNotifier().resume();
        }
    }

    @Override
    public void onUnfolded() {
        if (presenter != null && baseActivity != null) {
            // Sends the full screen width when no display feature is reported.
            presenter.getEventNotifier().onWindowChanged(DisplayUtils.getScreenWidth(baseActivity));
        }
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        // The notifier resumes only when the fragment becomes visible and is still attached; every
        // other case pauses it.
        if (userVisible && !isDetached()) {
            if (presenter != null)
                presenter.getEventNotifier().resume();
        } else {
            if (presenter != null)
                presenter.getEventNotifier().pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(SubscribeEvent event) {
        // Registration happens only after presenter has been created in onViewReady, so presenter
        // is set whenever these handlers run.
        presenter.getEventNotifier().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event) {
        presenter.getEventNotifier().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRegionFollowSuccess(RegionFollowEvent event) {
        presenter.getEventNotifier().post(event);
    }
}
