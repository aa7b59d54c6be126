/*
 * Builds the tree of push-notification settings shown for one device, as a list of top-level
 * entries, each holding per-channel or per-group children whose selected state comes from a
 * PushAlarmConfig. The public parseJsonPushDataResult calls one private builder per alarm kind,
 * stores each result in a map keyed by the kind's string resource id, and then reads that map in a
 * fixed order to fill the returned list. A builder returns null when its input is missing, and a
 * null map entry is skipped during assembly, so that kind gets no entry. Wireless devices get a
 * short, capability-gated subset. Every other device gets a longer list in its own order.
 */
package app.notification.push;

import android.content.Context;

import com.client.taiwanboss.R;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.AlarmTypeWithJsonPushBean;
import com.dallatia.camviewplus.notification.leveldata.Level0JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level1JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level2JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.pushutil.PushAlarmConfig;
import com.dallatia.camviewplus.notification.pushutil.ChannelFlagUtils;
import com.dallatia.camviewplus.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static builders; no field is shared between calls, so each call to
 * parseJsonPushDataResult creates a fresh tree.
 */
public class PushListBuilder {

    /**
     * Answers true only when the device reports the capability and at least one channel in the
     * list does too. Both levels must agree, so a device flag alone is not enough.
     */
    private static boolean checkHasChannelSupportFaceObjectsSearch(RSDevice rsDevice) {
        // The device-level flag gates the scan, so when it is false no channel is looked at and
        // the result is false.
        if (rsDevice.checkIsSupportFaceObjectsSearch()) {
            List<RSChannel> channelList = ChannelUtils.getChannelListNoZero(rsDevice);
            if (channelList != null) {
                for (int i = 0; i < channelList.size(); i++) {
                    RSChannel channel = channelList.get(i);
                    if (channel != null) {
                        if (channel.isSupportFaceObjectsSearch()) {
                            // Stops at the first matching channel. Null channels are skipped
                            // rather than failing the scan, and a null or empty list falls through
                            // to false.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same two-level check as the search variant above, but for the face-parameter capability. For
     * example, a device flag of true with channels [null, unsupported, supported] returns true at
     * the third entry.
     */
    private static boolean checkHasChannelSupportFaceParameter(RSDevice rsDevice) {
        if (rsDevice.checkIsSupportFaceParameter()) {
            List<RSChannel> channelList = ChannelUtils.getChannelListNoZero(rsDevice);
            if (channelList != null) {
                for (int i = 0; i < channelList.size(); i++) {
                    RSChannel channel = channelList.get(i);
                    if (channel != null) {
                        if (channel.isSupportFaceParameter()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the abnormal-alarm entry with at most two children, for the fans alarm and the power
     * alarm. It returns null when context or config is null, or when the config holds neither
     * sub-alarm, so such devices get no abnormal entry at all.
     */
    private static Level0JsonPushItemViewModel generationJsonPushAbnormalAlarmLevel0Item(Context context, PushAlarmConfig pushAlarmConfig) {
        if (context == null || pushAlarmConfig == null) {
            return null;
        }
        // Both sub-alarms absent means there is nothing to show, so no empty parent is created.
        if (pushAlarmConfig.getFansAbnormalAlarm() == null && pushAlarmConfig.getPowerAbnormalAlarm() == null) {
            return null;
        }
        // Both child objects are always constructed, but each is filled in and attached only when
        // its sub-alarm exists. With only the power alarm present, the parent ends up with exactly
        // one child, whose request type is 11.
        Level1JsonPushItemViewModel fansAbnormalItem = new Level1JsonPushItemViewModel();
        if (pushAlarmConfig.getFansAbnormalAlarm() != null) {
            fansAbnormalItem.setRequestType(10);
            fansAbnormalItem.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_FANS_ABNORMAL));
            // The selected state is asked of the config by passing it the sub-alarm object itself,
            // not a numeric code as the HDD builder does.
            fansAbnormalItem.obserSelected.set(pushAlarmConfig.isUsedAbnormalsubAlarm(pushAlarmConfig.getFansAbnormalAlarm()));
        }

        Level1JsonPushItemViewModel powerAbnormalAlarm = new Level1JsonPushItemViewModel();
        if (pushAlarmConfig.getPowerAbnormalAlarm() != null) {
            powerAbnormalAlarm.setRequestType(11);
            powerAbnormalAlarm.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_POWER_ABNORMAL));
            powerAbnormalAlarm.obserSelected.set(pushAlarmConfig.isUsedAbnormalsubAlarm(pushAlarmConfig.getPowerAbnormalAlarm()));
        }

        Level0JsonPushItemViewModel abnormalAlarm = new Level0JsonPushItemViewModel();
        // Top-level entries use their string resource id as the request type, the same int later
        // used as the key in the assembly map.
        abnormalAlarm.setRequestType(R.string.NOTIFICATION_TYPE_ABNORMAL);
        abnormalAlarm.obserLevelName.set(context.getString(R.string.NOTIFICATION_TYPE_ABNORMAL));
        if (pushAlarmConfig.getFansAbnormalAlarm() != null) {
            abnormalAlarm.addSubItem(fansAbnormalItem);
        }
        if (pushAlarmConfig.getPowerAbnormalAlarm() != null) {
            abnormalAlarm.addSubItem(powerAbnormalAlarm);
        }
        // Called after every child is attached. Each builder in this class keeps this order:
        // children first, then this call on their parent.
        abnormalAlarm.updateObserSelected();
        return abnormalAlarm;
    }

    /**
     * Builds a three-level tree: the face entry, one child per group from the config, and under
     * each group one grandchild per usable channel. The group's channel flags give each grandchild
     * its selected state. It returns null when the device, the group list or the channel list is
     * null. An empty group list still gives a parent, just with no children.
     */
    private static Level0JsonPushItemViewModel generationJsonPushFaceAlarmLevel0Item(RSDevice rsDevice, int type, List<AlarmTypeWithJsonPushBean.DataBean.FaceAlarmBean.GroupBean> groupBeans, String typeName) {
        if (rsDevice == null || groupBeans == null) {
            return null;
        }
        // Channels come from the device, not from the config, so the grandchildren follow the
        // device's current channels whatever the group flags hold.
        List<RSChannel> channelList = ChannelUtils.getChannelListNoZero(rsDevice);
        if (channelList == null || groupBeans == null) {
            return null;
        }
        Level0JsonPushItemViewModel faceItem = new Level0JsonPushItemViewModel();
        faceItem.setRequestType(type);
        faceItem.obserLevelName.set(typeName);
        // A null group is skipped, but the loop index still advances, so the positions of later
        // groups stay equal to their index in the config list. For groups [g0, null, g2] the
        // children get positions 0 and 2.
        for (int i = 0; i < groupBeans.size(); i++) {
            AlarmTypeWithJsonPushBean.DataBean.FaceAlarmBean.GroupBean groupBean = groupBeans.get(i);
            if (groupBean == null) {
                continue;
            }
            Level1JsonPushItemViewModel faceGroupItem = new Level1JsonPushItemViewModel();
            faceGroupItem.setRequestType(type);
            // The position is the group's index in the config's list, which is kept so a later
            // change can be matched back to the right group.
            faceGroupItem.setPosition(i);
            faceGroupItem.obserLevelName.set(groupBean.getName());
            // Channels that are null or have no model are skipped, but j is still the index into
            // the full channel list. With channels [A, null, C] the grandchildren have positions 0
            // and 2, and the flags are read at indexes 0 and 2.
            for (int j = 0; j < channelList.size(); j++) {
                if (j < channelList.size() && channelList.get(j) != null && channelList.get(j).getModel() != null) {
                    Level2JsonPushItemViewModel faceChannelItem = new Level2JsonPushItemViewModel();
                    faceChannelItem.setPosition(j);
                    faceChannelItem.setRequestType(type);
                    faceChannelItem.obserLevelName.set(channelList.get(j).getModel().getChannelName());
                    // The selected state of each channel under a group is read from that group's
                    // own flag list at the channel's index, so the same channel can be on in one
                    // group and off in another.
                    faceChannelItem.obserSelected.set(ChannelFlagUtils.isChannelEnable(groupBean.getChnFlags(), j));
                    faceGroupItem.addSubItem(faceChannelItem);
                }
            }

            // The group is updated after its channels are attached, and the top entry is updated
            // after every group. This goes from the bottom up, so each level is done before its
            // parent.
            faceGroupItem.updateObserSelected();
            faceItem.addSubItem(faceGroupItem);
        }
        faceItem.updateObserSelected();
        return faceItem;
    }

    /**
     * Builds the HDD entry with four fixed children, in the order unformatted, fault, full, then
     * no-space. It ignores the device, so for non-null arguments it never returns null, and it is
     * listed for every device type.
     */
    private static Level0JsonPushItemViewModel generationJsonPushHddAlarmLevel0Item(Context context, PushAlarmConfig pushAlarmConfig) {
        if (context == null || pushAlarmConfig == null) {
            return null;
        }
        Level1JsonPushItemViewModel hddUnFormatingItem = new Level1JsonPushItemViewModel();
        // Each HDD child uses one number both as its request type and as the code passed to
        // isUsedHDDsubAlarm, so the two stay paired. Here that number is 2.
        hddUnFormatingItem.setRequestType(2);
        hddUnFormatingItem.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_UNFORMAT));
        hddUnFormatingItem.obserSelected.set(pushAlarmConfig.isUsedHDDsubAlarm(2));

        Level1JsonPushItemViewModel hddFaultItem = new Level1JsonPushItemViewModel();
        hddFaultItem.setRequestType(3);
        hddFaultItem.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_FERROR));
        hddFaultItem.obserSelected.set(pushAlarmConfig.isUsedHDDsubAlarm(3));

        Level1JsonPushItemViewModel hddFullItem = new Level1JsonPushItemViewModel();
        hddFullItem.setRequestType(4);
        hddFullItem.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_FULL));
        hddFullItem.obserSelected.set(pushAlarmConfig.isUsedHDDsubAlarm(4));

        Level1JsonPushItemViewModel spaceNoEnoughItem = new Level1JsonPushItemViewModel();
        // The no-space child uses code 0 and is attached last, even though its code is the lowest
        // of the four.
        spaceNoEnoughItem.setRequestType(0);
        spaceNoEnoughItem.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_NULL));
        spaceNoEnoughItem.obserSelected.set(pushAlarmConfig.isUsedHDDsubAlarm(0));

        Level0JsonPushItemViewModel hddAlarm = new Level0JsonPushItemViewModel();
        // As for other top-level entries, the request type is the string resource id, which
        // matches the key used for this entry in the assembly map.
        hddAlarm.setRequestType(R.string.NOTIFICATIONS_PUSH_HDD);
        hddAlarm.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD));
        // The order of these addSubItem calls is the order the children have under the HDD entry.
        hddAlarm.addSubItem(hddUnFormatingItem);
        hddAlarm.addSubItem(hddFaultItem);
        hddAlarm.addSubItem(hddFullItem);
        hddAlarm.addSubItem(spaceNoEnoughItem);
        hddAlarm.updateObserSelected();
        return hddAlarm;
    }

    /**
     * The generic two-level builder used by most alarm kinds. It adds one child per usable
     * channel, and each child is selected when the given flag list enables that channel's index.
     * It returns null when the device, the flag list or the channel list is null. When no channel
     * is usable, it still returns a parent with no children.
     */
    private static Level0JsonPushItemViewModel generationJsonPushLevel0Item(RSDevice rsDevice, int type, List<Integer> chnFlags, String typeName) {
        if (rsDevice == null || chnFlags == null) {
            return null;
        }
        List<RSChannel> channelList = ChannelUtils.getChannelListNoZero(rsDevice);
        if (channelList == null) {
            return null;
        }
        Level0JsonPushItemViewModel parent = new Level0JsonPushItemViewModel();
        parent.setRequestType(type);
        parent.obserLevelName.set(typeName);
        // Null channels and channels without a model are skipped, but the index used for position
        // and flag lookup is still the one in the full list, keeping children aligned with the
        // flag list.
        for (int i = 0; i < channelList.size(); i++) {
            if (i < channelList.size() && channelList.get(i) != null && channelList.get(i).getModel() != null) {
                Level1JsonPushItemViewModel child = new Level1JsonPushItemViewModel();
                child.setRequestType(type);
                child.setPosition(i);
                child.obserLevelName.set(channelList.get(i).getModel().getChannelName());
                // For example, with channels [A, B, C] where B is null, the children are A at
                // position 0 and C at position 2, read from the flags at indexes 0 and 2.
                child.obserSelected.set(ChannelFlagUtils.isChannelEnable(chnFlags, i));
                parent.addSubItem(child);
            }
        }
        // The parent is updated once, after all its children are attached.
        parent.updateObserSelected();
        return parent;
    }

    /**
     * Works like the face builder but reads LPR groups, which are a separate bean type. It builds
     * the same group-then-channel tree, follows the same null-skipping and position rules, and
     * gives the same null results.
     */
    private static Level0JsonPushItemViewModel generationJsonPushLprAlarmLevel0Item(RSDevice rsDevice, int type, List<AlarmTypeWithJsonPushBean.DataBean.LPRAlarmBean.GroupBean> groupBeans, String typeName) {
        if (rsDevice == null || groupBeans == null) {
            return null;
        }
        List<RSChannel> channelList = ChannelUtils.getChannelListNoZero(rsDevice);
        if (channelList == null || groupBeans == null) {
            return null;
        }
        Level0JsonPushItemViewModel parent = new Level0JsonPushItemViewModel();
        parent.setRequestType(type);
        parent.obserLevelName.set(typeName);
        // Null LPR groups are skipped while later groups keep their original index as their
        // position.
        for (int i = 0; i < groupBeans.size(); i++) {
            AlarmTypeWithJsonPushBean.DataBean.LPRAlarmBean.GroupBean groupBean = groupBeans.get(i);
            if (groupBean == null) {
                continue;
            }
            Level1JsonPushItemViewModel groupItem = new Level1JsonPushItemViewModel();
            groupItem.setRequestType(type);
            groupItem.setPosition(i);
            groupItem.obserLevelName.set(groupBean.getName());
            // Each group gets one grandchild per usable channel, selected from that group's own
            // flags.
            for (int j = 0; j < channelList.size(); j++) {
                if (j < channelList.size() && channelList.get(j) != null && channelList.get(j).getModel() != null) {
                    Level2JsonPushItemViewModel groupChannelItem = new Level2JsonPushItemViewModel();
                    groupChannelItem.setPosition(j);
                    groupChannelItem.setRequestType(type);
                    groupChannelItem.obserLevelName.set(channelList.get(j).getModel().getChannelName());
                    groupChannelItem.obserSelected.set(ChannelFlagUtils.isChannelEnable(groupBean.getChnFlags(), j));
                    groupItem.addSubItem(groupChannelItem);
                }
            }

            groupItem.updateObserSelected();
            parent.addSubItem(groupItem);
        }
        parent.updateObserSelected();
        return parent;
    }

    /**
     * Builds the PIR entry. Unlike the generic builder, it keeps only channels that report a PIR
     * subscription, and it returns null instead of an empty parent, so a device with no such
     * channel shows no PIR entry.
     */
    private static Level0JsonPushItemViewModel generationJsonPushPirAlarmLevel0Item(RSDevice rsDevice, int type, List<Integer> chnFlags, String typeName) {
        if (rsDevice == null || chnFlags == null) {
            return null;
        }
        // When the device uses the new API and does not report PIR support, no entry is built,
        // whatever the flags hold. A device not on the new API passes on to the per-channel check.
        if (rsDevice.isNewApi() && !rsDevice.isSupportPIR()) {
            return null;
        }
        List<RSChannel> channelList = ChannelUtils.getChannelListNoZero(rsDevice);
        // parent stays null when the channel list is null, and the final check then yields null.
        Level0JsonPushItemViewModel parent = null;
        if (channelList != null) {
            parent = new Level0JsonPushItemViewModel();
            parent.setRequestType(type);
            parent.obserLevelName.set(typeName);
            for (int i = 0; i < channelList.size(); i++) {
                // The subscription test is an extra filter. As in the other builders, the index i
                // is still the one in the full channel list.
                if (channelList.get(i) != null && channelList.get(i).isPirSubscribe() && channelList.get(i).getModel() != null) {
                    Level1JsonPushItemViewModel child = new Level1JsonPushItemViewModel();
                    child.setRequestType(type);
                    child.setPosition(i);
                    child.obserLevelName.set(channelList.get(i).getModel().getChannelName());
                    child.obserSelected.set(ChannelFlagUtils.isChannelEnable(chnFlags, i));
                    parent.addSubItem(child);
                }
            }
            parent.updateObserSelected();
        }
        // A parent with no children is discarded. For example, three channels with none subscribed
        // give null, not an empty entry.
        return parent != null && parent.hasSubItem() ? parent : null;
    }

    /**
     * The entry point. It returns null when any argument is null, and otherwise a list that may be
     * empty. Every builder runs first, whatever the device type. Then one of two branches picks
     * which results to list, and in what order. An entry that is built but not picked is simply
     * dropped.
     */
    public static List<Level0JsonPushItemViewModel> parseJsonPushDataResult(Context context, RSDevice rsDevice, PushAlarmConfig pushAlarmConfig) {
        // This null result is separate from an empty list, which callers get when the arguments
        // are present but nothing was built.
        if (context == null || rsDevice == null || pushAlarmConfig == null) {
            return null;
        }
        List<Level0JsonPushItemViewModel> mItemList = new ArrayList<>();
        // The map has one key per alarm kind, taken from its string resource id, and each key is
        // put once. A HashMap stores a null value, so a kind whose builder returned null reads
        // back as null and is skipped below.
        Map<Integer, Level0JsonPushItemViewModel> itemMap = new HashMap<Integer, Level0JsonPushItemViewModel>();

        //人脸
        Level0JsonPushItemViewModel faceItem = generationJsonPushFaceAlarmLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_FACE, pushAlarmConfig.getFaceGroupBeans(), context.getString(R.string.NOTIFICATIONS_PUSH_FACE));
        // Face and LPR use group-based builders. The rest, apart from HDD, abnormal and PIR, go
        // through the generic per-channel builder.
        itemMap.put(R.string.NOTIFICATIONS_PUSH_FACE, faceItem);

        Level0JsonPushItemViewModel intelligentRecognitionItem = generationJsonPushLprAlarmLevel0Item(rsDevice, R.string.IDS_AI_LPR, pushAlarmConfig.getLprGroupBeans(), context.getString(R.string.IDS_AI_LPR));
        itemMap.put(R.string.IDS_AI_LPR, intelligentRecognitionItem);

        //人车匹配
        Level0JsonPushItemViewModel humanVehicleItem = generationJsonPushLevel0Item(rsDevice, R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE, pushAlarmConfig.getHumanVehicleChnFlags(), context.getString(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE));
        itemMap.put(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE, humanVehicleItem);

        //硬盘
        Level0JsonPushItemViewModel hddItem = generationJsonPushHddAlarmLevel0Item(context, pushAlarmConfig);
        // HDD is never null here, because context and config were checked at the start of this
        // method.
        itemMap.put(R.string.NOTIFICATIONS_PUSH_HDD, hddItem);

        //异常
        Level0JsonPushItemViewModel abnormalItem = generationJsonPushAbnormalAlarmLevel0Item(context, pushAlarmConfig);
        // The abnormal entry is null when the config holds neither the fans nor the power
        // sub-alarm.
        itemMap.put(R.string.NOTIFICATION_TYPE_ABNORMAL, abnormalItem);

        //IO
        Level0JsonPushItemViewModel ioItem = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_IO, pushAlarmConfig.getIOAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_IO));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_IO, ioItem);

        Level0JsonPushItemViewModel lowVoltageItem = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_LOWPOWER, pushAlarmConfig.getLowPowerChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_LOWPOWER));
        // Low-power is read only by the wireless branch below; the other branch never lists it.
        itemMap.put(R.string.NOTIFICATIONS_PUSH_LOWPOWER, lowVoltageItem);

        //PIR
        Level0JsonPushItemViewModel pirAlarmItem = generationJsonPushPirAlarmLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_PIR, pushAlarmConfig.getPIRAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_PIR));
        // PIR is read only by the non-wireless branch; wireless devices never list it even when
        // this is non-null.
        itemMap.put(R.string.NOTIFICATIONS_PUSH_PIR, pirAlarmItem);

        //移动侦测
        Level0JsonPushItemViewModel moveItem = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_MOTION, pushAlarmConfig.getMotionAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_MOTION));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_MOTION, moveItem);

        Level0JsonPushItemViewModel lcdViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_LCD, pushAlarmConfig.getLCDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_LCD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_LCD, lcdViewModel);

        Level0JsonPushItemViewModel pidViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_PID, pushAlarmConfig.getPIDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_PID));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_PID, pidViewModel);

        Level0JsonPushItemViewModel sodViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_SOD, pushAlarmConfig.getSODAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_SOD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_SOD, sodViewModel);

        Level0JsonPushItemViewModel pdViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_HUMANVEHICLE_AI, pushAlarmConfig.getPDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_HUMANVEHICLE_AI));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_HUMANVEHICLE_AI, pdViewModel);

        //人脸检测（ 人脸侦测）
        Level0JsonPushItemViewModel fdViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_FACE_DETECTION, pushAlarmConfig.getFDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_FACE_DETECTION));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_FACE_DETECTION, fdViewModel);

        Level0JsonPushItemViewModel ccViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_CC, pushAlarmConfig.getCCAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_CC));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_CC, ccViewModel);

        Level0JsonPushItemViewModel adViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_AD, pushAlarmConfig.getADAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_AD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_AD, adViewModel);

        Level0JsonPushItemViewModel cdViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_CD, pushAlarmConfig.getCDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_CD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_CD, cdViewModel);

        Level0JsonPushItemViewModel qdViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_QD, pushAlarmConfig.getQDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_QD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_QD, qdViewModel);

        Level0JsonPushItemViewModel lpdViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_LPD, pushAlarmConfig.getLPDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_LPD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_LPD, lpdViewModel);

        Level0JsonPushItemViewModel rsdViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_RSD, pushAlarmConfig.getRSDAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_RSD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_RSD, rsdViewModel);

        //智能
        Level0JsonPushItemViewModel smartAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_INTELLECT, pushAlarmConfig.getSmartAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_INTELLECT));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_INTELLECT, smartAlarmViewModel);

        //视频丢失
        Level0JsonPushItemViewModel videoLossAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS, pushAlarmConfig.getVideoLossChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS, videoLossAlarmViewModel);

        //人形检测
        Level0JsonPushItemViewModel personAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_PERSON, pushAlarmConfig.getPersonAlarmChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_PERSON));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_PERSON, personAlarmViewModel);

        Level0JsonPushItemViewModel vtAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_VT, pushAlarmConfig.getVTChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_VT));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_VT, vtAlarmViewModel);

        Level0JsonPushItemViewModel sdAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_SD, pushAlarmConfig.getSDChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_SD));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_SD, sdAlarmViewModel);

        //火焰识别
        Level0JsonPushItemViewModel fireDetectionAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.IDS_FIRE_DETECTION, pushAlarmConfig.getFireDetectionChnFlags(), context.getString(R.string.IDS_FIRE_DETECTION));
        itemMap.put(R.string.IDS_FIRE_DETECTION, fireDetectionAlarmViewModel);

        //温度检测
        Level0JsonPushItemViewModel tempMeasAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.IDS_TEMPERATURE_DETECTION, pushAlarmConfig.getTempMeasChnFlags(), context.getString(R.string.IDS_TEMPERATURE_DETECTION));
        itemMap.put(R.string.IDS_TEMPERATURE_DETECTION, tempMeasAlarmViewModel);

        //区域入侵
        Level0JsonPushItemViewModel intrusionAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.IDS_INTRUSION, pushAlarmConfig.getIntrusionChnFlags(), context.getString(R.string.IDS_INTRUSION));
        itemMap.put(R.string.IDS_INTRUSION, intrusionAlarmViewModel);

        //区域进入
        Level0JsonPushItemViewModel regionEntranceAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.IDS_REGIONENTRANCE, pushAlarmConfig.getRegionEntranceChnFlags(), context.getString(R.string.IDS_REGIONENTRANCE));
        itemMap.put(R.string.IDS_REGIONENTRANCE, regionEntranceAlarmViewModel);

        //区域离开
        Level0JsonPushItemViewModel regionExitingAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.IDS_REGIONEXITING, pushAlarmConfig.getRegionExitingChnFlags(), context.getString(R.string.IDS_REGIONEXITING));
        itemMap.put(R.string.IDS_REGIONEXITING, regionExitingAlarmViewModel);

        //人类型识别
        Level0JsonPushItemViewModel humanAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_HUMANTYPE, pushAlarmConfig.getHumanChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_HUMANTYPE));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_HUMANTYPE, humanAlarmViewModel);

        //车辆类型识别
        Level0JsonPushItemViewModel vehicleAlarmViewModel = generationJsonPushLevel0Item(rsDevice, R.string.NOTIFICATIONS_PUSH_VEHICLETYPE, pushAlarmConfig.getVehicleChnFlags(), context.getString(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE));
        itemMap.put(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE, vehicleAlarmViewModel);


        // Wireless devices get a short list in the order HDD, motion, low-power, person, video
        // loss, IO, intelligent, face, then human-vehicle matching. Person, IO, face and matching
        // are also gated by device or channel capability. Abnormal, PIR and the detection kinds
        // are not listed here at all.
        if (rsDevice.isWirelessDevice()) {

            // Every pick below follows one pattern. An entry is added only when its map value is
            // non-null, so a failed builder just leaves a gap and the order of the rest is kept.
            Level0JsonPushItemViewModel tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_HDD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_MOTION);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_LOWPOWER);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            // Person detection is listed only when the device reports support, even if its builder
            // produced an entry.
            if (rsDevice.isSupportPersonDetection()) {
                tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_PERSON);
                if (tempItem != null) {
                    mItemList.add(tempItem);
                }
            }

            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            // IO alarms need the device's IO capability in this branch. The non-wireless branch
            // lists IO without this check.
            if (rsDevice.isSupportIOAlarm()) {
                tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_IO);
                if (tempItem != null) {
                    mItemList.add(tempItem);
                }
            }

            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_INTELLECT);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            // Face groups are listed only when the device and at least one channel support face
            // parameters.
            if (checkHasChannelSupportFaceParameter(rsDevice)) {
                tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_FACE);
                if (tempItem != null) {
                    mItemList.add(tempItem);
                }
            }
            // Human-vehicle matching is listed only when the device and at least one channel
            // support face-objects search.
            if (checkHasChannelSupportFaceObjectsSearch(rsDevice)) {

                tempItem = itemMap.get(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE);
                if (tempItem != null) {
                    mItemList.add(tempItem);
                }
            }
        } else {
            // Non-wireless devices get the longer list. The order set by this sequence of picks is
            // the order the entries appear in.
            Level0JsonPushItemViewModel tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_HDD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            // The abnormal entry appears only in this branch, right after HDD.
            tempItem = itemMap.get(R.string.NOTIFICATION_TYPE_ABNORMAL);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_MOTION);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            // PIR relies on its builder alone. That builder already returns null for unsupported
            // devices and for channels with no subscription.
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_PIR);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_IO);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            // Computed before any adding. It is true only when both the human-vehicle matching
            // entry and the AI human-vehicle entry were built, and is used further down to drop
            // the AI one.
            boolean hasHumanVehicleMatchAlarm = itemMap.get(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE) != null && itemMap.get(R.string.NOTIFICATIONS_PUSH_HUMANVEHICLE_AI) != null;
            tempItem = itemMap.get(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_INTELLECT);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            checkHasChannelSupportFaceParameter(rsDevice);
            // The face entry is added whenever it was built. This branch applies no
            // channel-capability gate to it.
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_FACE);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_HUMANTYPE);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            // As in the wireless branch, person detection also needs the device's support flag.
            if (rsDevice.isSupportPersonDetection()) {
                tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_PERSON);
                if (tempItem != null) {
                    mItemList.add(tempItem);
                }
            }

            // From here on, the detection kinds are added one after another, each only when its
            // builder produced an entry.
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_AD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }

            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_CC);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_CD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_FACE_DETECTION);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_LCD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_LPD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.IDS_AI_LPR);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_PID);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_QD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_HUMANVEHICLE_AI);
            if (tempItem != null) {
                // For example, when both human-vehicle entries exist, only the matching one (added
                // earlier) is listed. When the matching entry is null, the AI entry is listed
                // here.
                if (!hasHumanVehicleMatchAlarm) {
                    mItemList.add(tempItem);
                }
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_RSD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_SD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_SOD);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.NOTIFICATIONS_PUSH_VT);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            // The last five picks, fire, temperature, intrusion, region entrance and region
            // exiting, appear only for non-wireless devices.
            tempItem = itemMap.get(R.string.IDS_FIRE_DETECTION);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.IDS_TEMPERATURE_DETECTION);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.IDS_INTRUSION);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.IDS_REGIONENTRANCE);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
            tempItem = itemMap.get(R.string.IDS_REGIONEXITING);
            if (tempItem != null) {
                mItemList.add(tempItem);
            }
        }
        // The list holds only non-null entries. It can be empty, but it is never null here.
        return mItemList;
    }

}
