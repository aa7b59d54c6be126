package com.dallatia.camviewplus.notification;

import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.TestHelper.device;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.AlarmTypeWithJsonPushBean;
import com.dallatia.camviewplus.notification.leveldata.JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.pushutil.PushAlarmConfig;
import com.dallatia.camviewplus.utils.GsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private RSDevice mDevice;

    @After
    public void tearDown() {
        mDevice.logout();
    }

    @Test
    public void tickingAChannelOfASectionSavesTheDevicesFlags() throws Exception {
        mDevice = device("127.0.0.2", 9000, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(mDevice);
        await(() -> mDevice.isConnected.get());

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NotificationFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_push);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getItemCount() > 0);
        int motion = 0;
        while (((JsonPushItemViewModel<?>) adapter.getItem(motion)).getRequestType() != R.string.NOTIFICATIONS_PUSH_MOTION) {
            motion++;
        }
        int flags = motionFlags();
        click(list, motion, 0);
        // the section's rows, channel 0 to 3; a tick on channel 1 flips its bit, a second one restores it
        assertEquals("Parking", ((JsonPushItemViewModel<?>) adapter.getItem(motion + 2)).obserLevelName.get());
        click(list, motion + 2, R.id.cb_push);
        await(() -> motionFlags() == (flags ^ 2));
        click(list, motion + 2, R.id.cb_push);
        await(() -> motionFlags() == flags);
    }

    private static void click(RecyclerView list, int position, int view) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (view == 0 ? holder.itemView : holder.itemView.findViewById(view)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int motionFlags() {
        String json = RSRemoteSetting.getParameter(mDevice, PushAlarmConfig.MSG_PUSH_PARAM, 1000);
        return GsonUtil.fromJson(json, AlarmTypeWithJsonPushBean.class).getData().chnFlags.get("motion").get(0);
    }

}
