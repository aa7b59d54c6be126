package com.dallatia.camviewplus.model.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.ChannelModel;
import com.dallatia.camviewplus.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupRepositoryTest {

    @Test
    public void defaultGroupHoldsEveryStoredChannelAndIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceModel device = new DeviceModel();
        device.setAddress("127.0.0.3");
        GreenDaoHelper.getDeviceModelDao().insert(device);
        for (String name : new String[]{"Counter", "Door"}) {
            ChannelModel channel = new ChannelModel();
            channel.setDeviceKey(device.getPrimaryKey());
            channel.setChannelName(name);
            GreenDaoHelper.getChannelModelDao().insert(channel);
        }
        // Stored behind the repositories' back: a new session makes them load it, as on the next start.
        GreenDaoHelper.getDaoSession().getDatabase().close();
        GroupRepository.INSTANCE.setDefaultGroup(app);
        GroupRepository.INSTANCE.setDefaultGroup(app);

        GreenDaoHelper.getDaoSession().getDatabase().close();
        assertEquals(1, GreenDaoHelper.getGroupModelDao().count());
        RSGroup group = GroupRepository.INSTANCE.getGroupById(GreenDaoHelper.getGroupModelDao().loadAll().get(0).getPrimaryKey());
        assertEquals("All Channels", group.getModel().getGroupName());
        assertEquals(2, group.getChannelList().size());
        assertEquals("Door", group.getChannelList().get(1).getModel().getChannelName());
    }
}
