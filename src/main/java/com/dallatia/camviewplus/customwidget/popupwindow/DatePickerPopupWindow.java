/*
 * Popup with a date picker, a time picker and an OK button stacked vertically, all built in the
 * constructor at full width. Nothing happens until OK, which posts the picked values on the
 * default EventBus and closes the popup.
 */
package com.dallatia.camviewplus.customwidget.popupwindow;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;

import org.greenrobot.eventbus.EventBus;

import datetime.DateAndTimeData;
import datetimeevent.DateAndTimeEvent;

/**
 * Picks a date and time (from the given one, month 0-based) and posts it as DateAndTimeEvent(0, data) on OK.
 * hourFormat 24 shows a 24-hour clock; the picked second stays the given one.
 */
public class DatePickerPopupWindow extends PopupWindow {

    public DatePickerPopupWindow(Activity activity, int year, int month, int day, int hour, int minute, int second,
                                 int pickerType, int hourFormat, int columns) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.live_list_bg));
        DatePicker datePicker = new DatePicker(activity);
        // month is 0-based here, as DatePicker expects, e.g. 2 for March.
        datePicker.updateDate(year, month, day);
        TimePicker timePicker = new TimePicker(activity);
        // Any value other than 24 gives the 12-hour clock.
        timePicker.setIs24HourView(hourFormat == 24);
        // setHour takes 0-23 even when the 12-hour clock is shown.
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        Button ok = new Button(activity);
        ok.setText(R.string.ui_dialog_confirm);
        ok.setOnClickListener(v -> {
            // Adds 1 to the month so the event carries it 1-based; picking March posts 3. The
            // second is the constructor's value, unchanged.
            EventBus.getDefault().post(new DateAndTimeEvent(0, new DateAndTimeData(datePicker.getYear(), datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), second)));
            dismiss();
        });
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(ok);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
