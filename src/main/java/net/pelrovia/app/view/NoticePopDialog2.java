/*
 * Dialog showing one notice's text with close and open buttons. bindContent must be called after
 * construction to fill in the text and link. It hides the open button when there is no link, and
 * tapping open dismisses the dialog before routing the link through RouteDispatcher.
 */
package net.pelrovia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.pelrovia.app.R;

import app.hooks.RouteDispatcher;

/**
 * 推送通知弹窗: 显示通知文字, 点击查看打开通知链接
 */
public class NoticePopDialog2 extends Dialog {
    public TextView contentView;
    public TextView openButton;
    public String url;

    public NoticePopDialog2(Context context) {
        super(context);
        setContentView(R.layout.dialog_notice_pop2);
        contentView = findViewById(R.id.notice_content);
        openButton = findViewById(R.id.notice_open);
        findViewById(R.id.notice_close).setOnClickListener(v -> dismiss());
        openButton.setOnClickListener(v -> {
            dismiss();
            // url is checked again so a dialog shown without bindContent, with url still null,
            // opens nothing.
            if (!TextUtils.isEmpty(url)) RouteDispatcher.openLink(url, getContext());
        });
    }

    public void bindContent(String text, String url) {
        this.url = url;
        contentView.setText(text);
        // A null or empty url hides the open button.
        openButton.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }
}
