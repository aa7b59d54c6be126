package com.dallatia.camviewplus.serverlist.carddevice.apmode;

import com.dallatia.camviewplus.deviceedit.DeviceModifyPswActivity;

/** The last step of adding a card camera: its password (extra "primaryKey"), then the device list. */
public class SetPasswordActivity extends DeviceModifyPswActivity {

    @Override
    protected String getPrimaryKeyExtra() {
        return "primaryKey";
    }

    @Override
    protected boolean isAddingDevice() {
        return true;
    }
}
