package com.selveno.bdbase.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdbase.R;
import com.selveno.bdviews.dialog.BaseDialog;

import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.session.AppConfig;

/**
 * First-run consent dialog: "同意并继续" (close) reports onClose, "不同意" (refuse) reports
 * onRefuse; the two links open the user agreement and the privacy policy pages.
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {
    public TextView closeView;
    public TextView refuseView;
    public TextView userAgreementView;
    public TextView privacyPolicyView;
    public TextView titleView;
    public AgreementListener listener;

    public AgreementDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_agreement);
        setupWindow(false, Gravity.CENTER);

        titleView = (TextView) findViewById(R.id.title);
        closeView = (TextView) findViewById(R.id.close);
        refuseView = (TextView) findViewById(R.id.refuse);
        userAgreementView = (TextView) findViewById(R.id.user_agreement);
        privacyPolicyView = (TextView) findViewById(R.id.privacy_policy);

        // With no prefix, the layout's own title stays. Otherwise the prefix is put in Chinese
        // quotes, e.g. prefix X gives “X”用户协议和隐私政策.
        String prefix = AppConfig.getInstance(context).getPrefix();
        if (!TextUtils.isEmpty(prefix)) {
            titleView.setText("“" + prefix + "”用户协议和隐私政策");
        }
        closeView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
    }

    public void setAgreementListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog here; the listener decides. With no listener set,
        // both buttons do nothing.
        if (v == closeView) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (v == refuseView) {
            if (listener != null) {
                listener.onRefuse();
            }
        } else if (v == userAgreementView) {
            // Both links open the same page, told apart only by the type query value.
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=0", getContext(), "用户协议");
        } else if (v == privacyPolicyView) {
            // The host is read from ApiConfig at tap time, so both links follow the host
            // configured then.
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=2", getContext(), "隐私政策");
        }
    }

    public interface AgreementListener {
        void onClose();

        void onRefuse();
    }
}
