/*
 * Holds one alarm as a greenDAO row. AlarmInfoRepostiory loads these newest first by alarmTime,
 * wraps each in RSAlarmInfo, and counts those whose selected flag is false as unseen.
 */
package com.dallatia.camviewplus.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/** A stored alarm (greenDAO entity, AlarmInfoModelDao; also read from JSON). alarmTime in ms. */
@Entity
public class AlarmInfoModel implements Serializable {
    /**
     * Null until the row is stored; the repository inserts when the key is null and updates the
     * matching row otherwise.
     */
    @Id(autoincrement = true)
    private Long primaryKey;
    /**
     * Renaming a device rewrites devName on every alarm whose pushID equals the device's.
     */
    private String pushID;
    private String devName;
    private String channelID;
    private int alarmType;
    private long alarmTime;
    /**
     * False means not seen yet; the unread count is the number of alarms with this false.
     */
    private boolean selected;

    public Long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
