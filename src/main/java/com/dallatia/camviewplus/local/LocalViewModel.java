/*
 * Builds the list of local setting rows from the local_config_values string array. Each array
 * entry is matched against localized strings. The lock-screen and hardware-decode rows become
 * switch rows (type 1) whose state comes from preferences. Every other entry becomes a plain row
 * (type 0). The launch-setting row and the password row are dropped under the conditions checked
 * in initData.
 */
package com.dallatia.camviewplus.local;

import androidx.databinding.BaseObservable;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.DallaTiaApplication;
import com.dallatia.camviewplus.model.LocalItemModel;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalViewModel extends BaseObservable {

    public AlarmInfoRepostiory alarmRepository = AlarmInfoRepostiory.INSTANCE;
    /**
     * initData clears and refills this same list instance, so any holder of the reference sees the
     * rebuilt rows.
     */
    public List<LocalItemModel> itemModels = new ArrayList<>();

    public void initData(){
        itemModels.clear();
        String[] strings = Utils.getApp().getResources().getStringArray(R.array.local_config_values);
        for (String string : strings) {
            LocalItemModel model;
            if (StringUtils.getString(R.string.LOCALSETTING_LOCKED_SCREEN).equals(string)) {
                // Falls back to the product configuration's default when no lock-screen preference
                // has been saved.
                boolean isLock = PreferenceUtils.getBoolean(Utils.getApp(), "configLockScreen", ProductConfigRegistry.productConfig.isLockScreen());
                // Type 1 marks a row that shows a switch; isOpenSwitch holds its checked state.
                model = new LocalItemModel(string, 1);
                model.isOpenSwitch.set(isLock);
            } else if (StringUtils.getString(R.string.LOCALSETTING_HARDWARE_DECODE).equals(string)) {
                boolean isHardDecode = PreferenceUtils.getBoolean(Utils.getApp(), "configHardwareDecode", false);
                model = new LocalItemModel(string, 1);
                model.isOpenSwitch.set(isHardDecode);
            } else {
                // The launch-setting row is hidden when the product configuration disables it.
                if (!ProductConfigRegistry.productConfig.enableLaunchSetting() && StringUtils.getString(R.string.LOCALSETTING_LAUNCH_SETTING).equals(string)) continue;
                // The password row is hidden while the application reports a logged-in state.
                if (DallaTiaApplication.getInstance().getLogined() && StringUtils.getString(R.string.LOCALSETTING_PASSWORD).equals(string)) continue;
                model = new LocalItemModel(string, 0);
            }
            itemModels.add(model);
        }
    }
}
