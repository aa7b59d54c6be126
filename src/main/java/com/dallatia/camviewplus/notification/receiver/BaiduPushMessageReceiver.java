/*
 * Receives callbacks from the Baidu push service and logs each one. It stores the channel id after
 * a successful bind. It re-broadcasts pass-through message payloads inside this app's package,
 * where BaiduPushProxyReceiver parses and handles them. The unbind, tag and notification callbacks
 * only log.
 */
package com.dallatia.camviewplus.notification.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import java.util.List;

public class BaiduPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = "BaiduPushMessageReceiver";

    @Override
    public void onBind(Context context, int errorCode, String appId,
                       String userId, String channelId, String requestId) {
        LogUtils.d(TAG, "onBind errorCode=" + errorCode + " appid=" + appId + " userId="
                + userId + " channelId=" + channelId + " requestId=" + requestId);
        // An errorCode of 0 is treated as success, and only then is the channel id saved under
        // "baiduToken"; a failed bind leaves any earlier stored value untouched.
        if (errorCode == 0) {
            LogUtils.d(TAG, "绑定成功");
            PreferenceUtils.setString(context, "baiduToken", channelId);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        LogUtils.d(TAG, "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        // Unbinding does not clear the stored "baiduToken", so the last saved channel id survives
        // an unbind.
        if (errorCode == 0) {
            LogUtils.d(TAG, "解绑成功");
        }
    }

    /**
     * The tag callbacks only log their success and failure lists; no tag state is kept here.
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        LogUtils.d(TAG, "onSetTags errorCode=" + errorCode + " successTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        LogUtils.d(TAG, "onDelTags errorCode=" + errorCode + " successTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        LogUtils.d(TAG, "onListTags errorCode=" + errorCode + " tags=" + tags);
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        LogUtils.d(TAG, "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString);
        // Only pass-through messages are forwarded, and only the message body goes on;
        // customContentString is logged but dropped.
        processMessage(context, message);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // Notification clicks and arrivals are only logged, so they never reach
        // BaiduPushProxyReceiver.
        LogUtils.d(TAG, "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        LogUtils.d(TAG, "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString);
    }

    /**
     * Sends the raw message as a broadcast limited to this app's package by setPackage. The action
     * and extra key are the constants BaiduPushProxyReceiver checks in onReceive, so both
     * receivers must keep using the same constants.
     */
    private void processMessage(Context context, String message) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra(BaiduPushProxyReceiver.BAIDU_PUSH_MESSAGE_INFO, message);
        intent.setAction(BaiduPushProxyReceiver.BAIDU_PUSH_PROXY_RECEIVE_ACTION);
        context.sendBroadcast(intent);
    }


}
