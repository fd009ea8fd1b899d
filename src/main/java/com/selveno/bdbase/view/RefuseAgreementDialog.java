/*
 * Centered dialog that shows a notice about refusing the privacy policy and user agreement, and
 * forwards taps on its close and refuse views to one listener. The constructor inflates the layout
 * and binds the views, so the public view fields can be used right after construction. setListener
 * can be called any time before a tap, because onClick checks for a null listener.
 */
package com.selveno.bdbase.view;


import com.selveno.bdbase.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdviews.dialog.BaseDialog;

import app.session.AppConfig;

public class RefuseAgreementDialog extends BaseDialog implements View.OnClickListener {
    public TextView closeView;
    public TextView refuseView;
    public TextView messageView;
    public OnAgreementClickListener listener;

    public RefuseAgreementDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_refuse_agreement);
        setupWindow(false, Gravity.CENTER);

        closeView = (TextView) findViewById(R.id.close);
        refuseView = (TextView) findViewById(R.id.refuse);
        messageView = (TextView) findViewById(R.id.refuse_message);

        // When the configured prefix is non-empty, the layout's default message is replaced by one
        // that names the prefix in each place. A null or empty prefix keeps the layout text.
        String prefix = AppConfig.getInstance(context).getPrefix();
        if (!TextUtils.isEmpty(prefix)) {
            messageView.setText("进入“" + prefix + "”APP前，需要先同意《“" + prefix + "”隐私政策》《“" + prefix + "”用户协议》，" +
                    "否则我们将无法为您提供完整的功能和服务。我们尊重您的选择权，如您选择“暂不同意”，“" +
                    prefix + "”仅能向您提供部分内容的浏览和基本功能。");
        }
        closeView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
    }

    public void setListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (v == refuseView) {
            if (listener != null) {
                listener.onRefuseClick();
            }
        }
    }

    public interface OnAgreementClickListener {
        void onCloseClick();

        void onRefuseClick();
    }
}
