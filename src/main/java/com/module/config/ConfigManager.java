/*
 * Lazily builds one Config over the module_config preferences and hands that same instance to
 * every caller. ModuleUtils.init must have run first, since the application comes from there.
 */
package com.module.config;

import android.content.Context;

import com.module.utils.ModuleUtils;

/** Access to the modules' persisted Config (after ModuleUtils.init). */
public class ConfigManager {
    public static final ConfigManager access = new ConfigManager();
    private Config mConfig;

    public synchronized Config config() {
        if (mConfig == null) {
            mConfig = new Config(ModuleUtils.INSTANCE.getApplication().getSharedPreferences("module_config", Context.MODE_PRIVATE));
        }
        return mConfig;
    }
}
