/*
 * Wraps one stored alarm record for display and for passing in a Bundle. The seen flag lives on
 * the wrapped model, so marking the alarm changes that shared record.
 */
package com.dallatia.camviewplus.model.data;

import com.dallatia.camviewplus.model.AlarmInfoModel;

import java.io.Serializable;

/** One alarm as the app shows it; selected = seen. */
public class RSAlarmInfo implements Serializable {
    private final AlarmInfoModel mAlarmInfoModel;

    public RSAlarmInfo(AlarmInfoModel alarmInfoModel) {
        mAlarmInfoModel = alarmInfoModel;
    }

    public AlarmInfoModel getAlarmInfoModel() {
        return mAlarmInfoModel;
    }

    /**
     * Writes through to the model rather than keeping its own copy.
     */
    public void updateSelected(boolean selected) {
        mAlarmInfoModel.setSelected(selected);
    }
}
