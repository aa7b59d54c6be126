/*
 * Loads a device's push parameter block as JSON through the remote-setting calls, keeps it as a
 * bean, and writes it back once the settings tree has been merged into it. update bridges the list
 * rows to the bean: the section's request type picks whether rows map to HDD bits, the fans and
 * power switches, face or plate group channel bits, or per-channel bits under a key from KEYS. The
 * getters read the same fields. load and save both block on the device call.
 */
package com.dallatia.camviewplus.notification.pushutil;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.AlarmTypeWithJsonPushBean;
import com.dallatia.camviewplus.notification.gsonbean.AlarmTypeWithJsonPushBean.DataBean.FaceAlarmBean.GroupBean;
import com.dallatia.camviewplus.notification.leveldata.Level0JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level1JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level2JsonPushItemViewModel;
import com.dallatia.camviewplus.utils.GsonUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Which alarms of which channels a device pushes to the phone: its push parameter block, read and written through the SDK. */
public class PushAlarmConfig {
    /**
     * Parameter id of the push block, used for both reading and writing.
     */
    public static final int MSG_PUSH_PARAM = 1101;
    // the key in "chnFlags" of each alarm type set by channel, by the type's string id (the list's request type)
    private static final Map<Integer, String> KEYS = new HashMap<>();

    static {
        KEYS.put(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE, "humanVehicle");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_IO, "io");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_LOWPOWER, "lowPower");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_PIR, "pir");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_MOTION, "motion");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_LCD, "lcd");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_PID, "pid");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_SOD, "sod");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_HUMANVEHICLE_AI, "pd");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_FACE_DETECTION, "fd");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_CC, "cc");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_AD, "ad");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_CD, "cd");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_QD, "qd");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_LPD, "lpd");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_RSD, "rsd");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_INTELLECT, "smart");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS, "videoLoss");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_PERSON, "person");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_VT, "vt");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_SD, "sd");
        KEYS.put(R.string.IDS_FIRE_DETECTION, "fireDetection");
        KEYS.put(R.string.IDS_TEMPERATURE_DETECTION, "tempMeas");
        KEYS.put(R.string.IDS_INTRUSION, "intrusion");
        KEYS.put(R.string.IDS_REGIONENTRANCE, "regionEntrance");
        KEYS.put(R.string.IDS_REGIONEXITING, "regionExiting");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_HUMANTYPE, "human");
        KEYS.put(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE, "vehicle");
    }

    /**
     * mBean is what save serializes; mData is its data object, which update edits in place so the
     * next save carries the changes.
     */
    private final AlarmTypeWithJsonPushBean mBean;
    private final AlarmTypeWithJsonPushBean.DataBean mData;

    private PushAlarmConfig(AlarmTypeWithJsonPushBean bean) {
        mBean = bean;
        mData = bean.getData();
    }

    /** The device's push settings (blocking); null when it is not logged in or has none. */
    public static PushAlarmConfig load(RSDevice device) {
        String json = RSRemoteSetting.getParameter(device, MSG_PUSH_PARAM, 1000);
        // The string "err" marks a failed read and yields no config, as does a reply whose data
        // object is missing.
        AlarmTypeWithJsonPushBean bean = "err".equals(json) ? null : GsonUtil.fromJson(json, AlarmTypeWithJsonPushBean.class);
        return bean == null || bean.getData() == null ? null : new PushAlarmConfig(bean);
    }

    /** Writes the settings back to the device (blocking). */
    public boolean save(RSDevice device) {
        // Serializes the whole bean with a new Gson; only rs_success counts as saved, and any
        // other code returns false.
        return RSRemoteSetting.setParameter(device, MSG_PUSH_PARAM, 2000, new Gson().toJson(mBean)) == RSDefine.RSErrorCode.rs_success;
    }

    /** Takes a section's rows in: HDD and abnormal rows by sub-alarm code, face and LPR rows by group and channel, the rest by channel. */
    public void update(Level0JsonPushItemViewModel section) {
        // A section without rows has nothing to write.
        if (!section.hasSubItem()) {
            return;
        }
        int type = section.getRequestType();
        for (Level1JsonPushItemViewModel row : section.getSubItems()) {
            // The level 1 tick, recomputed earlier by updateObserSelected; face and plate rows use
            // their level 2 ticks instead.
            boolean on = row.obserSelected.get();
            if (type == R.string.NOTIFICATIONS_PUSH_HDD) {
                // The row's request type is the sub-alarm code and so the bit number: code 4 gives
                // bit 16, which a tick sets and a cleared box removes from hddAlarm.
                int bit = 1 << row.getRequestType();
                mData.hddAlarm = on ? mData.hddAlarm | bit : mData.hddAlarm & ~bit;
            } else if (type == R.string.NOTIFICATION_TYPE_ABNORMAL) {
                // Code 10 is the fans row; any other row of this section is taken as the power
                // row.
                if (row.getRequestType() == 10) {
                    mData.fansAbnormal = on ? 1 : 0;
                } else {
                    mData.powerAbnormal = on ? 1 : 0;
                }
            } else if (type == R.string.NOTIFICATIONS_PUSH_FACE || type == R.string.IDS_AI_LPR) {
                // The row position indexes the face or plate group list, and each level 2 row's
                // position is the channel bit within that group's flags.
                GroupBean group = (type == R.string.NOTIFICATIONS_PUSH_FACE ? getFaceGroupBeans() : getLprGroupBeans()).get(row.getPosition());
                if (row.hasSubItem()) {
                    for (Level2JsonPushItemViewModel channel : row.getSubItems()) {
                        ChannelFlagUtils.setChannelEnable(group.getChnFlags(), channel.getPosition(), channel.obserSelected.get());
                    }
                }
            } else if (flags(type) != null) {
                ChannelFlagUtils.setChannelEnable(flags(type), row.getPosition(), on);
            }
        }
    }

    private List<Integer> flags(int type) {
        // Null when the block has no chnFlags or no list under the type's key.
        return mData.chnFlags == null ? null : mData.chnFlags.get(KEYS.get(type));
    }

    public Integer getFansAbnormalAlarm() {
        return mData.fansAbnormal;
    }

    public Integer getPowerAbnormalAlarm() {
        return mData.powerAbnormal;
    }

    public boolean isUsedAbnormalsubAlarm(Integer alarm) {
        // Only exactly 1 means on; 0 or an absent value (null) means off.
        return alarm != null && alarm == 1;
    }

    /** Whether the HDD sub-alarm of this code (0 no disk, 2 unformatted, 3 error, 4 full) pushes. */
    public boolean isUsedHDDsubAlarm(int code) {
        // Tests bit code of hddAlarm, e.g. hddAlarm 20 (bits 2 and 4) pushes unformatted and full
        // disks but not disk errors.
        return (mData.hddAlarm >> code & 1) == 1;
    }

    /**
     * Null when the block has no faceAlarm object.
     */
    public List<GroupBean> getFaceGroupBeans() {
        return mData.faceAlarm == null ? null : mData.faceAlarm.group;
    }

    /**
     * Null when the block has no lprAlarm object; its groups have the same shape as the face
     * groups.
     */
    public List<AlarmTypeWithJsonPushBean.DataBean.LPRAlarmBean.GroupBean> getLprGroupBeans() {
        return mData.lprAlarm == null ? null : mData.lprAlarm.group;
    }

    /**
     * Each of these getters returns the live list under the type's KEYS entry, or null, so edits
     * to it change what save writes.
     */
    public List<Integer> getHumanVehicleChnFlags() { return flags(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE); }

    public List<Integer> getIOAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_IO); }

    public List<Integer> getLowPowerChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_LOWPOWER); }

    public List<Integer> getPIRAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_PIR); }

    public List<Integer> getMotionAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_MOTION); }

    public List<Integer> getLCDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_LCD); }

    public List<Integer> getPIDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_PID); }

    public List<Integer> getSODAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_SOD); }

    public List<Integer> getPDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_HUMANVEHICLE_AI); }

    public List<Integer> getFDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_FACE_DETECTION); }

    public List<Integer> getCCAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_CC); }

    public List<Integer> getADAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_AD); }

    public List<Integer> getCDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_CD); }

    public List<Integer> getQDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_QD); }

    public List<Integer> getLPDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_LPD); }

    public List<Integer> getRSDAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_RSD); }

    public List<Integer> getSmartAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_INTELLECT); }

    public List<Integer> getVideoLossChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS); }

    public List<Integer> getPersonAlarmChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_PERSON); }

    public List<Integer> getVTChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_VT); }

    public List<Integer> getSDChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_SD); }

    public List<Integer> getFireDetectionChnFlags() { return flags(R.string.IDS_FIRE_DETECTION); }

    public List<Integer> getTempMeasChnFlags() { return flags(R.string.IDS_TEMPERATURE_DETECTION); }

    public List<Integer> getIntrusionChnFlags() { return flags(R.string.IDS_INTRUSION); }

    public List<Integer> getRegionEntranceChnFlags() { return flags(R.string.IDS_REGIONENTRANCE); }

    public List<Integer> getRegionExitingChnFlags() { return flags(R.string.IDS_REGIONEXITING); }

    public List<Integer> getHumanChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_HUMANTYPE); }

    public List<Integer> getVehicleChnFlags() { return flags(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE); }
}
