/*
 * Keeps one selected Calendar and rebuilds every wheel from it. A wheel move goes to
 * onWheelChanged, which updates the selection, clamps it between start and end, and rebuilds all
 * wheel adapters so their ranges follow the new year and month. It then hands the listener a copy.
 * The setters take the same clamp-then-rebuild path but do not call the listener. While rebuild
 * repositions the wheels, the rebuilding flag makes onWheelChanged ignore the callbacks that
 * PickerView fires. monthNon and dayNon record a picked "不限" entry apart from the Calendar, which
 * always holds a full date.
 */
package com.selveno.bdviews.pickerviw;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selveno.bdviews.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * Date picker of year, month and day wheels (plus hour and minute wheels for type
 * yearMonthDayHourMinute), limited to a start and an end date. With showSelectNon the month and
 * day wheels start with a "不限" (any) entry; getSelectedDateMayNon then leaves those fields out.
 */
public class DateTimePickerView extends LinearLayout {
    public static final int TYPE_YEAR_MONTH_DAY_HOUR_MINUTE = 0;
    public static final int TYPE_YEAR_MONTH_DAY = 1;

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar date);
    }

    private final int type;
    private final boolean showSelectNon;
    private final int minutesInterval;
    private final PickerView yearView;
    private final PickerView monthView;
    private final PickerView dayView;
    private PickerView hourView;
    private PickerView minuteView;
    private Calendar start;
    private Calendar end;
    private final Calendar selected = Calendar.getInstance();
    private boolean monthNon;
    private boolean dayNon;
    private OnSelectedDateChangedListener listener;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DateTimePickerView);
        type = ta.getInt(R.styleable.DateTimePickerView_type, TYPE_YEAR_MONTH_DAY);
        showSelectNon = ta.getBoolean(R.styleable.DateTimePickerView_showSelectNon, false);
        // Kept at least 1 because rebuild divides minutes by it and onWheelChanged multiplies by
        // it.
        minutesInterval = Math.max(1, ta.getInt(R.styleable.DateTimePickerView_minutesInterval, 1));
        ta.recycle();
        // The default range is ten years either side of now.
        start = Calendar.getInstance();
        start.add(Calendar.YEAR, -10);
        end = Calendar.getInstance();
        end.add(Calendar.YEAR, 10);
        yearView = addWheel();
        monthView = addWheel();
        dayView = addWheel();
        // Hour and minute wheels exist only for this type; otherwise they stay null and rebuild
        // skips them.
        if (type == TYPE_YEAR_MONTH_DAY_HOUR_MINUTE) {
            hourView = addWheel();
            minuteView = addWheel();
        }
        clampSelected();
        rebuild();
    }

    private PickerView addWheel() {
        PickerView view = new PickerView(getContext());
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        view.setOnSelectedItemChangedListener((pickerView, previous, position) -> onWheelChanged(pickerView, position));
        return view;
    }

    public void setStartDate(Calendar startDate) {
        start = (Calendar) startDate.clone();
        clampSelected();
        rebuild();
    }

    public void setStartDate(Date startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        setStartDate(calendar);
    }

    public void setEndDate(Date endDate) {
        end = Calendar.getInstance();
        end.setTime(endDate);
        clampSelected();
        rebuild();
    }

    public void setSelectedDate(Calendar date) {
        // Copies the instant only, and clears both "不限" flags before clamping into the range.
        selected.setTimeInMillis(date.getTimeInMillis());
        monthNon = false;
        dayNon = false;
        clampSelected();
        rebuild();
    }

    /**
     * Month is 0-based as in Calendar; a negative month or day picks "不限" when that entry is
     * shown.
     */
    public void selectDate(int year, int month, int day) {
        int oldDay = selected.get(Calendar.DAY_OF_MONTH);
        // The day goes to 1 before the year and month change, so a day like the 31st cannot roll a
        // lenient Calendar into the next month. It is then set back, capped at the month's length:
        // selectDate(2023, 1, 31) gives 28 February 2023. A day of 0 or less keeps the previous
        // day, also capped.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year);
        monthNon = showSelectNon && month < 0;
        dayNon = showSelectNon && (monthNon || day <= 0);
        if (month >= 0) selected.set(Calendar.MONTH, month);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day > 0 ? day : oldDay, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampSelected();
        rebuild();
    }

    public Calendar getSelectedDate() {
        return (Calendar) selected.clone();
    }

    /**
     * Calendar.YEAR, MONTH (0-based) and DAY_OF_MONTH of the selection; month and day are missing
     * when "不限" is picked.
     */
    public Map<Integer, Integer> getSelectedDateMayNon() {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(Calendar.YEAR, selected.get(Calendar.YEAR));
        if (!monthNon) map.put(Calendar.MONTH, selected.get(Calendar.MONTH));
        // The day is left out whenever the month is, even if dayNon is false.
        if (!monthNon && !dayNon) map.put(Calendar.DAY_OF_MONTH, selected.get(Calendar.DAY_OF_MONTH));
        return map;
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        this.listener = listener;
    }

    private void clampSelected() {
        // If start is after end, the second test wins and the selection becomes end.
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
    }

    private boolean rebuilding;

    private void rebuild() {
        // setSelectedItemPosition below fires the wheel listeners; this flag stops them from
        // re-entering onWheelChanged and rebuilding recursively.
        rebuilding = true;
        int year = selected.get(Calendar.YEAR);
        int firstYear = start.get(Calendar.YEAR);
        yearView.setAdapter(new RangeAdapter(firstYear, end.get(Calendar.YEAR), "年", false));
        yearView.setSelectedItemPosition(year - firstYear);
        // Months are narrowed only in the first and last year of the range.
        int firstMonth = year == firstYear ? start.get(Calendar.MONTH) : 0;
        int lastMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
        monthView.setAdapter(new RangeAdapter(firstMonth + 1, lastMonth + 1, "月", showSelectNon));
        // Positions shift by one when the "不限" entry leads the list. With start March 2015,
        // selection May 2015 and showSelectNon, the items are 不限, 3月 to 12月, and the position is 4
        // - 2 + 1 = 3, which is 5月.
        monthView.setSelectedItemPosition(monthNon ? 0 : selected.get(Calendar.MONTH) - firstMonth + (showSelectNon ? 1 : 0));
        boolean firstOfRange = year == firstYear && selected.get(Calendar.MONTH) == start.get(Calendar.MONTH);
        boolean lastOfRange = year == end.get(Calendar.YEAR) && selected.get(Calendar.MONTH) == end.get(Calendar.MONTH);
        int firstDay = firstOfRange ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = lastOfRange ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayView.setAdapter(new RangeAdapter(firstDay, lastDay, "日", showSelectNon));
        dayView.setSelectedItemPosition(dayNon ? 0 : selected.get(Calendar.DAY_OF_MONTH) - firstDay + (showSelectNon ? 1 : 0));
        if (hourView != null) {
            hourView.setAdapter(new RangeAdapter(0, 23, "时", false));
            hourView.setSelectedItemPosition(selected.get(Calendar.HOUR_OF_DAY));
            // The minute wheel keeps index values 0 to 59/minutesInterval but labels each index
            // times the interval: an interval of 15 gives four items, 0分, 15分, 30分 and 45分.
            minuteView.setAdapter(new RangeAdapter(0, 59 / minutesInterval, "分", false) {
                @Override
                public PickerItem getItem(int index) {
                    String text = String.valueOf(index * minutesInterval) + "分";
                    return () -> text;
                }
            });
            // Integer division picks the step at or below the minute, so minute 37 with an
            // interval of 15 shows 30分.
            minuteView.setSelectedItemPosition(selected.get(Calendar.MINUTE) / minutesInterval);
        }
        rebuilding = false;
    }

    private void onWheelChanged(PickerView view, int position) {
        if (rebuilding) return;
        // Every wheel's adapter is a RangeAdapter set by rebuild.
        RangeAdapter adapter = (RangeAdapter) view.getAdapter();
        int value = adapter.valueAt(position);
        if (view == yearView) {
            // Moving the year resets the day to the 1st, so 29 February 2020 becomes 1 February
            // 2021 rather than rolling into March.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.YEAR, value);
        } else if (view == monthView) {
            // A value of -1 means the "不限" entry; the Calendar keeps its old month.
            monthNon = value < 0;
            if (!monthNon) {
                int day = selected.get(Calendar.DAY_OF_MONTH);
                selected.set(Calendar.DAY_OF_MONTH, 1);
                // Labels are 1-based and Calendar months are 0-based. The day is capped, so 31
                // March moved to April becomes 30 April.
                selected.set(Calendar.MONTH, value - 1);
                selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        } else if (view == dayView) {
            dayNon = value < 0;
            if (!dayNon) selected.set(Calendar.DAY_OF_MONTH, value);
        } else if (view == hourView) {
            selected.set(Calendar.HOUR_OF_DAY, value);
        } else if (view == minuteView) {
            selected.set(Calendar.MINUTE, value * minutesInterval);
        }
        clampSelected();
        rebuild();
        if (listener != null) listener.onSelectedDateChanged(getSelectedDate());
    }

    private static class RangeAdapter extends PickerAdapter {
        private final int first;
        private final boolean withNon;

        RangeAdapter(int first, int last, String unit, boolean withNon) {
            this.first = first;
            this.withNon = withNon;
            List<PickerItem> list = new ArrayList<>();
            // The "不限" entry takes position 0 and moves every number one position later.
            if (withNon) list.add(() -> "不限");
            for (int v = first; v <= last; v++) {
                String text = v + unit;
                list.add(() -> text);
            }
            items = list;
        }

        int valueAt(int position) {
            if (withNon) {
                // Position 0 returns the sentinel -1; with first 3, position 1 gives 3 and
                // position 4 gives 6.
                return position == 0 ? -1 : first + position - 1;
            }
            return first + position;
        }
    }
}
