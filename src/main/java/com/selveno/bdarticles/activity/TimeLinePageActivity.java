/*
 * Hosts a single TimeLineFragment for a page id and title passed through launch, and lets the user
 * filter it by date. setContentLayout finds the views, shows the date button only when the SDK
 * config enables the vertical feed, and wires the back and date clicks; initViews then reads the
 * extras and places the fragment in the container. The date picker reports year, month and day in
 * a map; these are kept in fields, formatted into the button label, and passed to the fragment's
 * filterByDate. loadData does nothing here.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.fragment.TimeLineFragment;
import com.selveno.bdarticles.view.DatePickerDialog;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.selveno.bdviews.text.FontTextView;

import java.util.Calendar;
import java.util.Map;

import statusbar.StatusBarUtil;

public class TimeLinePageActivity extends BaseActivity {

    public MaqeeTextView titleView;
    public BaseImageView backBtn;
    public FrameLayout fragmentContainer;
    public LinearLayout dateBtn;
    public FontTextView dateSelectText;
    /**
     * -1 means no value has been chosen. The month is stored zero-based, as in Calendar.MONTH,
     * which is why both the label and the filter add 1.
     */
    public int selectedYear = -1;
    public int selectedMonth = -1;
    public int selectedDay = -1;
    public DatePickerDialog datePicker;
    public TimeLineFragment timeLineFragment;
    public String titleText;
    public int pageId;
    public LinearLayout pageOutLayout;

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            titleText = intent.getStringExtra("title");
            // A missing id extra gives 0.
            pageId = intent.getIntExtra("id", 0);

        }
        // Relies on titleView and the container having been looked up in setContentLayout.
        titleView.setText(titleText);
        // The fragment is built with pageId and replaces whatever is in fragment_container.
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        timeLineFragment = TimeLineFragment.newInstanceWithId(pageId);
        tran.replace(R.id.fragment_container, timeLineFragment);
        tran.show(timeLineFragment);
        tran.commit();
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_time_line);
        titleView = (MaqeeTextView) findViewById(R.id.title);
        backBtn = (BaseImageView) findViewById(R.id.back);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        dateBtn = (LinearLayout) findViewById(R.id.date_btn);
        dateSelectText = (FontTextView) findViewById(R.id.date_select);
        pageOutLayout = (LinearLayout) findViewById(R.id.page_out);

        // This is the only place the date button is made visible; otherwise it keeps the
        // visibility set in the layout.
        if (ArticleSdkConfig.getInstance().isVerticalFeed()){
            dateBtn.setVisibility(View.VISIBLE);
        }

        backBtn.setOnClickListener(v -> onBackClick(v));
        dateBtn.setOnClickListener(v -> onDateClick(v));
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * A context that is not an Activity must use FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context, int id, String title){
        Intent intent = new Intent(context, TimeLinePageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public final void onBackClick(View v){
        finish();
    }

    public final void onDateClick(View v){
        showDatePicker();
    }

    private void showDatePicker() {
        // The dialog is reused; its listener is set again each time, and it is seeded with the
        // current choice so it opens on the previous selection.
        if (null == datePicker)
            datePicker = new DatePickerDialog(this);
        datePicker.setListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Map selectValues) {
                // A key missing from the map becomes -1, meaning "not set".
                selectedYear = selectValues.get(Calendar.YEAR) == null ? -1 : (Integer) selectValues.get(Calendar.YEAR);
                selectedMonth = selectValues.get(Calendar.MONTH) == null ? -1 : (Integer) selectValues.get(Calendar.MONTH);
                selectedDay = selectValues.get(Calendar.DAY_OF_MONTH) == null ? -1 : (Integer) selectValues.get(Calendar.DAY_OF_MONTH);
                updateDateText();
            }
        });
        datePicker.setSelectedDate(selectedYear, selectedMonth, selectedDay);
        datePicker.show();
    }

    /**
     * Builds the label as year-month-day with two-digit month and day, and "*" for an unset part;
     * for example, month index 8 and day 7 give "-09-07", and month index 9 gives "-10". An unset
     * year shows the placeholder label instead.
     */
    public final void updateDateText() {
        if (selectedYear == -1)
            dateSelectText.setText("选择日期");
        else {
            StringBuilder sb = new StringBuilder();
            sb.append(selectedYear).append("-");
            if (selectedMonth == -1)
                sb.append("*");
            else {
                // The test is on the zero-based index, so index 8 (shown as 9) is the last value
                // that gets padded.
                if (selectedMonth < 9)
                    sb.append("0").append(selectedMonth + 1);
                else
                    sb.append(selectedMonth + 1);
            }
            sb.append("-");
            if (selectedDay == -1)
                sb.append("*");
            else {
                if (selectedDay < 10)
                    sb.append("0").append(selectedDay);
                else
                    sb.append(selectedDay);
            }
            dateSelectText.setText(sb.toString());
        }
        // The filter runs in every case, even with nothing chosen; an unset month arrives as 0
        // because of the +1, while an unset year or day arrives as -1.
        timeLineFragment.filterByDate(selectedYear, selectedMonth + 1, selectedDay);
    }

    @Override
    public void onTopInset(int statusbarHeight) {
        // Keeps the content below the transparent status bar.
        pageOutLayout.setPadding(0, statusbarHeight, 0, 0);
    }
}
