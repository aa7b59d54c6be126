/*
 * Edits a device's per-channel live display settings through LiveSettingRepository, which does the
 * loading, changing, copying and saving. loadData, setItemData and copy are all handed
 * mSettingsState, whose observer closes the load dialog and then either rebuilds every row or
 * shows the load-failed toast. Saves report through mSaveState. Each row edit sends the row's type
 * key and its new value (a Boolean, a list index or a name) to setItemData. The repository answers
 * a name edit through mInputChannelName.
 */
package com.dallatia.camviewplus.remotesetting.nat.sub.live;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.base.UiState;
import com.dallatia.camviewplus.customwidget.dialog.RemoteSettingLoadDialog;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.remotesetting.nat.sub.SubChannelUtils;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.ActionSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.InputSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.ListSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.SettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.SwitchSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.TextSettingItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import response.SaveResult;

/** The channels' live (OSD) settings of a device (extra DevicePrimaryKey): load, change, copy, save. */
public class LiveSettingActivity extends BaseActivity {
    private final MutableLiveData<UiState<List<SettingItem>>> mSettingsState = new MutableLiveData<>();
    private final MutableLiveData<UiState<SaveResult>> mSaveState = new MutableLiveData<>();
    /**
     * The repository's verdict on a name edit. editName keeps the name only when this holds TRUE,
     * so both null and false reject it.
     */
    private final MutableLiveData<Boolean> mInputChannelName = new MutableLiveData<>();
    private LiveSettingRepository mRepository;
    private RemoteSettingLoadDialog mLoadDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_remote_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the extra is missing. If no device matches, the activity finishes
        // before mRepository and mLoadDialog exist, which is why onBackPressed and onDestroy check
        // mRepository for null.
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPrimaryKey(getIntent().getLongExtra("DevicePrimaryKey", -1));
        if (device == null) {
            finish();
            return;
        }
        mRepository = new LiveSettingRepository(this, device);
        mLoadDialog = new RemoteSettingLoadDialog(this);
        initTitleBar(R.string.REMOTESETTING_DEVICE_LIVE);
        View refresh = findViewById(R.id.tv_refresh);
        refresh.setVisibility(View.VISIBLE);
        // Refresh passes isRefresh true; the first load in onCreate passes false.
        refresh.setOnClickListener(v -> load(true));
        View save = findViewById(R.id.tv_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(v -> mRepository.saveData(mSaveState));
        // Every state that reaches this LiveData, whether from a load, a row edit or a copy, lands
        // here. Success redraws all rows from state.data; any other state shows the load-failed
        // toast.
        mSettingsState.observe(this, state -> {
            mLoadDialog.dismiss();
            if (state.state == UiState.State.IDLE_SUCCEED) {
                showItems(state.data);
            } else {
                ToastUtils.showShort(R.string.REMOTESETTING_LOAD_FAILED);
            }
        });
        mSaveState.observe(this, state -> {
            // The dialog is shown for SAVE_DOING, and the next save state closes it again.
            if (state.state == UiState.State.SAVE_DOING) {
                mLoadDialog.show();
                return;
            }
            mLoadDialog.dismiss();
            // Every state other than SAVE_DOING or SAVE_SUCCEED shows the save-failed toast.
            ToastUtils.showShort(state.state == UiState.State.SAVE_SUCCEED ? R.string.REMOTESETTING_SAVE_SUCCESS : R.string.REMOTESETTING_SAVE_FAILED);
        });
        load(false);
    }

    private void load(boolean isRefresh) {
        mLoadDialog.show();
        mRepository.loadData(mSettingsState, isRefresh);
    }

    /** One row a setting: switches toggle, lists and the name open a dialog, the copy row picks channels. */
    private void showItems(List<SettingItem> items) {
        LinearLayout list = findViewById(R.id.ll_items);
        // The rows are cleared first, so a reload, or an edit that posts a new list, rebuilds them
        // instead of appending duplicates.
        list.removeAllViews();
        for (SettingItem item : items) {
            View row = getLayoutInflater().inflate(R.layout.item_setting_row, list, false);
            ((TextView) row.findViewById(R.id.tv_label)).setText(item.getLabel());
            TextView value = row.findViewById(R.id.tv_value);
            // InputSettingItem extends TextSettingItem, so it is handled in the TextSettingItem
            // branch and then gets its click. A plain SettingItem gets only its label.
            if (item instanceof SwitchSettingItem) {
                SwitchCompat switchView = row.findViewById(R.id.sw_value);
                switchView.setVisibility(View.VISIBLE);
                // A null value counts as off. setChecked runs before the listener is attached, so
                // drawing the row sends nothing to the repository.
                switchView.setChecked(Boolean.TRUE.equals(((SwitchSettingItem) item).getLabelValue().getValue()));
                switchView.setOnCheckedChangeListener((button, checked) -> {
                    ((SwitchSettingItem) item).getLabelValue().setValue(checked);
                    setItemData(item, checked);
                });
            } else if (item instanceof ListSettingItem) {
                ListSettingItem listItem = (ListSettingItem) item;
                // A position of -1 shows an empty value. For example, items ["Off", "On"] with
                // position 1 show "On".
                int checked = listItem.getCheckedPosition().getValue();
                value.setText(checked < 0 ? "" : listItem.getItems().get(checked));
                row.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(item.getLabel())
                        .setSingleChoiceItems(listItem.getItems().toArray(new String[0]), listItem.getCheckedPosition().getValue(), (dialog, which) -> {
                            dialog.dismiss();
                            listItem.getCheckedPosition().setValue(which);
                            value.setText(listItem.getItems().get(which));
                            // The repository gets the chosen index, not the item's text.
                            setItemData(item, which);
                        }).show());
            } else if (item instanceof TextSettingItem) {
                value.setText(((TextSettingItem) item).getValue().getValue());
                if (item instanceof InputSettingItem) {
                    row.setOnClickListener(v -> editName((InputSettingItem) item, value));
                }
            } else if (item instanceof ActionSettingItem) {
                row.setOnClickListener(v -> pickCopyChannels());
            }
            list.addView(row);
        }
    }

    private void setItemData(SettingItem item, Object data) {
        // Every row type goes through this one call, and mInputChannelName is passed along each
        // time, although only editName reads it back.
        mRepository.setItemData(item.getType(), data, mSettingsState, mInputChannelName);
    }

    private void editName(InputSettingItem item, TextView value) {
        EditText input = new EditText(this);
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
        // LengthFilter is appended. The item's own filters therefore run before the length cap.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(item.getFilters()));
        filters.add(new InputFilter.LengthFilter(item.getInputLength()));
        input.setFilters(filters.toArray(new InputFilter[0]));
        input.setText(item.getValue().getValue());
        new AlertDialog.Builder(this).setTitle(item.getLabel()).setView(input)
                .setNegativeButton(R.string.IDS_CANCEL, null)
                .setPositiveButton(R.string.ui_dialog_confirm, (dialog, which) -> {
                    String name = input.getText().toString();
                    // The name goes to the repository first; the check just below reads
                    // mInputChannelName straight after this call returns.
                    setItemData(item, name);
                    // a name shorter than the device allows is not kept
                    if (Boolean.TRUE.equals(mInputChannelName.getValue())) {
                        item.getValue().setValue(name);
                        value.setText(name);
                    } else {
                        ToastUtils.showShort(R.string.REMOTESETTING_NAME_TOO_SHORT);
                    }
                }).show();
    }

    private void pickCopyChannels() {
        String current = mRepository.getCurChannel();
        List<String> channels = mRepository.getCopyEnableChannel();
        // The current channel is the copy source, so it is taken out of the offered targets.
        channels.remove(current);
        // Every box starts unchecked, and the multi-choice listener records each toggle in this
        // array.
        boolean[] checked = new boolean[channels.size()];
        new AlertDialog.Builder(this).setTitle(R.string.IDS_COPY)
                .setMultiChoiceItems(SubChannelUtils.channelKeyListLocale(channels).toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.IDS_CANCEL, null)
                .setPositiveButton(R.string.ui_dialog_confirm, (dialog, which) -> {
                    List<String> targets = new ArrayList<>();
                    // Each checked index i is mapped back to channels.get(i). With nothing
                    // checked, copy gets an empty list.
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            targets.add(channels.get(i));
                        }
                    }
                    mRepository.copy(current, targets, mSettingsState);
                }).show();
    }

    // Unsaved changes: ask whether to save them first
    @Override
    public void onBackPressed() {
        // mRepository is null when onCreate finished early; then the back press goes straight
        // through.
        if (mRepository != null && mRepository.checkDataChange()) {
            new AlertDialog.Builder(this).setMessage(R.string.REMOTESETTING_SAVE_CHANGES)
                    .setNegativeButton(R.string.REMOTESETTING_DISCARD, (dialog, which) -> finish())
                    .setPositiveButton(R.string.REMOTESETTING_SAVE, (dialog, which) -> mRepository.saveData(mSaveState)).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mRepository != null) {
            // mLoadDialog is created right after mRepository, so it exists whenever this branch
            // runs.
            mRepository.clear();
            mLoadDialog.dismiss();
        }
        super.onDestroy();
    }
}
