package com.dallatia.camviewplus.functions;

import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.TestHelper.device;
import static org.junit.Assert.assertEquals;

import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FtpUpgradeCheckerTest {
    private final int[] mStatus = {-1};

    @Test
    public void aNewFirmwareIsFoundAndTheUpgradeStarted() throws Exception {
        RSDevice device = device("127.0.0.2", 9000, "123456");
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
