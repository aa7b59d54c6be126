/*
 * Holds the default value of each product setting the app asks for: feature switches, ports,
 * server addresses, skin and language pack, PTZ speeds and supported languages. Product subclasses
 * override only what differs and must supply the two abstract members. Most members return
 * constants. getTermsOfServiceUrl composes its address from getCloudCustomId, and
 * getP2PServerParam writes into a caller-supplied JSON object instead of returning a value.
 */
package com.dallatia.camviewplus.utils.configapp;

import android.widget.ImageView;

import androidx.annotation.CallSuper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProductConfig {

    public int getCustomer() {
        return 23;
    }

    public boolean isSupportLocalSetting(){
        return true;
    }

    public String getCloudCustomId() {
        return "a00";
    }

    public String getCloudRegionServerUrl() {
        return "https://info.cloud-portal.example";
    }

    public String getCloudServerUrl() {
        // Holds only a domain suffix with a leading dot, not a complete URL.
        return ".cloud-portal.example";
    }

    public String getDDNSServerAddress() {
        return "www.ddns-provider.example";
    }

    public int getMaxDeviceCountLimit() {
        return 100;
    }

    public int getDefaultPort() {
        // Subclasses may override this; the bascom config returns 9000, the same as
        // getDefaultClientPort here.
        return 80;
    }

    public int getDefaultClientPort() {
        return 9000;
    }

    public ImageView.ScaleType getStartUpPageImgScaleType() {
        return ImageView.ScaleType.FIT_XY;
    }

    public String getConnectFailedHelpLink() {
        return "";
    }

    public int getDefaultLaunchType() {
        return 3;
    }

    public int getDefaultStreamTypeInFullWindow() {
        return 2;
    }

    public int getDefaultVideoSize() {
        return 1;
    }

    public boolean enableDisarming() {
        return true;
    }

    public boolean enableManualAlarm() {
        return true;
    }

    public boolean enableFishEye() {
        return true;
    }

    public boolean isAlarmIcon() {
        return false;
    }

    /**
     * These two members have no default, so every concrete product must supply a database path
     * name and a privacy page.
     */
    public abstract String getOldDbPath();

    public abstract String getPrivacyPolicyUrl();

    public String getTermsOfServiceUrl() {
        // Built from getCloudCustomId on each call, so a subclass that overrides the id changes
        // the path; with the default "a00" the segment becomes "a00-1".
        return "https://info.cloud-portal.example/mobile/" + getCloudCustomId() + "-1/legal/termsofservice.en.html";
    }

    public String getTimeZoneListUrl() {
        return "https://info.cloud-portal.example/common/TimeZone/TimeZoneList.json";
    }

    public boolean isSupportDevicePair() {
        return false;
    }

    public boolean isSupportSetAllStreamType() {
        return true;
    }

    public boolean isSupportNotificationIntervalnlV823() {
        return true;
    }

    public boolean isSupportTimePicker() {
        return false;
    }

    public boolean isSupportManualUpgrade() {
        return true;
    }

    public boolean isSupportUpgradeFTP() {
        return false;
    }

    public boolean isLimitPwdLength() {
        return false;
    }

    public boolean showNotification() {
        return true;
    }

    public boolean isUseSyncPlay() {
        return true;
    }

    public boolean isUseHardwareDecode() {
        return true;
    }

    /**
     * Both shown subclasses keep this true; bascom restates it explicitly.
     */
    public boolean needAutoSwitchPort() {
        return true;
    }

    public boolean isSupportLiveResolutionSetting() {
        return true;
    }

    public boolean isUseLocalCustomDeviceName() {
        return false;
    }

    public boolean hideOfflineLiveChannel() {
        return false;
    }

    public boolean enableUserAccount() {
        return true;
    }

    public boolean enableAddFileToLocal() {
        return true;
    }

    public boolean isCardDeviceApiConnect() {
        return false;
    }

    public boolean isShowPushScheduleSetting() {
        return false;
    }

    public boolean enableAlarmSwitch() {
        return false;
    }

    public boolean isFishEyeOnCeil() {
        return false;
    }

    public String getLgPack() {
        return "normal";
    }

    public String getSkin() {
        return "normal";
    }

    public boolean isUsePlaybackThumbnail() {
        return true;
    }

    public boolean isUsePlaybackPir() {
        return true;
    }

    public boolean isUseFavoriteGroup() {
        return true;
    }

    public boolean isUseCardDevice() {
        return true;
    }

    public boolean isShowConnectFailedHelp() {
        return false;
    }

    public String[] getFeedbackEmail() {
        return new String[]{"feedback@app-support.example"};
    }

    public boolean isSupportSetVideoProportion() {
        return true;
    }

    public boolean isSupportRSPush(){
        return true;
    }

    public boolean isSupportBaiDuPushCustomizeVendor(){
        return false;
    }

    public boolean isDefaultSync(){
        return false;
    }

    public boolean isCloseAllLiveChannel(){
        return false;
    }

    public boolean isDefaultOpenSound(){
        return false;
    }

    public boolean isOpenSoundSwitch() { return false;  }

    public boolean isShowUserPlan() {
        return true;
    }

    public String[] getSupportLanguage() {
        // Returns a new array on each call, so callers may change it without affecting later
        // calls. Subclasses can narrow it, as the bascom config does to four codes.
        return new String[]{"ar", "de", "en", "el", "es", "fr", "it", "ja", "ko", "nl", "pl", "pt", "ru", "tr", "uk", "vi", "zh" , "cs" , "fa"};
    }

    public boolean enableShareApp() { return true; }

    public boolean enableEvaluateAppScore() { return true; }

    public boolean isOnlineSearchUseIpLogin(){
        return false;
    }

    public boolean isShowNfSettingInLive(){return false;}

    public boolean enableLaunchSetting(){
        return true;
    }

    public boolean isSupportVoiceControl(){return false;}

    /**
     * Overriding products must call this first, as CallSuper asks, or the router key would be
     * missing. The result is written into the argument, not returned. A JSONException is only
     * printed, leaving whatever was already put.
     */
    @CallSuper
    public void getP2PServerParam(JSONObject jsonObject){
        try {
            jsonObject.put("rs iot router", "iot-router.example");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSupportIntelligence() {
        return true;
    }

    public boolean isEnableSmartHome() {
        return true;
    }
    public boolean isHideCardAndStation(){
        return false;
    }

    public boolean isLockScreen(){
        return false;
    }

    public boolean isSupportExportImportDevice(){return true;}
    public boolean isSupportUsbBackup() {
        return true;
    }
    public boolean isOnlyShowPtzAdjust(){return false;}

    public boolean isSupportOnlineSearchToAddDevice(){
        return true;
    }

    /**
     * The default PTZ speed range is 1 to 10, and the multiple is also 10.
     */
    public int getPtzMinSpeed(){return 1;}
    public int getPtzMaxSpeed(){return 10;}
    public int getPtzSpeedMultiple(){return 10;}

    public boolean isEnableRelayMode() {
        return true;
    }

    public boolean isEnableCast() {
        // The TaiwanBoss config restates this true value.
        return true;
    }

    public String getOemType() {
        return "default";
    }

}
