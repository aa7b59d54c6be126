package com.dallatia.camviewplus.model.data;

import android.content.Context;
import android.text.TextUtils;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.db.DaoSession;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

/** The channel groups kept in the database; the first one is the default group of every channel. */
public enum GroupRepository {
    INSTANCE;

    private final List<RSGroup> mList = new ArrayList<>();
    private DaoSession mSession;

    /** Every group, the default one first. */
    public synchronized List<RSGroup> getList() {
        DaoSession session = GreenDaoHelper.getDaoSession();
        if (session != mSession) {
            mSession = session;
            mList.clear();
            for (GroupModel model : session.getGroupModelDao().loadAll()) {
                mList.add(new RSGroup(model));
            }
        }
        return mList;
    }

    public synchronized void setDefaultGroup(Context context) {
        if (getList().isEmpty()) {
            GroupModel model = new GroupModel();
            mSession.getGroupModelDao().insert(model);
            mList.add(new RSGroup(model));
            updateDefaultGroup(context);
        }
    }

    /** The default group takes the name in the current language and the channels of all devices. */
    public synchronized void updateDefaultGroup(Context context) {
        if (getList().isEmpty()) {
            return;
        }
        List<String> keys = new ArrayList<>();
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            for (RSChannel channel : device.getChannelList()) {
                if (channel.getModel().getPrimaryKey() != null) {
                    keys.add(String.valueOf(channel.getModel().getPrimaryKey()));
                }
            }
        }
        GroupModel model = mList.get(0).getModel();
        model.setGroupName(context.getString(R.string.LIVE_DEFAULT_GROUP));
        model.setChannelKeys(TextUtils.join(",", keys));
        mSession.getGroupModelDao().update(model);
    }

    /** Stores a group: a new one is added, an edited one updated. */
    public synchronized void saveGroup(RSGroup group) {
        if (!getList().contains(group)) {
            mList.add(group);
        }
        mSession.getGroupModelDao().insertOrReplace(group.getModel());
    }

    public synchronized RSGroup getGroupById(long id) {
        for (RSGroup group : getList()) {
            if (group.getModel().getPrimaryKey() == id) {
                return group;
            }
        }
        return null;
    }
}
