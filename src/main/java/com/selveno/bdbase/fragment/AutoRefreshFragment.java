/*
 * Timestamp layer on top of PageFragment. readArguments reads the autoRefresh flag, default true,
 * and resets the timestamp. onResume restamps through markRefreshed when ActionLogConfig is
 * enabled and the configured interval has passed; otherwise it stamps only once, when no stamp
 * exists yet.
 */
package com.selveno.bdbase.fragment;

import android.os.Bundle;

import config.ActionLogConfig;

/**
 * 支持按配置读取页面数据的 Fragment 基类，继承 PageFragment 并扩展自动刷新能力。
 * <p>
 * 功能说明：
 * <ul>
 *   <li>支持通过 Bundle 配置是否允许自动刷新（KEY_AUTO_REFRESH）</li>
 *   <li>onResume 时根据全局 ActionLogConfig 和页面配置决定是否调用 markRefreshed()</li>
 *   <li>子页面可通过 markRefreshed() 标记已刷新（重置计时起点）</li>
 * </ul>
 */
public abstract class AutoRefreshFragment extends PageFragment {
    //是否启用自动刷新的参数键
    public static String KEY_AUTO_REFRESH = "autoRefresh";
    //是否开启自动刷新
    public boolean autoRefresh = true;
    //上一次刷新的时间
    public long lastRefreshTime = 0;

    //标记更新
    public void markRefreshed() {
        // Only records the current time. Subclasses call it when they refresh, to restart the
        // interval.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Without arguments, autoRefresh keeps its current value.
        if (arguments != null) {
            //获取是否自动刷新
            this.autoRefresh = arguments.getBoolean(KEY_AUTO_REFRESH, true);
        }
        // Reset on every readArguments call, including the savedInstanceState call from
        // BaseFragment.onCreate, so the next onResume stamps again.
        this.lastRefreshTime = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActionLogConfig.enabled && autoRefresh) {
            long current = System.currentTimeMillis();
            // The interval is converted to milliseconds in long arithmetic. For example, with
            // intervalSeconds 30 the limit is 30000 ms: a resume 20 s after the stamp does
            // nothing, while one after 31 s restamps. A stamp of 0 always passes.
            if ((current - lastRefreshTime) > (ActionLogConfig.intervalSeconds * 1000L)) {
                markRefreshed();
            }
        } else if (lastRefreshTime == 0) {
            // With auto refresh off or disabled, only the first resume sets a stamp.
            markRefreshed();
        }
    }
}
