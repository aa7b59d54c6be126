/*
 * Holds one channel group as a greenDAO row. channelKeys joins channel primary keys with commas,
 * so keys 3 and 7 are stored as "3,7". GroupRepository rebuilds the first group's keys from all
 * devices' channels.
 */
package com.dallatia.camviewplus.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/** A stored channel group (greenDAO entity, GroupModelDao); channelKeys lists channel keys, comma separated. */
@Entity
public class GroupModel {
    /**
     * Null until the row is first stored.
     */
    @Id(autoincrement = true)
    private Long primaryKey;
    private String groupName;
    private String channelKeys;

    public Long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getChannelKeys() {
        return channelKeys;
    }

    public void setChannelKeys(String channelKeys) {
        this.channelKeys = channelKeys;
    }
}
