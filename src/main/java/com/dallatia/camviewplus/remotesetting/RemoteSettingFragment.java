/*
 * Lists every device from DeviceRepostiory as a row under the "Remote setting" title. A tap checks
 * the device's state at that moment and opens its settings menu only when it qualifies.
 */
package com.dallatia.camviewplus.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.remotesetting.nat.menu.RemoteSettingNativeActivity;

/** The "Remote setting" menu entry: the devices; a connected one opens its settings menu. */
public class RemoteSettingFragment extends BaseFragment {

    public static RemoteSettingFragment newInstance() {
        return new RemoteSettingFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_remote_setting, container, false);
        AboutFragment.initTitleBar(this, view, R.string.MENU_REMOTE_SETTING);
        LinearLayout list = view.findViewById(R.id.ll_items);
        // The list is read only when the view is created, so devices added later appear once the
        // view is rebuilt, while connection state is judged per tap.
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            AboutFragment.addRow(list, device.getModel().getShowName(), v -> openDevice(device));
        }
        return view;
    }

    private void openDevice(RSDevice device) {
        // Offline is checked before the API level, so an offline device always gets the offline
        // toast. Only a connected new-API device is opened.
        if (!device.isConnected.get()) {
            ToastUtils.showShort(R.string.LIVE_ALERT_NEWDEVICE_DEVICE_OFFLINE);
        } else if (!device.isNewApi()) {
            ToastUtils.showShort(R.string.REMOTESETTING_NOT_SUPPORT);
        } else {
            // The primary key is what RemoteSettingNativeActivity uses to look the device up
            // again.
            startActivity(new Intent(requireContext(), RemoteSettingNativeActivity.class)
                    .putExtra("DevicePrimaryKey", device.getModel().getPrimaryKey()).putExtra("isFromLive", false));
        }
    }
}
