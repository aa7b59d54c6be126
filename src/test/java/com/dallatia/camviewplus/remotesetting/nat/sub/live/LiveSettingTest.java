/*
 * Tests the live-setting page and its repository against the simulated NVR. setUp stores the
 * device and logs it in, and tearDown deletes it from the repository. Some tests open
 * LiveSettingActivity by the device's primary key and work its rows; the others drive
 * LiveSettingRepository directly, which publishes load results into mSettings and save results
 * into mSave, and wait for those to settle. Tests that change the device's own state through
 * JniHandler.rs_http_request set it back afterwards, so later tests see the stock channels.
 */
package com.dallatia.camviewplus.remotesetting.nat.sub.live;

import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.remotesetting.RemoteSettingMenuTest.addedDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.UiState;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.ListSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.SettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.SwitchSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.TextSettingItem;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.SaveResult;

// The Yard NVR of stubs/sdkwrapper-devices.json: CH1 and CH2 online with the same copy flag, CH3 offline.
@RunWith(RobolectricTestRunner.class)
public class LiveSettingTest {
    /**
     * Shared by loaded(), values() and the setItemData calls; loaded() clears it first so that a
     * fresh load can be told apart from an earlier one.
     */
    private final MutableLiveData<UiState<List<SettingItem>>> mSettings = new MutableLiveData<>();
    /**
     * save() assumes saveData has put a state here by the time its first await check dereferences
     * it.
     */
    private final MutableLiveData<UiState<SaveResult>> mSave = new MutableLiveData<>();
    private RSDevice mDevice;

    @Before
    public void setUp() throws Exception {
        mDevice = addedDevice("127.0.0.8", "Yard NVR");
    }

    @After
    public void tearDown() {
        DeviceRepostiory.INSTANCE.deleteDevice(mDevice);
    }

    /**
     * The key passed as DevicePrimaryKey is how the page finds the device; the wait for at least
     * one row is needed because the rows are built only after an asynchronous load.
     */
    private LiveSettingActivity openPage() throws Exception {
        LiveSettingActivity page = Robolectric.buildActivity(LiveSettingActivity.class,
                new Intent().putExtra("DevicePrimaryKey", mDevice.getModel().getPrimaryKey())).setup().get();
        await(() -> ((LinearLayout) page.findViewById(R.id.ll_items)).getChildCount() > 0);
        return page;
    }

    /**
     * Matches rows by the text of their tv_label child; a missing label fails the test with an
     * AssertionError instead of returning null.
     */
    private static View row(LiveSettingActivity page, String label) {
        LinearLayout items = page.findViewById(R.id.ll_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_label)).getText().toString())) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private LiveSettingRepository loaded() throws Exception {
        // Each call makes a new repository over the same device, so a second loaded() reads the
        // device's current state and not what an earlier repository holds.
        LiveSettingRepository repository = new LiveSettingRepository(RuntimeEnvironment.getApplication(), mDevice);
        mSettings.setValue(null);
        repository.loadData(mSettings, false);
        await(() -> mSettings.getValue() != null);
        // A failed load stops the test here, so callers can rely on mSettings holding data.
        assertEquals(UiState.State.IDLE_SUCCEED, mSettings.getValue().state);
        return repository;
    }

    private UiState.State save(LiveSettingRepository repository) throws Exception {
        repository.saveData(mSave);
        // Waits until the state moves past SAVE_DOING, so the result is whichever final state the
        // repository posts, such as SAVE_SUCCEED or SAVE_FAIL.
        await(() -> mSave.getValue().state != UiState.State.SAVE_DOING);
        return mSave.getValue().state;
    }

    /** The shown channel's values by setting type. */
    private Map<Integer, Object> values() {
        // Keys are item types: a list item gives its checked entry, a switch gives its label value
        // and a text item gives its text; items of any other kind are skipped.
        Map<Integer, Object> values = new HashMap<>();
        for (SettingItem item : mSettings.getValue().data) {
            if (item instanceof ListSettingItem) {
                // For example, a list item with entries [A, B] and checked position 1 maps to B.
                values.put(item.getType(), ((ListSettingItem) item).getItems().get(((ListSettingItem) item).getCheckedPosition().getValue()));
            } else if (item instanceof SwitchSettingItem) {
                values.put(item.getType(), ((SwitchSettingItem) item).getLabelValue().getValue());
            } else if (item instanceof TextSettingItem) {
                values.put(item.getType(), ((TextSettingItem) item).getValue().getValue());
            }
        }
        return values;
    }

    @Test
    public void aChangedSettingIsSavedAndReadBackFromTheDevice() throws Exception {
        LiveSettingActivity page = openPage();
        assertEquals("Channel 1", ((TextView) row(page, "Channel").findViewById(R.id.tv_value)).getText().toString());
        assertEquals("Yard", ((TextView) row(page, "Channel Name").findViewById(R.id.tv_value)).getText().toString());
        // The switch is flipped from whatever state it starts in, so the test holds for either
        // starting value.
        SwitchCompat covert = row(page, "Covert").findViewById(R.id.sw_value);
        boolean was = covert.isChecked();
        covert.performClick();
        // The save is confirmed by waiting for a toast whose message reads Saved.
        page.findViewById(R.id.tv_save).performClick();
        await(() -> ShadowToast.getLatestToast() != null && "Saved".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));

        // A newly opened page reloads from the device, so the flipped value must have reached the
        // device and not just the old page.
        covert = row(openPage(), "Covert").findViewById(R.id.sw_value);
        assertEquals(!was, covert.isChecked());
    }

    @Test
    public void copyWritesTheChannelsValuesToTheOthersWithTheSameFlag() throws Exception {
        LiveSettingRepository repository = loaded();
        // The offered list includes the source channel itself.
        assertEquals(Arrays.asList("CH1", "CH2"), repository.getCopyEnableChannel());
        // Snapshot of CH1's shown values, taken before the copy.
        Map<Integer, Object> source = values();
        repository.copy("CH1", Collections.singletonList("CH2"), mSettings);
        // checkDataChange must report the copy as an unsaved change before the save is attempted.
        assertTrue(repository.checkDataChange());
        assertEquals(UiState.State.SAVE_SUCCEED, save(repository));

        // A second repository loads afresh and switches to index 1, which is CH2, so values() then
        // reads what the device has stored for CH2.
        loaded().setItemData(LiveSettingRepository.SettingItemType.CHANNEL, 1, mSettings, null);
        Map<Integer, Object> copied = values();
        // each channel keeps its own name
        assertEquals("Gate", copied.remove(LiveSettingRepository.SettingItemType.CHANNEL_NAME));
        source.remove(LiveSettingRepository.SettingItemType.CHANNEL_NAME);
        // The channel selector and the name differ between the two channels, so both are dropped
        // from both maps; every remaining type must match.
        copied.remove(LiveSettingRepository.SettingItemType.CHANNEL);
        source.remove(LiveSettingRepository.SettingItemType.CHANNEL);
        assertEquals(source, copied);
    }

    @Test
    public void copyIsOfferedOnlyToTheChannelsWithTheSourcesFlag() throws Exception {
        // the device puts CH2 under another copy flag for the offer, then back
        String set = "{\"data\":{\"channel_info\":{\"CH2\":{\"copy_ch_flag\":%d}}}}";
        // Flag 2 differs from CH1's flag, so CH2 should drop out of the offer; the list is
        // captured before flag 1 is restored and asserted only afterwards, so a failure still
        // leaves the device restored.
        JniHandler.rs_http_request("127.0.0.8", 80, "/channel/live/set", String.format(set, 2));
        List<String> offered = loaded().getCopyEnableChannel();
        JniHandler.rs_http_request("127.0.0.8", 80, "/channel/live/set", String.format(set, 1));
        assertEquals(Collections.singletonList("CH1"), offered);
    }

    @Test
    public void aRefreshThatLosesThePickedChannelShowsTheFirst() throws Exception {
        LiveSettingRepository repository = loaded();
        // Picks CH2 (index 1) before the device marks it offline.
        repository.setItemData(LiveSettingRepository.SettingItemType.CHANNEL, 1, mSettings, null);
        String set = "{\"data\":{\"channel_info\":{\"CH2\":{\"status\":\"%s\"}}}}";
        JniHandler.rs_http_request("127.0.0.8", 80, "/channel/live/set", String.format(set, "Offline"));
        mSettings.setValue(null);
        // This reload, with true, is the refresh under test; after it the picked channel is no
        // longer online.
        repository.loadData(mSettings, true);
        await(() -> mSettings.getValue() != null);
        // CH2 is set back online before the assertions, so a failing assertion cannot leave it
        // offline for later tests.
        JniHandler.rs_http_request("127.0.0.8", 80, "/channel/live/set", String.format(set, "Online"));
        assertEquals(UiState.State.IDLE_SUCCEED, mSettings.getValue().state);
        assertEquals("CH1", repository.getCurChannel());
    }

    @Test
    public void aNameTooShortIsRefusedAndASaveTheDeviceDoesNotTakeFails() throws Exception {
        LiveSettingRepository repository = loaded();
        MutableLiveData<Boolean> nameTaken = new MutableLiveData<>();
        // The empty name is refused: nameTaken is set to false and the repository records no
        // change.
        repository.setItemData(LiveSettingRepository.SettingItemType.CHANNEL_NAME, "", mSettings, nameTaken);
        assertFalse(nameTaken.getValue());
        assertFalse(repository.checkDataChange());

        // the device no longer answers where the session reaches it
        mDevice.getApiLoginInfo().setPort(81);
        // With the session's port changed, the switch change is made locally but the save cannot
        // reach the device, so save() ends in SAVE_FAIL.
        repository.setItemData(LiveSettingRepository.SettingItemType.COVERT, true, mSettings, null);
        assertEquals(UiState.State.SAVE_FAIL, save(repository));
    }
}
