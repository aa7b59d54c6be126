/*
 * Carries the SSID, encryption type and password of the WiFi network, filled through setters only.
 */
package com.dallatia.network.dallatia.bean;

import api.EncryptedPassword;

/** The WiFi network a device joins as a station. */
public class StaParameterBean {
    private String ssid;
    private String encryptionType;
    /**
     * There is no plain password field: it holds the key number and cipher text that
     * PasswordEncryptUtil.encPassword returns.
     */
    private EncryptedPassword baseEncPassword;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setBaseEncPassword(EncryptedPassword baseEncPassword) {
        this.baseEncPassword = baseEncPassword;
    }
}
