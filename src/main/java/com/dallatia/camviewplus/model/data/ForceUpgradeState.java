package com.dallatia.camviewplus.model.data;

/** IDLE until a check finds a forced upgrade: IPC_CHECKED for the device itself, CHECKED for channels. */
public enum ForceUpgradeState {
    IDLE, IPC_CHECKED, CHECKED
}
