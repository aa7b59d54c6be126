/*
 * Declares what a device can report: one boolean per feature, plus its type and two channel
 * counts. ApiDevice implements every method from its device_info data, so any method added here
 * needs a matching override there or ApiDevice stops compiling.
 */
package com.dallatia.camviewplus.model.data;

/** What a device supports, as its API pages tell (see ApiDevice). */
public interface DeviceAbility {
    boolean isShowAiAlgorithm();

    boolean isVoiceControl();

    boolean isAwsSmartHome();

    boolean isGoogleSmartHome();

    boolean isAlarmSchedule();

    boolean isAlarmSwitch();

    boolean isCouldActive();

    boolean isThumbnail();

    boolean isFaceObjectSearch();

    boolean isFaceParameter();

    boolean isPushJsonParameter();

    boolean isIntelligent();

    boolean isCcScenario();

    boolean isAiHm();

    boolean isPidLcdSearch();

    boolean isFaceAttribute();

    boolean isAttendanceScenario();

    boolean isFaceAttendance();

    boolean isRepeatVisitor();

    boolean isAiCc();

    boolean isLpdEnhance();

    boolean isAiPicReport();

    boolean isAiPid();

    boolean isZeroChannel();

    boolean isAlarmManual();

    boolean isDeviceTalk();

    boolean isEmailSchedule();

    boolean isFtpUpdate();

    boolean isFtpPcSend();

    boolean isWireless();

    boolean isG726();

    boolean isLiteOsWireless();

    boolean isPir();

    boolean isIoAlarm();

    boolean isLicensePlate();

    boolean isDisarming();

    boolean isAiPerimeterAndTripwire();

    boolean isPersonDetection();

    /**
     * These two use a support prefix instead of is; ApiDevice still drops the prefix when forming
     * the lookup name.
     */
    boolean supportSubStreamPlayback();

    boolean supportManualPushTest();

    /**
     * ApiDevice falls back to DVR when the reported type names no constant.
     */
    RSDefine.RSDeviceType getDevType();

    int getAnalogChannelNum();

    int getChannelNum();
}
