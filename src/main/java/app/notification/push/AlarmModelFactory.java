package app.notification.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSAlarmInfo;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.baidupush.BaiduAlarmBean;
import com.google.gson.Gson;

/** Alarm models from push messages, and their system notifications. */
public class AlarmModelFactory {
    private static final String CHANNEL_ID = "alarm";

    /** The alarm a push message tells of; null without a push id. */
    public static AlarmInfoModel getAlarmInfoModelByBaiduAlarm(BaiduAlarmBean bean, RSDefine.RSPushType pushType) {
        BaiduAlarmBean.Key key = bean.getCustomContent().getKey();
        if (key.getPushID() == null) {
            return null;
        }
        AlarmInfoModel model = new AlarmInfoModel();
        model.setPushID(key.getPushID());
        model.setChannelID(key.getChannelID());
        model.setAlarmType(Integer.parseInt(key.getAlarmType()));
        model.setAlarmTime(key.getAlarmTime() > 0 ? key.getAlarmTime() : System.currentTimeMillis());
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPushId(key.getPushID());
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
        return device != null && device.getModel().getPushOn() == 1;
    }

    /** A system notification that opens the alarm's video in MainActivity. */
    public static void sendCustomNotification4S(Context context, RSAlarmInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        }
        AlarmInfoModel model = info.getAlarmInfoModel();
        Intent intent = new Intent(RSDefine.ActionEventType.ProcessPlayBackgroudAlarmVideo.getValue())
                .setClassName(context, "com.dallatia.camviewplus.MainActivity")
                .putExtra("AlarmInfoModel", new Gson().toJson(model));
        int id = (int) model.getAlarmTime();
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(model.getDevName())
                .setContentText(model.getChannelID())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
