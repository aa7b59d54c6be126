/*
 * Groups the enums the device and push code share; several turn into ints or strings through their
 * declaration order or their name.
 */
package com.dallatia.camviewplus.model.data;

/** The device layer's shared constants. */
public class RSDefine {

    /** Events on the app's buses; the value is also used as an Intent action. */
    public enum ActionEventType {
        ObserveExitApp, ObserveForeground, ObserveBackground, ProcessServerListVideo,
        ProcessPlayBackgroudAlarmVideo, ProcessPlayAlarmVideo, ProcessPlayModeAlarmVideo, ProcessDevicePush,
        MigrateLocalDevList, StartProcessDevicePush, EndProcessDevicePush, ShowToast, NotifyDataSetChanged,
        RefreshDevList, DeleteDevice, Logout, ShowDialog;

        public String getValue() {
            // Prefixes the package name to the constant's name, e.g. Logout gives
            // "com.dallatia.camviewplus.Logout".
            return "com.dallatia.camviewplus." + name();
        }
    }

    /** Codes as in bits 8..11 of the login response's HighType. */
    public enum RSDeviceType {
        DVR, NVR, MDVR, IPC;

        public static RSDeviceType valueOf(int code) {
            // Codes out of range fall back to DVR: 3 gives IPC, while 4 or -1 gives DVR.
            return code >= 0 && code < values().length ? values()[code] : DVR;
        }
    }

    public enum RSPushType {
        BaiDuPush, GCMPush, DallaTiaPush, TutkPush;

        public int getValue() {
            // The code is the declaration position, BaiDuPush 0 through TutkPush 3, so inserting
            // or reordering constants changes every later code.
            return ordinal();
        }
    }

    public enum RSAlarmType {
        INTF_HDDSTATUS_ALARM_E, INTF_STORAGEERROR_ALARM_E, INTF_STORAGEFULL_ALARM_E, INTF_STORAGEUNFORMATTED_ALARM_E,
        INTF_STORAGENULL_ALARM_E, INTF_STORAGEREADONLY_ALARM_E, INTF_FANS_ABNORMAL_ALARM_E, INTF_REPORT_POWER_ALARM_E,
        INTF_FACE_ALARM_E, INTF_HUMANVEHICLE_ALARM_E;

        public int getValue() {
            // Code by position, from 0 for INTF_HDDSTATUS_ALARM_E to 9 for
            // INTF_HUMANVEHICLE_ALARM_E, so the order must stay fixed.
            return ordinal();
        }
    }

    public enum ConnectionType {
        CONNECTION_NORMAL, CONNECTION_P2P, CONNECTION_RELAY
    }

    /** DeviceType of a U-disk upgrade report. */
    public enum UpgradeType {
        UPGRADE_NVR, UPGRADE_IPC;

        public int getValue() {
            // UPGRADE_NVR is 0 and UPGRADE_IPC is 1.
            return ordinal();
        }
    }

    public enum RSErrorCode {
        rs_success, rs_fail, rs_parse_json_error
    }

    public enum StreamType {
        MainStream, SubStream
    }
}
