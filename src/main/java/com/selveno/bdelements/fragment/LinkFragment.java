/*
 * Hosts a web page whose address comes from a JSON config passed in the arguments. For links
 * containing a specific host fragment, a token and the API host are added as query parameters.
 * Page views and clicks are logged through ActionLogs around resume, pause and visibility changes,
 * but only when itemId is positive. A single-thread scheduler polls once a second and reports the
 * page as idle to scrollListener, while web view scrolls report it as active.
 */
package com.selveno.bdelements.fragment;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import app.net.ApiConfig;
import app.stats.ActionLogs;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdelements.R;
import com.selveno.bdviews.text.FontTextView;
import com.selveno.webview.fragment.BaseLinkFragment;

import ui.builder.PageRouter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkFragment extends BaseLinkFragment {
    public FontTextView notAllowView;

    /**
     * JSON text holding at least a "link" key, read in readArguments. It falls back to "{}" when
     * the key is absent.
     */
    public String config;
    public int itemId;

    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    public ScrollStateListener scrollListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_link;
    }

    public boolean isAppAllowed() {
        // The not-allowed state is kept only as the visibility of notAllowView, which onViewReady
        // hides and onAppNotAllowed shows.
        return notAllowView.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onAppNotAllowed() {
        notAllowView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void readArguments(Bundle arguments) {
        baseActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if(arguments != null) {
            // With the "{}" default, getString("link") throws a JSONException, which is caught
            // below, and url is left as it was.
            config = arguments.getString(PageRouter.configKey, "{}");
            itemId = arguments.getInt(PageRouter.idKey, 0);
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            url = jsonObject.getString("link");
            if(url.contains("mall.example")) {
                // Chooses the separator from whether a query string already exists; for example, a
                // link ending in "p?a=1" gets "&id=…" added, while one ending in "p" gets "?id=…".
                if(url.indexOf("?") > 0) {
                    url += "&id=" + ConnectorDataManager.getToken(baseActivity) + "&url=" + ApiConfig.getInstance().getHost();
                } else {
                    url += "?id=" + ConnectorDataManager.getToken(baseActivity) + "&url=" + ApiConfig.getInstance().getHost();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewReady() {
        if(itemId > 0) {
            ActionLogs.logPageView(baseActivity, itemId);
        }
        // Hiding the view before loading makes isAppAllowed true unless onAppNotAllowed fires
        // later.
        notAllowView.setVisibility(View.GONE);
        setupWebView();
        loadPage(false);
        // Seeding the timestamp means the first idle report arrives only once more than two
        // seconds have passed without a scroll.
        lastScrollTime = System.currentTimeMillis();
        // Shuts down any scheduler left from an earlier onViewReady, so only one poller runs at a
        // time.
        if(scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // reports the page as idle once no scroll happened for two seconds
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // This runs on the scheduler thread, not the main thread. It repeats every second,
                // so an idle report is sent on each tick until the next scroll; for example, after
                // a scroll at 0 s the first report comes on the tick near 3 s.
                if((System.currentTimeMillis() - lastScrollTime) > 2000) {
                    if(scrollListener != null) {
                        scrollListener.onScrollStateChanged(false, LinkFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Written here on the UI thread and read by the scheduler thread to decide on the
                // idle report.
                lastScrollTime = System.currentTimeMillis();
                if(scrollListener != null) {
                    scrollListener.onScrollStateChanged(true, LinkFragment.this);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the idle checks before teardown so they no longer call `scrollListener` for a
        // destroyed fragment.
        if(scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(itemId > 0) {
            // Each pause logs a click for the item, which pairs with the view logged on resume.
            ActionLogs.logPageClick(baseActivity, itemId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(itemId > 0) {
            // Resume logs a view only while the page is allowed, whereas onViewReady logs its view
            // without that check.
            if(isAppAllowed()) {
                ActionLogs.logPageView(baseActivity, itemId);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the config and id under the plain keys "config" and "id".
        outState.putString("config", config);
        outState.putInt("id", itemId);
    }

    @Override
    public void initView(View rootView) {
        webView = rootView.findViewById(R.id.web);
        loadingView = rootView.findViewById(R.id.loading);
        notAllowView = rootView.findViewById(R.id.not_allow_view);
    }

    public static LinkFragment newInstance(Bundle args) {
        LinkFragment fragment = new LinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        // Logs only while the fragment is resumed. Becoming visible logs a view and becoming
        // hidden logs a click, and when the fragment is not resumed onResume and onPause do the
        // logging.
        if(visible && isResumed()) {
            if(itemId > 0) {
                ActionLogs.logPageView(baseActivity, itemId);
            }
        } else if(!visible && isResumed()) {
            if(itemId > 0) {
                ActionLogs.logPageClick(baseActivity, itemId);
            }
        }
    }
}
