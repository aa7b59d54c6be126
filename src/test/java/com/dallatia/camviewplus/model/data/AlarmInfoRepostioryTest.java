package com.dallatia.camviewplus.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlarmInfoRepostioryTest {

    @Test
    public void alarmsAreStoredCountedAndKeptAcrossAReload() throws Exception {
        AlarmInfoRepostiory repository = AlarmInfoRepostiory.INSTANCE;
        AlarmInfoModel model = GsonUtil.fromJson("{\"pushID\":\"00AB\",\"devName\":\"NVR\",\"channelID\":\"1\",\"alarmType\":3,\"alarmTime\":1000}", AlarmInfoModel.class);
        repository.insertRSAlarmInfo(new RSAlarmInfo(model));
        assertEquals(1, repository.obserUnselectedCount.get());

        // the player gets a serialized copy, marks it seen and saves it
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(repository.getList().get(0));
        RSAlarmInfo copy = (RSAlarmInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.updateSelected(true);
        repository.updateRSAlarmInfo(copy);
        repository.updateDeviceNameOfAlarmInfo("Garage", "00AB");
        assertEquals(0, repository.obserUnselectedCount.get());

        GreenDaoHelper.getDaoSession().getDatabase().close();
        AlarmInfoModel stored = repository.getList().get(0).getAlarmInfoModel();
        assertEquals(1, repository.getList().size());
        assertTrue(stored.getSelected());
        assertEquals("Garage", stored.getDevName());
        assertEquals(1000, stored.getAlarmTime());
    }
}
