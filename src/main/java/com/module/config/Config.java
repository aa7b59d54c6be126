package com.module.config;

import android.content.SharedPreferences;

/** The signed-in account's settings, read from and written to preferences. */
public class Config {
    private final SharedPreferences mPrefs;

    Config(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    /** JSON map of "email_region" to the account's id on this phone; "" when none. */
    public String getAccountUuids() {
        return mPrefs.getString("accountUuids", "");
    }

    public void setAccountUuids(String accountUuids) {
        mPrefs.edit().putString("accountUuids", accountUuids).apply();
    }

    public String getCountryCode() {
        return mPrefs.getString("countryCode", "");
    }

    public String getAccountEmail() {
        return mPrefs.getString("accountEmail", null);
    }
}
