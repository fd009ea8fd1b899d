/*
 * Opens a report-type dialog for one piece of content and turns the chosen type into a send
 * request. showReportDialog first checks privacy consent, then reuses a single ReportView whose
 * listener calls sendReport. sendReport fills a SendReportParam from the controller's classify and
 * reportKind, the chosen type's code and name, and the target ids. It then hands the param to a
 * ReportPresenter that is built on first use and kept for later reports.
 */
package com.selveno.bdreport.views;

import android.content.Context;

import app.callback.ActionCallback;
import app.report.presenter.ReportPresenter;
import app.startup.PrivacyPrefs;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;

import toast.ToastUtil;

public class ReportController {

    public ReportView dialog;

    public int classify;
    public String reportKind;
    public ReportPresenter reportSender;

    public final Context context;

    public ReportController(Context context, int classify, String reportKind) {
        this.context = context;
        this.classify = classify;
        this.reportKind = reportKind;
    }

    public void showReportDialog(String tableId, String divcol) {

        // Without privacy consent no dialog is shown; only a BaseActivity context can raise the
        // agreement dialog, and any other context just returns.
        if (!PrivacyPrefs.isPrivacyAgreed(context)) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showAgreementDialog();
            }
            return;
        }

        // The dialog is made once; its listener is set on every call, so the report carries this
        // call's tableId and divcol.
        if (dialog == null) {
            dialog = new ReportView(context);
        }
        dialog.setOnTypeSelectedListener(new ReportView.ReportTypeListener() {
            @Override
            public void onTypeSelected(ReportType type) {
                sendReport(type, tableId, divcol);
                // The dialog is hidden right after sendReport is called, so success or failure
                // shows only as a toast.
                dialog.hide();
            }
        });
        dialog.show();
    }

    public final void sendReport(ReportType type, String tableId, String divcol) {
        SendReportParam param = new SendReportParam();
        param.setClassify(classify);
        param.setType(reportKind);
        param.setCategory(type.getCode());
        param.setCategoryText(type.getName());

        param.setTableId(tableId);
        param.setDivcol(divcol);
        param.setDel(0);

        // The presenter and its callback are made on the first send and reused, so every later
        // report from this controller shows the same success and error toasts.
        if (reportSender == null) {
            reportSender = new ReportPresenter(context, new ActionCallback() {
                @Override
                public void onAction() {
                    ToastUtil.show("举报成功");
                }

                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {

                }
            });
        }
        reportSender.sendReport(param);
    }

}
