package com.dallatia.camviewplus.model.data;

import static com.dallatia.camviewplus.TestHelper.storeDevice;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallatia.camviewplus.db.GreenDaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupRepositoryTest {

    @Test
    public void defaultGroupHoldsEveryStoredChannelAndIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        storeDevice("Counter", "Door");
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
