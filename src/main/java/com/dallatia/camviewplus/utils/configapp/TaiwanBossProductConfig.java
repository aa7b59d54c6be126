/*
 * Supplies the product settings that ProductConfigRegistry.initProduct installs. It hides offline
 * live channels, turns off user accounts, and gives its own privacy page, feedback address, skin,
 * language pack and database path name.
 */
package com.dallatia.camviewplus.utils.configapp;

public class TaiwanBossProductConfig extends BaseProductConfig{

    @Override
    public String getPrivacyPolicyUrl() {
        return "https://reseller-support.example/privacy_policy.html";
    }
    @Override
    public boolean hideOfflineLiveChannel() {
        return true;
    }

    @Override
    public boolean enableUserAccount() {
        return false;
    }

    @Override
    public boolean isSupportSetVideoProportion() {
        return true;
    }

    @Override
    public String[] getFeedbackEmail() {
        return new String[]{"feedback@reseller-support.example"};
    }

    @Override
    public String getLgPack() {
        return "taiwanbossview";
    }

    @Override
    public String getSkin() {
        return "taiwanbossview";
    }

    @Override
    public String getOldDbPath() {
        return "taiwanboss";
    }

    @Override
    public boolean isEnableCast() {
        return true;
    }
}
