/*
 * Holds one device's address, login and push settings as a greenDAO row. DeviceRepostiory treats
 * the address, compared ignoring case, plus the port as the device's identity. It sorts pinned
 * devices first and then by devName ignoring case, and a null name sorts as empty.
 */
package com.dallatia.camviewplus.model;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/** A stored device (greenDAO entity, DeviceModelDao). The password is kept encrypted once the device is added. */
@Entity
public class DeviceModel {
    @Id(autoincrement = true)
    private Long primaryKey;
    /**
     * A stored device with a null address matches another in the duplicate check only when it is
     * the same object.
     */
    private String address;
    private int port;
    private String userName;
    /**
     * Plain text only before storing: insertDevice moves a non-empty value into encryptedPassword
     * and sets this to an empty string.
     */
    private String password;
    private String encryptedPassword;
    private String protocol;
    private String devName;
    private int pushOn;
    /**
     * Used to find the device for a push and to rename that device's stored alarms.
     */
    private String pushID;
    private int pushType;
    /**
     * getNextDeviceIndex gives the highest index plus one, so indexes 0, 1 and 4 give 5, and an
     * empty list gives 0.
     */
    private int deviceIndex;
    /**
     * Pinned devices sort ahead of unpinned ones whatever their names.
     */
    private boolean top;
    private boolean supportPersonRecord;

    public Long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    /** The name to show: the device's name, or its address while it has none. */
    public String getShowName() {
        // TextUtils.isEmpty is true for null and for an empty string, so either one falls back to
        // the address.
        return TextUtils.isEmpty(devName) ? address : devName;
    }

    public int getPushOn() {
        return pushOn;
    }

    public void setPushOn(int pushOn) {
        this.pushOn = pushOn;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean getSupportPersonRecord() {
        return supportPersonRecord;
    }

    public void setSupportPersonRecord(boolean supportPersonRecord) {
        this.supportPersonRecord = supportPersonRecord;
    }
}
