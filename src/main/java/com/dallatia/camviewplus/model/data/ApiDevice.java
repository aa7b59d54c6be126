/*
 * Answers DeviceAbility queries from the data of one device_info reply. Each boolean check passes
 * a fixed ability name to hasAbility, while the type and channel counts are read from that data
 * directly. The device page bean and the playback range are held in separate slots that stay null
 * until their setters are called.
 */
package com.dallatia.camviewplus.model.data;

import com.dallatia.network.dallatia.api.ApiDeviceInfo;
import com.dallatia.network.dallatia.api.ApiPlaybackRange;
import com.dallatia.network.dallatia.bean.DevicePageResponseBean;

/**
 * The abilities of a device on the API path, from its device_info page: each check is an ability name
 * (the check's name in snake case, without is/support). The settings pages and playback range arrive later.
 */
public class ApiDevice implements DeviceAbility {
    /**
     * Taken once at construction; every ability, type and count query reads this same object.
     */
    private final ApiDeviceInfo.Data mData;
    /**
     * Null until setDevicePageResponseBean is called.
     */
    private DevicePageResponseBean mDevicePageResponseBean;
    /**
     * Null until setApiPlayBackRangeInfo is called.
     */
    private ApiPlaybackRange mApiPlaybackRange;

    public ApiDevice(ApiDeviceInfo info) {
        mData = info.getData();
    }

    public DevicePageResponseBean getDevicePageResponseBean() {
        return mDevicePageResponseBean;
    }

    public void setDevicePageResponseBean(DevicePageResponseBean devicePageResponseBean) {
        mDevicePageResponseBean = devicePageResponseBean;
    }

    public ApiPlaybackRange getApiPlayBackRangeInfo() {
        return mApiPlaybackRange;
    }

    public void setApiPlayBackRangeInfo(ApiPlaybackRange apiPlaybackRange) {
        mApiPlaybackRange = apiPlaybackRange;
    }

    /**
     * Compares the reported type text with each constant's name exactly, case included, and
     * returns the match. A null, unknown or differently cased type falls back to DVR, so "dvr"
     * yields DVR through the fallback rather than through a match.
     */
    @Override
    public RSDefine.RSDeviceType getDevType() {
        // Enum constant names are unique, so at most one constant can match.
        for (RSDefine.RSDeviceType type : RSDefine.RSDeviceType.values()) {
            if (type.name().equals(mData.getDeviceType())) {
                return type;
            }
        }
        return RSDefine.RSDeviceType.DVR;
    }

    /**
     * Passed through from the device data without checks or defaults.
     */
    @Override
    public int getAnalogChannelNum() {
        return mData.getAnalogChannelNum();
    }

    @Override
    public int getChannelNum() {
        return mData.getChannelNum();
    }

    /**
     * Each name is the method name in snake case with the prefix dropped: isShowAiAlgorithm
     * becomes show_ai_algorithm.
     */
    @Override
    public boolean isShowAiAlgorithm() {
        return mData.hasAbility("show_ai_algorithm");
    }

    @Override
    public boolean isVoiceControl() {
        return mData.hasAbility("voice_control");
    }

    /**
     * Smart-home support is split into two independent lookups, aws_smart_home and
     * google_smart_home.
     */
    @Override
    public boolean isAwsSmartHome() {
        return mData.hasAbility("aws_smart_home");
    }

    @Override
    public boolean isGoogleSmartHome() {
        return mData.hasAbility("google_smart_home");
    }

    @Override
    public boolean isAlarmSchedule() {
        return mData.hasAbility("alarm_schedule");
    }

    /**
     * alarm_switch and alarm_schedule are separate lookups, so one can be true while the other is
     * false.
     */
    @Override
    public boolean isAlarmSwitch() {
        return mData.hasAbility("alarm_switch");
    }

    /**
     * The lookup string is spelled could_active, matching the method name letter for letter.
     */
    @Override
    public boolean isCouldActive() {
        return mData.hasAbility("could_active");
    }

    @Override
    public boolean isThumbnail() {
        return mData.hasAbility("thumbnail");
    }

    @Override
    public boolean isFaceObjectSearch() {
        return mData.hasAbility("face_object_search");
    }

    @Override
    public boolean isFaceParameter() {
        return mData.hasAbility("face_parameter");
    }

    @Override
    public boolean isPushJsonParameter() {
        return mData.hasAbility("push_json_parameter");
    }

    @Override
    public boolean isIntelligent() {
        return mData.hasAbility("intelligent");
    }

    @Override
    public boolean isCcScenario() {
        return mData.hasAbility("cc_scenario");
    }

    @Override
    public boolean isAiHm() {
        return mData.hasAbility("ai_hm");
    }

    @Override
    public boolean isPidLcdSearch() {
        return mData.hasAbility("pid_lcd_search");
    }

    @Override
    public boolean isFaceAttribute() {
        return mData.hasAbility("face_attribute");
    }

    @Override
    public boolean isAttendanceScenario() {
        return mData.hasAbility("attendance_scenario");
    }

    @Override
    public boolean isFaceAttendance() {
        return mData.hasAbility("face_attendance");
    }

    @Override
    public boolean isRepeatVisitor() {
        return mData.hasAbility("repeat_visitor");
    }

    @Override
    public boolean isAiCc() {
        return mData.hasAbility("ai_cc");
    }

    @Override
    public boolean isLpdEnhance() {
        return mData.hasAbility("lpd_enhance");
    }

    @Override
    public boolean isAiPicReport() {
        return mData.hasAbility("ai_pic_report");
    }

    @Override
    public boolean isAiPid() {
        return mData.hasAbility("ai_pid");
    }

    /**
     * zero_channel is looked up like any other ability; it does not change the channel counts
     * returned above.
     */
    @Override
    public boolean isZeroChannel() {
        return mData.hasAbility("zero_channel");
    }

    @Override
    public boolean isAlarmManual() {
        return mData.hasAbility("alarm_manual");
    }

    @Override
    public boolean isDeviceTalk() {
        return mData.hasAbility("device_talk");
    }

    @Override
    public boolean isEmailSchedule() {
        return mData.hasAbility("email_schedule");
    }

    @Override
    public boolean isFtpUpdate() {
        return mData.hasAbility("ftp_update");
    }

    @Override
    public boolean isFtpPcSend() {
        return mData.hasAbility("ftp_pc_send");
    }

    @Override
    public boolean isWireless() {
        return mData.hasAbility("wireless");
    }

    /**
     * Digits stay in the word they follow: isG726 looks up g726, not g_726.
     */
    @Override
    public boolean isG726() {
        return mData.hasAbility("g726");
    }

    @Override
    public boolean isLiteOsWireless() {
        return mData.hasAbility("lite_os_wireless");
    }

    /**
     * Short names are looked up as they are: isPir becomes pir.
     */
    @Override
    public boolean isPir() {
        return mData.hasAbility("pir");
    }

    @Override
    public boolean isIoAlarm() {
        return mData.hasAbility("io_alarm");
    }

    @Override
    public boolean isLicensePlate() {
        return mData.hasAbility("license_plate");
    }

    @Override
    public boolean isDisarming() {
        return mData.hasAbility("disarming");
    }

    /**
     * Each capital starts a new word, so AiPerimeterAndTripwire becomes ai_perimeter_and_tripwire.
     */
    @Override
    public boolean isAiPerimeterAndTripwire() {
        return mData.hasAbility("ai_perimeter_and_tripwire");
    }

    @Override
    public boolean isPersonDetection() {
        return mData.hasAbility("person_detection");
    }

    /**
     * Here the support prefix is the one dropped: supportSubStreamPlayback looks up
     * sub_stream_playback.
     */
    @Override
    public boolean supportSubStreamPlayback() {
        return mData.hasAbility("sub_stream_playback");
    }

    /**
     * Likewise, supportManualPushTest looks up manual_push_test.
     */
    @Override
    public boolean supportManualPushTest() {
        return mData.hasAbility("manual_push_test");
    }
}
