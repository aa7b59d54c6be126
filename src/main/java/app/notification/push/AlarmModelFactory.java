/*
 * Turns alarm push messages into AlarmInfoModel objects and posts each as a high-importance system
 * notification whose tap opens MainActivity with the model as JSON. A static map from alarm type
 * number to text, filled from string resources, supplies both the notification text and the alarm
 * list text. The map fills lazily on first use and refills whenever the channel is set up, so it
 * follows the app's language. Device names and push switches come from the device repository by
 * push id.
 */
package app.notification.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSAlarmInfo;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDefine.RSAlarmType;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.baidupush.BaiduAlarmBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Alarm models from push messages, the texts of alarm types, and the alarms' system notifications. */
public class AlarmModelFactory {
    private static final String CHANNEL_ID = "alarm";
    /**
     * Keyed by alarm type value; key -1 holds the generic text shown for any type not in the map.
     * Every read and write happens under the class lock.
     */
    private static final SparseArray<String> sAlarmTexts = new SparseArray<>();

    /** The notification channel alarms are posted on, and the alarm texts. */
    public static void initNotification(Context context) {
        // Channels exist only from Android 8; creating one whose id already exists makes no second
        // channel, so this may run before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.MENU_NOTIFICATIONS), NotificationManager.IMPORTANCE_HIGH));
        }
        initData();
    }

    /** The alarm type texts, in the app's current language. */
    public static synchronized void initData() {
        Context context = Utils.getApp();
        // Cleared first so a refill after a language change replaces every text.
        sAlarmTexts.clear();
        sAlarmTexts.put(RSAlarmType.INTF_HDDSTATUS_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_HDD));
        sAlarmTexts.put(RSAlarmType.INTF_STORAGEERROR_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_HDD_FERROR));
        sAlarmTexts.put(RSAlarmType.INTF_STORAGEFULL_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_HDD_FULL));
        sAlarmTexts.put(RSAlarmType.INTF_STORAGEUNFORMATTED_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_HDD_UNFORMAT));
        sAlarmTexts.put(RSAlarmType.INTF_STORAGENULL_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_HDD_NULL));
        sAlarmTexts.put(RSAlarmType.INTF_STORAGEREADONLY_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_HDD));
        sAlarmTexts.put(RSAlarmType.INTF_FANS_ABNORMAL_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_FANS_ABNORMAL));
        sAlarmTexts.put(RSAlarmType.INTF_REPORT_POWER_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_POWER_ABNORMAL));
        sAlarmTexts.put(RSAlarmType.INTF_FACE_ALARM_E.getValue(), context.getString(R.string.NOTIFICATIONS_PUSH_FACE));
        sAlarmTexts.put(RSAlarmType.INTF_HUMANVEHICLE_ALARM_E.getValue(), context.getString(R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE));
        sAlarmTexts.put(-1, context.getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALARM));
    }

    /** "Alarm type, CH n" as the alarm list and the notifications show an alarm. */
    public static synchronized String getAlarmText(AlarmInfoModel model) {
        // An empty map means initData has not yet run in this process.
        if (sAlarmTexts.size() == 0) {
            initData();
        }
        String type = sAlarmTexts.get(model.getAlarmType(), sAlarmTexts.get(-1));
        // Channel id "2" gives "<type text>, CH2"; a null or empty id gives the type text alone.
        return model.getChannelID() == null || model.getChannelID().isEmpty() ? type : type + ", CH" + model.getChannelID();
    }

    /** The channel numbers of a channel id: "3", or several joined by "-" ("1-4"); null when one is not a number. */
    public static List<Integer> getChannelIndexByChannelId(String channelId) {
        if (channelId == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        try {
            // Each dash-separated part must be a whole number after trimming: "1-4" gives [1, 4]
            // (the two numbers, not the range between them) and " 3 " gives [3]. "", "1--4" and
            // "-1" each hold an empty part and give null.
            for (String part : channelId.split("-")) {
                list.add(Integer.valueOf(part.trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return list;
    }

    /** The alarm a push message tells of; null without a push id. */
    public static AlarmInfoModel getAlarmInfoModelByBaiduAlarm(BaiduAlarmBean bean, RSDefine.RSPushType pushType) {
        BaiduAlarmBean.Key key = bean.getCustomContent().getKey();
        // A message without a push id yields null, which callers must handle.
        if (key.getPushID() == null) {
            return null;
        }
        AlarmInfoModel model = new AlarmInfoModel();
        model.setPushID(key.getPushID());
        model.setChannelID(key.getChannelID());
        // The alarm type arrives as text; a value that is not a whole number throws
        // NumberFormatException out of this method.
        model.setAlarmType(Integer.parseInt(key.getAlarmType()));
        // A missing or non-positive time is replaced by the phone's current time in milliseconds.
        model.setAlarmTime(key.getAlarmTime() > 0 ? key.getAlarmTime() : System.currentTimeMillis());
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPushId(key.getPushID());
        // A push id that no stored device matches leaves the name, and so the notification title,
        // empty.
        model.setDevName(device == null ? "" : device.getModel().getDevName());
        return model;
    }

    public static AlarmInfoModel getAlarmInfoModelByBaiduFaceAlarm(BaiduAlarmBean bean, RSDefine.RSPushType pushType) {
        return getAlarmInfoModelByBaiduAlarm(bean, pushType);
    }

    public static AlarmInfoModel getAlarmInfoModelByBaiduHumanVehicleAlarm(BaiduAlarmBean bean, RSDefine.RSPushType pushType) {
        return getAlarmInfoModelByBaiduAlarm(bean, pushType);
    }

    /** Whether a device with this push id has its push turned on. */
    public static boolean existDeviceCanNotify(String pushId) {
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPushId(pushId);
        // True only when a device has this push id and its model's push flag is exactly 1.
        return device != null && device.getModel().getPushOn() == 1;
    }

    /** A system notification that opens the alarm's video in MainActivity. */
    public static void sendCustomNotification4S(Context context, RSAlarmInfo info) {
        initNotification(context);
        AlarmInfoModel model = info.getAlarmInfoModel();
        Intent intent = new Intent(RSDefine.ActionEventType.ProcessPlayBackgroudAlarmVideo.getValue())
                .setClass(context, MainActivity.class)
                .putExtra("AlarmInfoModel", new Gson().toJson(model));
        // Narrowing the alarm time to int keeps its low 32 bits. It serves as both the
        // notification id and the pending intent request code, so two alarms with the same
        // millisecond time share one notification, the later replacing the earlier.
        int id = (int) model.getAlarmTime();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_UPDATE_CURRENT gives a reused request code the newest extras, and FLAG_IMMUTABLE is
        // required for pending intents on Android 12 and later; auto-cancel removes the
        // notification once tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(model.getDevName())
                .setContentText(getAlarmText(model))
                .setWhen(model.getAlarmTime())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
