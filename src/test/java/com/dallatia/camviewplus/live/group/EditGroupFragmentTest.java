package com.dallatia.camviewplus.live.group;

import static com.dallatia.camviewplus.TestHelper.storeDevice;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.data.GroupRepository;
import com.dallatia.camviewplus.model.data.RSGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fragment.FragmentCallback;

@RunWith(RobolectricTestRunner.class)
public class EditGroupFragmentTest {
    public static class Host extends FragmentActivity implements FragmentCallback {
        String mScreen;

        @Override
        public void changeFragmentCallback(String type, Object obj) {
            mScreen = type;
        }
    }

    @Test
    public void newGroupIsStoredWithItsNameAndCheckedChannels() {
        storeDevice("Counter", "Door");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, EditGroupFragment.newInstance()).commitNow();
        ((EditText) host.findViewById(R.id.et_edit_name)).setText("Doors");
        ((LinearLayout) host.findViewById(R.id.ll_edit_items)).getChildAt(1).performClick();
        host.findViewById(R.id.btn_edit_save).performClick();

        assertEquals("Live", host.mScreen);
        GreenDaoHelper.getDaoSession().getDatabase().close();
        List<RSGroup> groups = GroupRepository.INSTANCE.getList();
        RSGroup group = groups.get(groups.size() - 1);
        assertEquals("Doors", group.getModel().getGroupName());
        assertEquals(1, group.getChannelList().size());
        assertEquals("Door", group.getChannelList().get(0).getModel().getChannelName());
    }
}
