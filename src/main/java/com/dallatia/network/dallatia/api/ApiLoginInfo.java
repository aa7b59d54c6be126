/*
 * Carries one login's connection details, filled one field at a time through setters since there
 * is no constructor taking values. Unset fields stay null, 0 or false, and only the address, both
 * ports and the protocol can be read back from this class.
 */
package com.dallatia.network.dallatia.api;

/** Where and how the device HTTP API is reached after a login (the SDK's connect info). */
public class ApiLoginInfo {
    private String ip;
    /**
     * port and realPort are separate fields with separate setters, so setting one never changes
     * the other and callers choose which one to read.
     */
    private int port;
    private int realPort;
    private String cookie;
    private String token;
    private boolean https;
    private String realIpOrId;
    private String protocol;
    /**
     * Plain booleans, so they stay false until their setter runs.
     */
    private boolean passwordEnc;
    private boolean supportRecoverPassword;
    private boolean useRecoverPassword;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getRealPort() {
        return realPort;
    }

    public void setRealPort(int realPort) {
        this.realPort = realPort;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public void setRealIpOrId(String realIpOrId) {
        this.realIpOrId = realIpOrId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPasswordEnc(boolean passwordEnc) {
        this.passwordEnc = passwordEnc;
    }

    public void setSupportRecoverPassword(boolean supportRecoverPassword) {
        this.supportRecoverPassword = supportRecoverPassword;
    }

    public void setUseRecoverPassword(boolean useRecoverPassword) {
        this.useRecoverPassword = useRecoverPassword;
    }
}
