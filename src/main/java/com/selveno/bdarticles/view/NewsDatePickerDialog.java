/*
 * Bottom-anchored dialog with a date picker bounded from the SDK's configured start date up to the
 * current date. Confirm hands the picker's selection map to the optional listener and hides the
 * dialog; cancel only hides it.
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

public class NewsDatePickerDialog extends BaseDialog implements View.OnClickListener {

    private DateTimePickerView datePicker;
    private FontTextView submitButton;
    private FontTextView cancelButton;

    private DateSelectListener listener;

    public NewsDatePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.tl_dialog_news_date_picker);
        datePicker = findViewById(R.id.date_picker);
        submitButton = findViewById(R.id.sub_btn);
        cancelButton = findViewById(R.id.cancel_btn);

        setupWindow(true, Gravity.BOTTOM);

        // The configured start date string is parsed with the pattern "yyyy-MM-dd". The end date
        // is the current date, so later dates are outside the range.
        datePicker.setStartDate(new DateHelper(ArticleSdkConfig.getInstance().getStartDate(), "yyyy-MM-dd").toDate());
        datePicker.setEndDate(new DateHelper().toDate());

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Forwarded unchanged to the picker, so the month numbering follows the picker's own
     * convention.
     */
    public void setSelectedDate(int y, int m, int d) {
        datePicker.selectDate(y, m, d);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // The map is passed on exactly as the picker returns it. The dialog hides whether or
            // not a listener is set.
            Map<Integer, Integer> map = datePicker.getSelectedDateMayNon();
            if (listener != null) {
                listener.onDateSelected(map);
            }
            hide();
        } else if (v == cancelButton) {
            hide();
        }
    }

    /**
     * Receives the selection map when the confirm button is pressed.
     */
    public interface DateSelectListener {
        void onDateSelected(Map<Integer, Integer> dateMap);
    }
}
