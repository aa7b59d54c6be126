package com.dallatia.camviewplus.model.data;

import android.content.Context;

import androidx.databinding.ObservableArrayList;

import com.dallatia.camviewplus.db.ChannelModelDao;
import com.dallatia.camviewplus.db.DaoSession;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.functions.DeviceConnection;
import com.dallatia.camviewplus.model.ChannelModel;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The devices kept in the database, with their channels, pinned ones first and then by name. No cloud
 * account service is reachable from here: the cloud calls work on the local list.
 */
public enum DeviceRepostiory {
    INSTANCE;

    private static final String TAG = "DeviceRepostiory";
    // devices that have a new firmware on the FTP server
    public final ObservableArrayList<RSDevice> mUpgradeDeviceList = new ObservableArrayList<>();
    private final List<RSDevice> mList = new ArrayList<>();
    private DaoSession mSession;

    public synchronized List<RSDevice> getList() {
        DaoSession session = GreenDaoHelper.getDaoSession();
        if (session != mSession) {
            mSession = session;
            mList.clear();
            for (DeviceModel model : session.getDeviceModelDao().loadAll()) {
                RSDevice device = new RSDevice(model);
                List<RSChannel> channels = new ArrayList<>();
                for (ChannelModel channelModel : session.getChannelModelDao().queryBuilder()
                        .where(ChannelModelDao.Properties.DeviceKey.eq(model.getPrimaryKey()))
                        .orderAsc(ChannelModelDao.Properties.ChannelNO).list()) {
                    RSChannel channel = new RSChannel(channelModel);
                    channel.setDevice(device);
                    channels.add(channel);
                }
                device.setChannelList(channels);
                mList.add(device);
            }
            sortDevices();
        }
        return mList;
    }

    /** Whether a device at the model's address and port is in the list. */
    public synchronized boolean checkExist(DeviceModel model) {
        for (RSDevice device : getList()) {
            DeviceModel other = device.getModel();
            if (other == model || other.getAddress() != null && other.getAddress().equalsIgnoreCase(model.getAddress()) && other.getPort() == model.getPort()) {
                return true;
            }
        }
        return false;
    }

    /** Stores a new device (its password encrypted) and its channels, lists it and logs it in; false if it exists. */
    public synchronized boolean insertDevice(RSDevice device) {
        DeviceModel model = device.getModel();
        if (checkExist(model)) {
            return false;
        }
        if (model.getPassword() != null && !model.getPassword().isEmpty()) {
            model.setEncryptedPassword(AppFileUtils.getEncryptedPassword(model.getPassword()));
            model.setPassword("");
        }
        mSession.getDeviceModelDao().insert(model);
        device.insertChannelAfterLoggedIn();
        mList.add(device);
        sortDevices();
        LogUtils.i(TAG, "insertDevice [%s] key %d", model.getAddress(), model.getPrimaryKey());
        device.login();
        return true;
    }

    /** Logs the device out and removes it and its channels. */
    public synchronized void deleteDevice(RSDevice device) {
        device.logout();
        DeviceModel model = device.getModel();
        if (model.getPrimaryKey() != null) {
            for (RSChannel channel : device.getChannelList()) {
                if (channel.getModel().getPrimaryKey() != null) {
                    mSession.getChannelModelDao().delete(channel.getModel());
                }
            }
            mSession.getDeviceModelDao().delete(model);
        }
        mList.remove(device);
        mUpgradeDeviceList.remove(device);
    }

    public synchronized void sortDevices() {
        Collections.sort(mList, (a, b) -> {
            if (a.getModel().getTop() != b.getModel().getTop()) {
                return a.getModel().getTop() ? -1 : 1;
            }
            String nameA = a.getModel().getDevName() == null ? "" : a.getModel().getDevName();
            return nameA.compareToIgnoreCase(b.getModel().getDevName() == null ? "" : b.getModel().getDevName());
        });
    }

    public synchronized int getNextDeviceIndex() {
        int index = 0;
        for (RSDevice device : getList()) {
            index = Math.max(index, device.getModel().getDeviceIndex() + 1);
        }
        return index;
    }

    public synchronized RSDevice getDeviceByPushId(String pushId) {
        for (RSDevice device : getList()) {
            if (pushId != null && pushId.equals(device.getModel().getPushID())) {
                return device;
            }
        }
        return null;
    }

    public synchronized RSDevice getDeviceByPrimaryKey(long primaryKey) {
        for (RSDevice device : getList()) {
            Long key = device.getModel().getPrimaryKey();
            if (key != null && key == primaryKey) {
                return device;
            }
        }
        return null;
    }

    public synchronized RSChannel getChannelByChannelKey(long channelKey) {
        for (RSDevice device : getList()) {
            for (RSChannel channel : device.getChannelList()) {
                Long key = channel.getModel().getPrimaryKey();
                if (key != null && key == channelKey) {
                    return channel;
                }
            }
        }
        return null;
    }

    public void addUpgradeDevice(RSDevice device) {
        if (!mUpgradeDeviceList.contains(device)) {
            mUpgradeDeviceList.add(device);
        }
    }

    public void removeUpgradeDevice(RSDevice device) {
        mUpgradeDeviceList.remove(device);
    }

    public synchronized void loginAllDevices() {
        for (RSDevice device : getList()) {
            device.login();
        }
    }

    /** After a network change: every device logs in again. */
    public synchronized void resetConnection() {
        for (RSDevice device : getList()) {
            device.logout();
            device.login();
        }
    }

    public synchronized int getTutkP2pDeviceCount() {
        int count = 0;
        for (RSDevice device : getList()) {
            if ("tutk".equals(DeviceConnection.getP2PType(device.getModel().getAddress()))) {
                count++;
            }
        }
        return count;
    }

    /** The account's P2P devices come from the cloud; without a cloud service there are none to fetch. */
    public void getCloudP2PDevList() {
        LogUtils.i(TAG, "getCloudP2PDevList: no cloud service");
    }

    /** Pull-to-refresh of the device list: without a cloud service the local list is already complete. */
    public Observable<Boolean> getCloudDevList() {
        return Observable.just(true);
    }

    /** Adding to the account's cloud list fails: there is no cloud service. */
    public Observable<Boolean> addDevice2Cloud(RSDevice device) {
        return Observable.error(new IllegalStateException("no cloud service"));
    }

    /** The local devices stay local: there is no cloud service to move them to. */
    public void migrateDeviceModelList2Cloud(List<DeviceModel> deviceModelList, Context context) {
        LogUtils.i(TAG, "migrateDeviceModelList2Cloud %d devices: no cloud service", deviceModelList.size());
    }
}
