/*
 * Bottom-anchored dialog for picking a date between the configured SDK start date and the date a
 * no-argument DateHelper yields. The caller may preselect a date and registers a listener. Submit
 * hands the picker's selection map to that listener and hides the dialog; cancel only hides it.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.pickerviw.DateTimePickerView;
import com.selveno.bdviews.text.FontTextView;

import java.util.Map;

import date.DateHelper;

public class DatePickerDialog extends BaseDialog implements View.OnClickListener {

    public DateTimePickerView picker;
    public FontTextView submitButton, cancelButton;

    public DatePickerDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.tl_dialog_date_picker);
        picker = findViewById(R.id.date_picker);
        submitButton = findViewById(R.id.sub_btn);
        cancelButton = findViewById(R.id.cancel_btn);

        setupWindow(true, Gravity.BOTTOM);

        // The configured start date string is parsed with the pattern yyyy-MM-dd.
        picker.setStartDate(new DateHelper(ArticleSdkConfig.getInstance().getStartDate(), "yyyy-MM-dd").toDate());
        picker.setEndDate(new DateHelper().toDate());

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setSelectedDate(int year, int month, int day) {
        picker.selectDate(year, month, day);
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public OnDateSelectedListener listener;

    @Override
    public void onClick(View v) {
        // hide is used rather than dismiss, so the same dialog and picker can be shown again. A
        // null listener just skips the callback, and the dialog still closes.
        if (v == submitButton) {
            Map<Integer, Integer> selected = picker.getSelectedDateMayNon();
            if (listener != null) {
                listener.onDateSelected(selected);
            }
            hide();
        } else if (v == cancelButton) hide();
    }

    /**
     * Receives the raw map from getSelectedDateMayNon, whose entries are Integer keys and values.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Map map);
    }
}
