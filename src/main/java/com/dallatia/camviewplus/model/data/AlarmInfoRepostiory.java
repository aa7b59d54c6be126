package com.dallatia.camviewplus.model.data;

import androidx.databinding.ObservableInt;

import com.dallatia.camviewplus.db.AlarmInfoModelDao;
import com.dallatia.camviewplus.db.DaoSession;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.AlarmInfoModel;

import java.util.ArrayList;
import java.util.List;

/** The alarms kept in the database, newest first, and how many are not seen yet. */
public enum AlarmInfoRepostiory {
    INSTANCE;

    public final ObservableInt obserUnselectedCount = new ObservableInt(0);
    private final List<RSAlarmInfo> mList = new ArrayList<>();
    private DaoSession mSession;

    public synchronized List<RSAlarmInfo> getList() {
        DaoSession session = GreenDaoHelper.getDaoSession();
        if (session != mSession) {
            mSession = session;
            mList.clear();
            for (AlarmInfoModel model : session.getAlarmInfoModelDao().queryBuilder().orderDesc(AlarmInfoModelDao.Properties.AlarmTime).list()) {
                mList.add(new RSAlarmInfo(model));
            }
            countUnselected();
        }
        return mList;
    }

    /** Stores an alarm; one stored already (e.g. by the push receiver before its notification is tapped) is replaced. */
    public synchronized void insertRSAlarmInfo(RSAlarmInfo info) {
        Long key = info.getAlarmInfoModel().getPrimaryKey();
        getList();
        if (key != null && mSession.getAlarmInfoModelDao().load(key) != null) {
            updateRSAlarmInfo(info);
            return;
        }
        mSession.getAlarmInfoModelDao().insert(info.getAlarmInfoModel());
        mList.add(0, info);
        countUnselected();
    }

    /** Saves a changed alarm; info may be a copy (e.g. from an Intent), matched by key. */
    public synchronized void updateRSAlarmInfo(RSAlarmInfo info) {
        Long key = info.getAlarmInfoModel().getPrimaryKey();
        if (key == null) {
            insertRSAlarmInfo(info);
            return;
        }
        List<RSAlarmInfo> list = getList();
        mSession.getAlarmInfoModelDao().update(info.getAlarmInfoModel());
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i).getAlarmInfoModel().getPrimaryKey())) {
                list.set(i, info);
            }
        }
        countUnselected();
    }

    public synchronized void updateDeviceNameOfAlarmInfo(String devName, String pushId) {
        for (RSAlarmInfo info : getList()) {
            AlarmInfoModel model = info.getAlarmInfoModel();
            if (pushId != null && pushId.equals(model.getPushID())) {
                model.setDevName(devName);
                mSession.getAlarmInfoModelDao().update(model);
            }
        }
    }

    /** Rebuilds the list from the database so its texts follow the new language. */
    public synchronized void updateLanguage() {
        mSession = null;
        getList();
    }

    private void countUnselected() {
        int count = 0;
        for (RSAlarmInfo info : mList) {
            if (!info.getAlarmInfoModel().getSelected()) {
                count++;
            }
        }
        obserUnselectedCount.set(count);
    }
}
