/*
 * Shows the stored devices from DeviceRepostiory as rows with name and connection state, under
 * rows that open the LAN search and the card-camera setup. Each rebuild hooks mDeviceChanged onto
 * every device's connection-state and name observables, and any change posts another rebuild.
 * While resumed, a RefreshDevList event also rebuilds. Tapping a row posts ProcessServerListVideo
 * with the device's channels on the app's own bus. Deleting removes the device from the repository
 * and posts a sticky DeleteDevice event on greenrobot EventBus.
 */
package com.dallatia.camviewplus.serverlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Observable;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.bus.EventBus;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.ActionEvent;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.serverlist.carddevice.apmode.CardDeviceActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Device" menu entry: the stored devices with their connection state. A tapped device plays in
 * Live; a device can be deleted. Leads to the LAN search and to adding a card camera.
 */
public class ServerListFragment extends BaseFragment {

    private LinearLayout mDevices;
    /**
     * The devices that currently carry mDeviceChanged, so unwatch can remove it from exactly
     * those.
     */
    private final List<RSDevice> mWatched = new ArrayList<>();
    private final Observable.OnPropertyChangedCallback mDeviceChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // post queues the rebuild on the view's UI thread. A property change reported from
            // another thread therefore still redraws there, after the change has finished.
            mDevices.post(ServerListFragment.this::refresh);
        }
    };

    public static ServerListFragment newInstance() {
        return new ServerListFragment();
    }

    /** Back to the main screen's device list (MainActivity.onNewIntent reads "isFromOnLineDevice"). */
    public static void showDeviceList(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // With CLEAR_TOP and SINGLE_TOP, activities above an existing launcher activity are closed
        // and that instance receives the intent in onNewIntent instead of a new one starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent.putExtra("isFromOnLineDevice", true));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_list, container, false);
        AboutFragment.initTitleBar(this, view, R.string.MENU_DEVICE);
        LinearLayout items = view.findViewById(R.id.ll_items);
        AboutFragment.addRow(items, getString(R.string.LIVE_TOOLBAR_MENU_ONLINE_SEARCH), v -> startActivity(new Intent(getActivity(), OnlineDeviceActivity.class)));
        AboutFragment.addRow(items, getString(R.string.SERVERLIST_ADD_CARD_DEVICE), v -> startActivity(new Intent(getActivity(), CardDeviceActivity.class)));
        mDevices = view.findViewById(R.id.ll_devices);
        // the first start without a device goes straight to the search
        if (getArguments() != null && getArguments().getBoolean("first_empty_dev") && DeviceRepostiory.INSTANCE.getList().isEmpty()) {
            startActivity(new Intent(getActivity(), OnlineDeviceActivity.class));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up devices added or removed while other screens were
        // open, for example one inserted by OnlineDeviceActivity.
        refresh();
        // Registration is paired with the unregister in onPause, so events arrive only while the
        // fragment is resumed; greenrobot EventBus rejects registering the same subscriber twice.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** A device's channels are built once it has logged in (e.g. the imported ones): the list follows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        if (RSDefine.ActionEventType.RefreshDevList.equals(event.getEventType())) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // The devices outlive this view, so their callbacks are removed here; otherwise they would
        // keep posting rebuilds for a view that is gone.
        unwatch();
        super.onDestroyView();
    }

    private void unwatch() {
        for (RSDevice device : mWatched) {
            device.mConnectState.removeOnPropertyChangedCallback(mDeviceChanged);
            device.deviceNameObservable.removeOnPropertyChangedCallback(mDeviceChanged);
        }
        mWatched.clear();
    }

    private void refresh() {
        // A posted rebuild or an event can arrive after the view is destroyed; then there is
        // nothing to draw into.
        if (getView() == null) {
            return;
        }
        // Each rebuild adds the callbacks again, so removing them first keeps one registration per
        // device.
        unwatch();
        mDevices.removeAllViews();
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            View row = getLayoutInflater().inflate(R.layout.item_server_list, mDevices, false);
            DeviceModel model = device.getModel();
            ((TextView) row.findViewById(R.id.tv_device_name)).setText(model.getShowName());
            ((TextView) row.findViewById(R.id.tv_device_state)).setText(stateText(device.mConnectState.get()));
            row.setOnClickListener(v -> play(device));
            row.findViewById(R.id.btn_delete).setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.SERVERLIST_DELETE_DEVICE_CONFIRM)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteDevice(device))
                    .setNegativeButton(android.R.string.cancel, null).show());
            device.mConnectState.addOnPropertyChangedCallback(mDeviceChanged);
            device.deviceNameObservable.addOnPropertyChangedCallback(mDeviceChanged);
            mWatched.add(device);
            mDevices.addView(row);
        }
    }

    private static int stateText(String connectState) {
        // String.valueOf turns a null state into "null", which falls to the default and shows
        // offline.
        switch (String.valueOf(connectState)) {
            case "success":
                return R.string.LIVE_DEVICE_ONLINE;
            case "connecting":
                return R.string.SERVERLIST_STATE_CONNECTING;
            case "user or password error":
                return R.string.SERVERLIST_CONNECT_USER_ERROR;
            case "user no right":
                return R.string.SERVERLIST_CONNECT_NO_PERMISSION;
            default:
                return R.string.LIVE_DEVICE_OFFLINE;
        }
    }

    /** MainActivity opens Live with the device's channels. */
    private void play(RSDevice device) {
        Bundle bundle = new Bundle();
        bundle.putString("playModel", "server_list");
        // The channel list is copied into an ArrayList, which is Serializable, as putSerializable
        // needs.
        bundle.putSerializable("ServerListInfo", new ArrayList<>(device.getChannelList()));
        EventBus.getInstance().post(new ActionEvent(RSDefine.ActionEventType.ProcessServerListVideo, bundle));
    }

    /** Removes the device and its database rows; Live closes its video. */
    private void deleteDevice(RSDevice device) {
        DeviceRepostiory.INSTANCE.deleteDevice(device);
        // A sticky event is kept by greenrobot EventBus and is also delivered to subscribers that
        // register after it is posted.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ActionEvent(RSDefine.ActionEventType.DeleteDevice, device));
        // The deleted device is no longer in the repository list, so the rebuild drops its row and
        // unhooks its callbacks.
        refresh();
    }
}
