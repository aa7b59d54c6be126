/*
 * Customizes the base product settings for the bascom build. It turns off a set of features, turns
 * on FTP upgrade and password-length limits, and supplies its own port, skin, language pack,
 * languages and feedback address. All members but two return constants: getPrivacyPolicyUrl reads
 * the locale, and getP2PServerParam extends the base JSON parameters.
 */
package com.dallatia.camviewplus.utils.configapp;

import com.dallatia.camviewplus.utils.AppFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BascomProductConfig extends BaseProductConfig {

    @Override
    public int getCustomer() {
        return 120;
    }

    @Override
    public int getDefaultPort() {
        return 9000;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        String language = AppFileUtils.getLocaleLanguage();
        if ("fr-rFR".equals(language)) return "https://www.oem-partner.example/privacy-fr.html";
        if ("nl-rNL".equals(language)) return "https://www.oem-partner.example/privacy-nl.html";
        if ("de-rDE".equals(language)) return  "https://www.oem-partner.example/privacy-de.html";
        return "https://www.oem-partner.example/privacy.html";
    }

    @Override
    public boolean isSupportManualUpgrade() {
        return false;
    }

    @Override
    public boolean isSupportUpgradeFTP() {
        return true;
    }

    @Override
    public boolean isLimitPwdLength() {
        return true;
    }

    @Override
    public boolean isUsePlaybackPir() {
        return false;
    }

    @Override
    public boolean enableFishEye() {
        return false;
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public boolean isUsePlaybackThumbnail() {
        return false;
    }

    @Override
    public boolean isUseFavoriteGroup() {
        return false;
    }

    @Override
    public boolean isUseCardDevice() {
        return false;
    }

    @Override
    public String[] getFeedbackEmail() {
        return new String[]{"info@oem-partner.example"};
    }

    @Override
    public String[] getSupportLanguage() {
        return new String[]{"de","en","fr","nl"};
    }

    @Override
    public boolean enableManualAlarm() {
        return false;
    }

    @Override
    public boolean needAutoSwitchPort() {
        return true;
    }

    @Override
    public String getOldDbPath() {
        return "bascom";
    }

    @Override
    public String getSkin() {
        return "bascom";
    }

    @Override
    public String getLgPack() {
        return "bascom";
    }

    @Override
    public void getP2PServerParam(JSONObject jsonObject) {
        super.getP2PServerParam(jsonObject);
        try {
            jsonObject.put("vv main server addr", "p2p1.oem-partner.example");
            jsonObject.put("vv main server port", 8000);
            jsonObject.put("vv sub server addr", "p2p.ddns-provider.example");
            jsonObject.put("vv sub server port", 8000);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isShowUserPlan() {
        return false;
    }

    @Override
    public boolean isSupportSetVideoProportion() {
        return false;
    }

    @Override
    public boolean isSupportBaiDuPushCustomizeVendor() {
        return true;
    }

    @Override
    public boolean isSupportIntelligence() {
        return false;
    }

    @Override
    public boolean isEnableSmartHome() {
        return false;
    }

    @Override
    public boolean isSupportExportImportDevice() {
        return false;
    }

    @Override
    public boolean isSupportUsbBackup() {
        return false;
    }

    @Override
    public boolean isOnlyShowPtzAdjust() {
        return false;
    }

    @Override
    public boolean isSupportOnlineSearchToAddDevice() {
        return false;
    }

    @Override
    public boolean isEnableRelayMode() {
        return false;
    }
}
