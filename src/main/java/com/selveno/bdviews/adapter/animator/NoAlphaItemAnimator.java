package com.selveno.bdviews.adapter.animator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator without the cross-fade on item changes, so a changed row does not blink.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // Reports the change as finished at once instead of animating, so the row jumps straight
        // to its new content.
        dispatchChangeFinished(oldHolder, true);
        // Old and new holders are the same when a row is rebound in place; the check keeps that
        // holder from being finished twice.
        if (oldHolder != newHolder) dispatchChangeFinished(newHolder, false);
        // false means nothing is pending, so runPendingAnimations has no change to run.
        return false;
    }
}
