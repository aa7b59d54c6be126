/*
 * Checks that MainActivity, started with an encrypted export in its intent extra, asks for a key
 * and stores the devices only when that key decrypts the payload. The payload serialises the
 * device list as a string under "data", encrypts that text, and wraps the ciphertext under "data"
 * again. importWith drives the key dialog, and stored reads back what the device table holds. Of
 * the three exported entries, only the two with Protocol "private" are expected to be stored,
 * listed, logged in and shown.
 */
package com.dallatia.camviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.common.security.CipherProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

// Devices exported by another app, encrypted with a key the user types; the devices are those of stubs/sdkwrapper-devices.json
@RunWith(RobolectricTestRunner.class)
public class DeviceImportTest {

    /**
     * Builds one export entry; the user name and port are fixed, so entries differ only in
     * protocol, address and password.
     */
    private static JSONObject device(String protocol, String address, String password) throws Exception {
        return new JSONObject().put("Protocol", protocol).put("UserName", "admin").put("Password", password)
                .put("Port", "9000").put("Address", address);
    }

    // MainActivity started with the import extra; the key is typed into its dialog and confirmed
    private static MainActivity importWith(String data, String key) {
        // setup() runs create, start and resume, which is when the key dialog is expected to
        // appear; getLatestDialog then picks it up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("importDeviceData", data)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(key);
        // Takes the last child of the action row as the confirm button, so this relies on confirm
        // being placed last.
        ViewGroup actions = dialog.findViewById(R.id.dialog_actions);
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        // Idles the main looper so the work the click posts (decrypting, toasting, storing) runs
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Addresses come in the order loadAll returns them, and the test compares them with a list in
     * export order.
     */
    private static List<String> stored() {
        List<String> addresses = new ArrayList<>();
        for (DeviceModel model : GreenDaoHelper.getDeviceModelDao().loadAll()) {
            addresses.add(model.getAddress());
        }
        return addresses;
    }

    @Test
    public void theRightKeyAddsThePrivateProtocolDevicesAndAWrongKeyShowsTheFailure() throws Exception {
        // Two private entries with different passwords, plus one onvif entry that the import is
        // expected to skip.
        JSONArray devices = new JSONArray().put(device("private", "127.0.0.2", "123456"))
                .put(device("private", "127.0.0.3", "admin")).put(device("onvif", "127.0.0.6", "123456"));
        // The inner object is turned into a string before nesting, so the decrypted text is JSON
        // whose "data" is itself a JSON string.
        String plain = new JSONObject().put("data", new JSONObject().put("Devices", devices).toString()).toString();
        String data = new JSONObject().put("data", CipherProvider.getSimpleCipher().encrypt("s3cret", plain)).toString();

        // A wrong key must leave the table empty and show the failure toast, read from the toast
        // view's message text.
        importWith(data, "guess");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SERVERLIST_IMPORT_DEVICE_FAILED),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertTrue(stored().isEmpty());

        // Same payload with the matching key; the onvif entry's address must not appear among
        // those stored.
        MainActivity activity = importWith(data, "s3cret");
        assertEquals(List.of("127.0.0.2", "127.0.0.3"), stored());
        // listed and logged in with the imported user and password
        List<RSDevice> list = DeviceRepostiory.INSTANCE.getList();
        // Polls up to 300 times, 10 ms apart, idling the looper each pass, so logins answering on
        // other threads get about three seconds; the assertions after the loop catch a timeout.
        for (int i = 0; i < 300 && !(list.get(0).isConnected.get() && list.get(1).isConnected.get()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The names are not in the export, so they can only come from the devices after login.
        assertEquals("Office NVR", list.get(0).getModel().getDevName());
        assertEquals("Shop DVR", list.get(1).getModel().getDevName());
        assertTrue(list.get(0).isConnected.get() && list.get(1).isConnected.get());
        // and shown on the Device screen the import opened
        assertNotNull(TestHelper.find(activity.findViewById(R.id.ll_devices), "Office NVR"));
        assertNotNull(TestHelper.find(activity.findViewById(R.id.ll_devices), "Shop DVR"));
    }
}
