/*
 * Robolectric tests of the account helpers: error codes turned into toast text, the account id
 * stored per email and region in the module config, a device model copied with its password
 * decrypted, and the phone name chosen by Android version.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.module.config.ConfigManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilKtTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Clearing the cached Config makes the next ConfigManager.config() call build it again over
     * the module_config preferences, so values a test writes there directly are read.
     */
    @Before
    public void setUp() {
        // the config is kept for the app's lifetime: read this test's app
        ReflectionHelpers.setField(ConfigManager.access, "mConfig", null);
    }

    /**
     * Shows the toast for one code and idles the main looper so a toast posted there appears. It
     * then reads the text from the latest toast's message view.
     */
    private String toastFor(String code) {
        AccountUtilKtKt.exceptionHandling(code);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void errorCodesMapToTheirMessages() {
        assertEquals("The password is wrong", toastFor("e_pwd"));
        assertEquals("Cannot reach the service", toastFor("unreachable"));
        assertEquals("The request timed out", toastFor("cloud_timeout"));
        // A code the mapping does not know falls back to the generic failure text.
        assertEquals("The request failed", toastFor("e_something_new"));
    }

    @Test
    public void accountUuidSavedForEmailAndRegionIsFoundIgnoringCase() {
        // commit writes at once, so the email and the +886 country code are in place before
        // saveAccountUuid reads them through the config.
        mApp.getSharedPreferences("module_config", Context.MODE_PRIVATE).edit()
                .putString("accountEmail", "Ann@Example.com").putString("countryCode", "+886").commit();
        AccountUtilKtKt.saveAccountUuid(mApp, "uuid-1");
        // The id is found although the email's case differs, and +886 matches region TW. The same
        // email under US, or a null email, gives the empty string.
        assertEquals("uuid-1", AccountUtilKtKt.getAccountUuid("ANN@example.com", "TW"));
        assertEquals("", AccountUtilKtKt.getAccountUuid("ann@example.com", "US"));
        assertEquals("", AccountUtilKtKt.getAccountUuid(null, "TW"));
    }

    @Test
    public void deviceModelCopyCarriesEveryFieldWithThePasswordDecrypted() {
        DeviceModel old = new DeviceModel();
        old.setAddress("127.0.0.2");
        old.setPort(9000);
        old.setUserName("admin");
        // The plain password is blank and only the encrypted form is set, so the copy's 123456 can
        // only come from decrypting it.
        old.setPassword("");
        old.setEncryptedPassword(AppFileUtils.getEncryptedPassword("123456"));
        old.setPushOn(1);
        old.setPushID("00:1a:2b:3c:4d:02");
        old.setPushType(2);
        old.setProtocol("media");
        old.setDevName("Office NVR");
        old.setTop(true);
        old.setSupportPersonRecord(true);
        DeviceModel copy = AccountUtilKtKt.getDeviceModel(old);
        assertEquals("123456", copy.getPassword());
        assertEquals(old.getEncryptedPassword(), copy.getEncryptedPassword());
        assertEquals(Arrays.asList("127.0.0.2", 9000, "admin", 1, "00:1a:2b:3c:4d:02", 2, "media", "Office NVR", true, true),
                Arrays.asList(copy.getAddress(), copy.getPort(), copy.getUserName(), copy.getPushOn(), copy.getPushID(),
                        copy.getPushType(), copy.getProtocol(), copy.getDevName(), copy.getTop(), copy.getSupportPersonRecord()));
    }

    @Test
    public void phoneNameIsTheBluetoothNameUpToAndroid12ElseMakerAndModel() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        // At the runner's SDK level the name is maker plus model, and a model that already starts
        // with the maker is not prefixed twice.
        assertEquals("Acme X1", AccountUtilKtKt.getPhoneName());
        ShadowBuild.setModel("Acme X1");
        assertEquals("Acme X1", AccountUtilKtKt.getPhoneName());
        Settings.Secure.putString(mApp.getContentResolver(), "bluetooth_name", "Den Phone");
        assertEquals("Acme X1", AccountUtilKtKt.getPhoneName());
        int sdk = Build.VERSION.SDK_INT;
        // At Android 12 (S) the bluetooth name is used instead. SDK_INT is restored in finally so
        // later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S);
        try {
            assertEquals("Den Phone", AccountUtilKtKt.getPhoneName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
