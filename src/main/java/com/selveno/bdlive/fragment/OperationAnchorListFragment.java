/*
 * Shows operation messages in a WebView page loaded from app assets and feeds it only messages it
 * has not seen yet. initView configures the WebView and loads the page; each page resume asks the
 * presenter for messages from the stored url. Received batches are appended to the messages list
 * and pushed into the page straight away once it has loaded; until then they wait, and the load
 * callback pushes the whole list at once. The WebView follows the fragment's pause, resume and
 * destroy callbacks.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.live.presenter.OperationMessagePresenter;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.OperationMessage;

import app.webview.ImageWebViewClient;
import app.webview.JsImageBridge;

import java.util.ArrayList;
import java.util.List;

public class OperationAnchorListFragment extends BaseFragment {

    /**
     * Every message already pushed or waiting for the page, in arrival order; its size is the
     * offset used to cut the next batch.
     */
    public List messages = new ArrayList<>();

    public WebView webView;

    public OperationMessagePresenter messageLoader;

    /**
     * Set by the page-load callback and never cleared; it decides whether new messages go to the
     * page now or on load.
     */
    public boolean pageReady = false;
    public ImageWebViewClient conversationClient;
    public String url;

    public OperationAnchorListFragment() {

    }

    public OperationAnchorListFragment(String url) {
        this.url = url;
    }

    public void loadMessages() {
        // The presenter is created once and reused, so later resumes only trigger new loads.
        if (messageLoader == null) {
            messageLoader = new OperationMessagePresenter(this.baseActivity, this, new OperationMessagePresenter.OperationMessageView() {
                @Override
                public void onMessage(OperationMessage message) {
                    // Only the zb list of the response is used here.
                    List<LiveMessage> newMessages = message.getZb();
                    if (newMessages == null) {
                        return;
                    }
                    // A batch is ignored unless it is longer than the messages already held, so
                    // re-polling the same list adds nothing; of a longer batch only the messages
                    // past those held are appended and pushed.
                    if (messages.size() >= newMessages.size()) {
                        return;
                    }
                    // Holding 3 messages and receiving 5, subList(3, 5) keeps the last two, which
                    // are appended and pushed.
                    newMessages = newMessages.subList(messages.size(), newMessages.size());
                    messages.addAll(newMessages);
                    // the page only accepts messages once it has finished loading
                    if (pageReady) {
                        conversationClient.pushMessages(newMessages);
                    }

                }

                @Override
                public void error(int code, String message) {

                }

                @Override
                public void finish() {

                }
            });
        }

        messageLoader.loadMessages(this.url);
    }

    public void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        // The later TEXT_AUTOSIZING call replaces this NARROW_COLUMNS setting.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setLoadWithOverviewMode(true);

        settings.setDefaultTextEncodingName("UTF-8");
        // JavaScript and DOM storage are enabled for the asset page and the image bridge
        // registered in initView.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_message_anchor;
    }

    @Override
    public void readArguments(Bundle args) {
        // the saved state holds the url when the system rebuilds this page
        if (args != null) {
            url = args.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public void initView(View view) {

        webView = view.findViewById(R.id.chart_content);

        configureWebSettings();

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // The client wraps the WebView and reports when the page finishes loading.
        conversationClient = new ImageWebViewClient(this.webView, this.baseActivity);
        conversationClient.setListener(new ImageWebViewClient.PageLoadListener() {
            @Override
            public void onLoaded() {
                pageReady = true;
                // Messages that arrived before the page was ready are pushed together here.
                if (messages.size() > 0) {
                    conversationClient.pushMessages(messages);
                }
            }
        });
        webView.setWebViewClient(conversationClient);
        webView.loadUrl("file:android_asset/anchor_conversation.html");
        // Exposes a JsImageBridge to page scripts under the name imagelistner.
        webView.addJavascriptInterface(new JsImageBridge(view.getContext()), "imagelistner");
    }

    @Override
    public void onPageResumed() {
        loadMessages();
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading is stopped before the WebView is destroyed.
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one; onResume restores them with resumeTimers.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            // Writes cookies held in memory to persistent storage.
            CookieManager.getInstance().flush();
        }
    }

}
