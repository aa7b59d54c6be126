/*
 * Draws a month grid under a header whose arrows step one month, and reports month changes and day
 * taps to a listener. setMonthData rebuilds every day cell from a bitmask of recorded days and the
 * stored selected date. setSelectDate and clear work by calling it again. A change of month shows
 * the month with an empty mask until the caller supplies marks through setMonthData.
 */
package com.dallatia.camviewplus.customwidget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A month of days under "<  yyyy-MM  >". Days with recordings are marked (activated), the played day is
 * selected; a day tap and a month change reach the listener. Months are 0-based as in Calendar.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarListener {
        void onMonthChanged(int year, int month);

        void onDayClick(int year, int month, int day, boolean hasRecord);
    }

    private final TextView mTitle;
    private final GridLayout mDays;
    private OnCalendarListener mListener;
    private int mYear;
    private int mMonth;
    // bit d - 1: day d has recordings
    private int mRecordDays;
    /**
     * The selected fields start at 0, and day 0 matches no cell, so no day is selected until
     * setSelectDate.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(context);
        head.addView(arrow("<", -1));
        mTitle = cell("");
        head.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(arrow(">", 1));
        addView(head);
        mDays = new GridLayout(context);
        mDays.setColumnCount(7);
        addView(mDays);
        Calendar now = Calendar.getInstance();
        // Starts on the current month with no marks; no listener is set yet, so no month change is
        // reported here.
        setMonthData(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 0);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.live_window_text));
        return view;
    }

    private TextView arrow(String text, int months) {
        TextView view = cell(text);
        view.setPadding(40, 12, 40, 12);
        view.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Set to day 1 before stepping, so the month moves by exactly one, and December plus
            // one rolls into January of the next year.
            calendar.set(mYear, mMonth, 1);
            calendar.add(Calendar.MONTH, months);
            setMonthData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 0);
            if (mListener != null) {
                mListener.onMonthChanged(mYear, mMonth);
            }
        });
        return view;
    }

    public void setOnCalendarListener(OnCalendarListener listener) {
        mListener = listener;
    }

    /** Shows the month with its days that have recordings (bit d - 1 for day d). */
    public void setMonthData(int year, int month, int recordDays) {
        mYear = year;
        mMonth = month;
        mRecordDays = recordDays;
        // The month is 0-based, so it is shown plus one: month 0 of year y reads y-01.
        mTitle.setText(String.format(Locale.US, "%d-%02d", year, month + 1));
        mDays.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        // Blank cells pad the first week. DAY_OF_WEEK is 1 for Sunday, so a month beginning on a
        // Wednesday (4) gets three blanks, and weeks run Sunday to Saturday.
        for (int i = 1; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            mDays.addView(cell(""), dayParams());
        }
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            TextView view = cell(String.valueOf(day));
            // Day d uses bit d - 1 (day 1 bit 0, day 31 bit 30), so one int covers every day of a
            // month.
            boolean hasRecord = (recordDays & (1 << (day - 1))) != 0;
            boolean selected = year == mSelectYear && month == mSelectMonth && day == mSelectDay;
            view.setActivated(hasRecord);
            view.setSelected(selected);
            view.setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.themeItemEnd
                    : hasRecord ? R.color.playback_record_normal : android.R.color.transparent));
            // Copies the loop day into an effectively final value for the click lambda.
            int d = day;
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDayClick(mYear, mMonth, d, hasRecord);
                }
            });
            mDays.addView(view, dayParams());
        }
    }

    private static GridLayout.LayoutParams dayParams() {
        return new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
    }

    /** Selects the played day; another month is shown (and searched) first. */
    public void setSelectDate(int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        // For another month the recorded days are unknown, so it is shown without marks and the
        // listener is asked to search it.
        if (year != mYear || month != mMonth) {
            setMonthData(year, month, 0);
            if (mListener != null) {
                mListener.onMonthChanged(year, month);
            }
        } else {
            // In the same month the existing marks are kept and only the selection moves.
            setMonthData(year, month, mRecordDays);
        }
    }

    /** Drops the marks of the shown month. */
    public void clear() {
        // Keeps the shown month and the selected date; only the recorded-day marks are dropped.
        setMonthData(mYear, mMonth, 0);
    }
}
