/*
 * Tab whose Lottie view is filled from an asset and which runs a repeating refresh task on its own
 * single-thread scheduler. loadAnimation stores the interval and restarts the timer, and select
 * and unselect restart it on each real state change. Detaching shuts the scheduler down and clears
 * it, and attaching rebuilds it only when a task has existed before. Work that each tick does is
 * posted back to the main looper, because the scheduler runs on its own background thread.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.selveno.bdbottomtab.BottomTab;
import com.selveno.bdbottomtab.R;

import channel.ChannelStore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AnimTab extends BottomTab {

	public AnimTab(Context context) {
		super(context);
	}

	public AnimTab(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Set in initView, and true only when the channel theme type is 2.
	 */
	public boolean lottieEnabled = false;

	public LottieAnimationView animView;

	/**
	 * Seconds between refresh runs; while it stays 0 or less, restartTimer schedules nothing.
	 */
	public int interval;
	public RefreshTask refreshTask;
	public ScheduledExecutorService scheduler;

	@Override
	public int getLayoutId() {
		return R.layout.bottom_tab_anim;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A non-null refreshTask means restartTimer ran before, and a null scheduler means
		// detaching cleared it, so the timer is rebuilt only once after reattaching.
		if (refreshTask != null && scheduler == null) restartTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scheduler != null) {
			// shutdownNow drops pending runs, and clearing the field is what lets
			// onAttachedToWindow tell that a restart is needed.
			scheduler.shutdownNow();
			scheduler = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void initView(Context context) {
		lottieEnabled = ChannelStore.getThemeType(context) == 2;
		animView = findViewById(R.id.tab_anim);
	}

	@Override
	public void unselect() {
		if (!isSelected()) return;
		super.unselect();
		restartTimer();
	}

	@Override
	public void playSelectAnimation() {
		super.playSelectAnimation();
		if (!lottieEnabled) {
			// no AnimConfig is held, so this path fails as a null dereference
			throw new NullPointerException();
		}
	}

	@Override
	public void select() {
		if (isSelected()) return;
		super.select();
		restartTimer();
	}

	/**
	 * Replaces any running scheduler so only one refresh timer exists per tab. The task object is
	 * reused across restarts. interval is in seconds; while it is 0 or less, as before
	 * loadAnimation sets it, no timer is scheduled.
	 */
	public final void restartTimer() {
		if (refreshTask == null) {
			refreshTask = new RefreshTask();
		}
		// With the default executor policy, shutdown also cancels the old periodic task, so ticks
		// from the two schedulers never overlap.
		if (scheduler != null) scheduler.shutdown();
		if (interval <= 0) {
			scheduler = null;
			return;
		}
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// This checks the Lottie view's selected state, not the tab's. With interval 5, a selected
		// view gets its first run at 5 s and an unselected one at 0 s, then both repeat every 5 s.
		if (animView.isSelected()) {
			scheduler.scheduleAtFixedRate(refreshTask, interval, interval, TimeUnit.SECONDS);
		} else {
			scheduler.scheduleAtFixedRate(refreshTask, 0, interval, TimeUnit.SECONDS);
		}
	}

	public void loadAnimation(final String animName, final AnimConfig config, final int interval) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread through the posted Runnable; a failed parse leaves
				// getValue null, so the previous composition stays.
				LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(getContext(), animName);
				if (result.getValue() != null)
					animView.setComposition(result.getValue());
			}
		});
		// Set right away, so the timer can start before the posted asset load has run.
		this.interval = interval;
		restartTimer();
	}

	public static abstract class AnimConfig {
	}

	public class RefreshTask implements Runnable {

		public RefreshTask() {
		}

		@Override
		public void run() {
			// Ticks arrive on the scheduler thread, so view access is handed to the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// no AnimConfig is held, so both paths fail as a null dereference
					if (animView.isSelected() && !lottieEnabled) {
						throw new NullPointerException();
					}
					throw new NullPointerException();
				}
			});
		}
	}
}
