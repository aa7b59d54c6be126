package com.dallatia.camviewplus.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FtpUpgradeCheckerTest {
    private final int[] mStatus = {-1};

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aNewFirmwareIsFoundAndTheUpgradeStarted() throws Exception {
        DeviceModel model = new DeviceModel();
        model.setAddress("127.0.0.2");
        model.setPort(9000);
        model.setUserName("admin");
        model.setPassword("123456");
        RSDevice device = new RSDevice(model);
        assertEquals("err", RSRemoteSetting.getParameter(device, FtpUpgradeChecker.MSG_FTP_UPGRADE, 1000));
        device.login();
        await(device.isConnected::get);
        FtpUpgradeChecker checker = new FtpUpgradeChecker(device, new FtpUpgradeChecker.FtpUpgradeCallback() {
            @Override
            public void ftpStatusCallback(int status) {
                mStatus[0] = status;
            }

            @Override
            public void ftpProgressCallback(int count, int currentCount) {
            }
        });
        checker.checkDeviceFtpNewVersion();
        await(() -> mStatus[0] == 0);

        // the device finds a newer firmware on its FTP server
        assertEquals(RSDefine.RSErrorCode.rs_success, RSRemoteSetting.setParameter(device, FtpUpgradeChecker.MSG_FTP_UPGRADE, 2000, "{\"NewVersion\":1}"));
        checker.checkDeviceFtpNewVersion();
        await(() -> mStatus[0] == 1);
        checker.upgradeFtp();
        await(() -> RSRemoteSetting.getParameter(device, FtpUpgradeChecker.MSG_FTP_UPGRADE, 1000).contains("\"Upgrade\":1"));
        device.logout();
    }
}
