/*
 * Turns alarm payloads re-broadcast by BaiduPushMessageReceiver into stored alarm records, and
 * into notifications while the app is in the background. onReceive parses the JSON extra into a
 * BaiduAlarmBean and hands it to the main thread. There processBaiduMessage drops incomplete beans
 * and picks the face, human-vehicle or general conversion by alarm type. All three conversions end
 * in forwardMessage, which stores and notifies only for devices that AlarmModelFactory reports as
 * notifiable.
 */
package com.dallatia.camviewplus.notification.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.push.AlarmModelFactory;

import com.blankj.utilcode.util.ProcessUtils;
import com.dallatia.camviewplus.DallaTiaApplication;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.model.data.RSAlarmInfo;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.notification.gsonbean.baidupush.BaiduAlarmBean;
import com.dallatia.camviewplus.utils.GsonUtil;
import com.dallatia.camviewplus.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BaiduPushProxyReceiver extends BroadcastReceiver {
    public static final String TAG = "BaiduPushProxyReceiver";

    public static final String BAIDU_PUSH_PROXY_RECEIVE_ACTION = "com.client.taiwanboss.baidu.push.proxy.message.RECEIVE";
    public static final String BAIDU_PUSH_MESSAGE_INFO = "MessageInfo";


    private int noticeIndex;

    @SuppressLint("CheckResult")
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Broadcasts with any other action are ignored. A null bean from the parse is not rejected
        // here; processBaiduMessage drops it.
        if (BAIDU_PUSH_PROXY_RECEIVE_ACTION.equals(intent.getAction())) {
            final String message = intent.getStringExtra(BAIDU_PUSH_MESSAGE_INFO);
            final BaiduAlarmBean bean = GsonUtil.fromJson(message, BaiduAlarmBean.class);

            // The single just(1) emission only moves processBaiduMessage onto the main thread. The
            // subscription is not kept, so nothing can cancel it after onReceive returns.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> processBaiduMessage(context, bean));
        }
    }

    private void processBaiduMessage(Context context,BaiduAlarmBean baiduAlarmBean) {
        // Each level of the bean is checked in turn, so a payload missing customContent or key
        // ends here instead of throwing on the chained getters.
        if (null == baiduAlarmBean) {
            return;
        }
        if (null == baiduAlarmBean.getCustomContent()) {
            return;
        }
        if (null == baiduAlarmBean.getCustomContent().getKey()) {
            return;
        }
        String alarmType = baiduAlarmBean.getCustomContent().getKey().getAlarmType();
        // A missing or empty type is dropped, and so is any value that is not a decimal int,
        // because Integer.valueOf reads it below.
        if(alarmType == null || !alarmType.matches("-?\\d{1,9}")){
            return;
        }

        // The type is parsed twice, once per comparison. For example, a type equal to the face
        // alarm value goes to processFaceMessage, and any other number, negative ones included,
        // falls through to the general path.
        if (RSDefine.RSAlarmType.INTF_FACE_ALARM_E.getValue() == Integer.valueOf(alarmType)) {//处理人脸消息
            processFaceMessage(context,baiduAlarmBean);
        }
        else if(RSDefine.RSAlarmType.INTF_HUMANVEHICLE_ALARM_E.getValue() == Integer.valueOf(alarmType)){//处理人车识别消息
            processHumanVehicleMessage(context,baiduAlarmBean);
        }
        else {//处理普通消息
            processMessage(context, baiduAlarmBean);
        }
    }

    /***
     * 处理普通告警消息
     * @param baiduAlarmBean BaiduAlarmBean
     */
    private void processMessage(Context context,BaiduAlarmBean baiduAlarmBean) {
        // The three process methods differ only in which AlarmModelFactory conversion they call. A
        // null model from the factory means nothing is stored or shown.
        if (context == null) {
            return;
        }
        if(baiduAlarmBean == null){
            return;
        }
        //转成AlarmModel
        AlarmInfoModel alarmInfoModel = AlarmModelFactory.getAlarmInfoModelByBaiduAlarm(baiduAlarmBean, RSDefine.RSPushType.BaiDuPush);
        if (alarmInfoModel != null) {
            forwardMessage(context,new RSAlarmInfo(alarmInfoModel));
        }
    }

    /***
     * 处理人脸告警消息
     * @param baiduAlarmBean BaiduAlarmBean
     */
    private void processFaceMessage(Context context,BaiduAlarmBean baiduAlarmBean) {
        if (context == null) {
            return;
        }
        if(baiduAlarmBean == null){
            return;
        }
        AlarmInfoModel alarmInfoModel = AlarmModelFactory.getAlarmInfoModelByBaiduFaceAlarm(baiduAlarmBean, RSDefine.RSPushType.BaiDuPush);
        if (alarmInfoModel != null) {
            forwardMessage(context,new RSAlarmInfo(alarmInfoModel));
        }
    }

    /***
     * 处理人车识别告警消息
     * @param baiduAlarmBean BaiduAlarmBean
     */
    private void processHumanVehicleMessage(Context context,BaiduAlarmBean baiduAlarmBean) {
        if (context == null) {
            return;
        }
        if(baiduAlarmBean == null){
            return;
        }
        AlarmInfoModel alarmInfoModel = AlarmModelFactory.getAlarmInfoModelByBaiduHumanVehicleAlarm(baiduAlarmBean, RSDefine.RSPushType.BaiDuPush);
        if (alarmInfoModel != null) {
            forwardMessage(context,new RSAlarmInfo(alarmInfoModel));
        }
    }

    /**
     * 转发并显示
     */
    private void forwardMessage(Context context, RSAlarmInfo rsAlarmInfo) {
        // The push ID is trimmed before the lookup, so surrounding whitespace in the payload still
        // matches a device; getPushID must therefore return non-null. Alarms for devices that are
        // not found are dropped without being stored.
        if(AlarmModelFactory.existDeviceCanNotify(rsAlarmInfo.getAlarmInfoModel().getPushID().trim())){//判断设备PushID是否存在存在则发通知，不存在忽略
            AlarmInfoRepostiory.INSTANCE.insertRSAlarmInfo(rsAlarmInfo);
            // A known device's alarm is always stored, but a notification is sent only while the
            // app is backgrounded; in the foreground the stored record is the only effect here.
            if(DallaTiaApplication.isAppBackgrounded){
                AlarmModelFactory.sendCustomNotification4S(context,rsAlarmInfo);
            }
        }
        // This log line runs whether or not the device was found, so it also marks dropped alarms.
        LogUtils.d(TAG,"isMainProcess: "+ ProcessUtils.isMainProcess()+", isAppBackgrounded: "
                +DallaTiaApplication.isAppBackgrounded);
    }
}
