/*
 * Holds one channel of a device as a greenDAO row. For each device, DeviceRepostiory loads the
 * rows whose deviceKey equals that device's key, in ascending channelNO order. Groups refer to
 * channels by primaryKey.
 */
package com.dallatia.camviewplus.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/** A stored channel of a device (greenDAO entity, ChannelModelDao); channelNO counts from 0. */
@Entity
public class ChannelModel implements Serializable {
    @Id(autoincrement = true)
    private Long primaryKey;
    /**
     * A channel is attached only to the device whose primary key equals this value.
     */
    private Long deviceKey;
    private int channelNO;
    private String channelName;

    public Long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Long getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(Long deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getChannelNO() {
        return channelNO;
    }

    public void setChannelNO(int channelNO) {
        this.channelNO = channelNO;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
