/*
 * Builds a screen with two lists. Stored alarms refresh on each resume and start playback through
 * a service when tapped. A three-level tree shows the push settings of one device, chosen with a
 * spinner; selecting a device clears the tree and loads its settings on an IO thread, and the
 * result is shown only if that device is still the chosen one. Ticking a row updates the tree,
 * writes every section into the settings and saves them on an IO thread, reloading from the device
 * when the save fails. All background work is tracked in one CompositeDisposable, cleared with the
 * view.
 */
package com.dallatia.camviewplus.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSAlarmInfo;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.leveldata.JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level0JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.pushutil.PushAlarmConfig;
import com.dallatia.camviewplus.notification.service.PNotificationService;
import com.dallatia.camviewplus.utils.AlarmDateUtils;
import com.dallatia.camviewplus.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.notification.push.AlarmModelFactory;
import app.notification.push.PushListBuilder;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The "Notifications" menu entry: the stored alarms (a tap plays one), and the push settings of the
 * chosen device, its push switch and which alarms of which channels it pushes; a tick is saved back to the device.
 */
public class NotificationFragment extends BaseFragment {
    private static final String TAG = "NotificationFragment";
    /**
     * Holds the pending loads and saves so that clearing it with the view stops their callbacks
     * from touching a destroyed view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private BaseQuickAdapter<RSAlarmInfo, BaseViewHolder> mAlarmAdapter;
    private PushAdapter mPushAdapter;
    private List<Level0JsonPushItemViewModel> mSections = new ArrayList<>();
    /**
     * Null while a load is pending or when the device has no settings; toggle ignores taps then.
     */
    private PushAlarmConfig mConfig;
    private RSDevice mDevice;
    private CompoundButton mPushSwitch;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        AboutFragment.initTitleBar(this, view, R.string.MENU_NOTIFICATIONS);
        mAlarmAdapter = new BaseQuickAdapter<RSAlarmInfo, BaseViewHolder>(R.layout.item_alarm, null) {
            @Override
            protected void convert(BaseViewHolder helper, RSAlarmInfo item) {
                AlarmInfoModel model = item.getAlarmInfoModel();
                // Seen alarms are drawn dark gray, unseen ones red.
                helper.setText(R.id.tv_alarm_name, model.getDevName() + "  " + AlarmModelFactory.getAlarmText(model))
                        .setTextColor(R.id.tv_alarm_name, model.getSelected() ? Color.DKGRAY : Color.RED)
                        .setText(R.id.tv_alarm_info, AlarmDateUtils.millis2String(model.getAlarmTime()));
            }
        };
        mAlarmAdapter.setOnItemClickListener((adapter, v, position) -> playAlarm(mAlarmAdapter.getItem(position)));
        initList(view.findViewById(R.id.rv_alarm), mAlarmAdapter);

        mPushAdapter = new PushAdapter();
        mPushAdapter.setOnItemClickListener((adapter, v, position) -> {
            Object item = mPushAdapter.getItem(position);
            // A tap on the row body opens or closes its sub-rows; the checkbox has its own child
            // click listener below.
            if (item instanceof IExpandable && ((IExpandable<?>) item).isExpanded()) {
                mPushAdapter.collapse(position);
            } else {
                mPushAdapter.expand(position);
            }
        });
        mPushAdapter.setOnItemChildClickListener((adapter, v, position) -> toggle(mPushAdapter.getItem(position)));
        initList(view.findViewById(R.id.rv_push), mPushAdapter);

        // A copy, so spinner positions keep matching this list even if the repository's list
        // changes later.
        List<RSDevice> devices = new ArrayList<>(DeviceRepostiory.INSTANCE.getList());
        mPushSwitch = view.findViewById(R.id.sw_push);
        // With no devices there is nothing to switch, and setPushOn would have no device to act
        // on.
        mPushSwitch.setEnabled(!devices.isEmpty());
        mPushSwitch.setOnClickListener(v -> setPushOn(mPushSwitch.isChecked()));
        List<String> names = new ArrayList<>();
        for (RSDevice device : devices) {
            names.add(device.getModel().getShowName());
        }
        Spinner spinner = view.findViewById(R.id.sp_device);
        spinner.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                loadPushList(devices.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Loads the first device at once; if the spinner then reports position 0, loadPushList
        // finds the same device and returns.
        if (!devices.isEmpty()) {
            loadPushList(devices.get(0));
        }
        return view;
    }

    private void initList(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so alarms added or marked seen elsewhere show up; the copy keeps
        // the adapter's list apart from the repository's.
        mAlarmAdapter.setNewData(new ArrayList<>(AlarmInfoRepostiory.INSTANCE.getList()));
    }

    @Override
    public void onDestroyView() {
        // Disposes pending work before the view goes, so no load or save result updates a dead
        // adapter.
        mDisposables.clear();
        super.onDestroyView();
    }

    /** The alarm's video, through PNotificationService as a notification's alarm goes. */
    private void playAlarm(RSAlarmInfo info) {
        Bundle bundle = new Bundle();
        // The alarm travels as a Serializable extra under the key "RSAlarmInfo".
        bundle.putSerializable("RSAlarmInfo", info);
        requireActivity().startService(new Intent(getContext(), PNotificationService.class)
                .setAction(RSDefine.ActionEventType.ProcessPlayAlarmVideo.getValue()).putExtras(bundle));
    }

    /** Reads the device's push settings off the main thread and lists them; a device without any lists nothing. */
    private void loadPushList(RSDevice device) {
        // Skips reselecting the shown device; toggle clears mDevice first when it needs a forced
        // reload.
        if (device == mDevice) {
            return;
        }
        mDevice = device;
        mPushSwitch.setChecked(device.pushOnObservable.get());
        // Clears the old device's tree and settings at once, so taps during the load cannot write
        // one device's rows into another device's settings.
        mConfig = null;
        mSections = new ArrayList<>();
        mPushAdapter.setNewData(new ArrayList<>());
        // Maybe.fromCallable completes empty when load returns null, so a device without settings
        // keeps the empty list.
        mDisposables.add(Maybe.fromCallable(() -> PushAlarmConfig.load(device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    List<Level0JsonPushItemViewModel> sections = PushListBuilder.parseJsonPushDataResult(getContext(), device, config);
                    // Drops the result if another device was picked meanwhile, or if the builder
                    // gives no sections.
                    if (device == mDevice && sections != null) {
                        mConfig = config;
                        mSections = sections;
                        mPushAdapter.setNewData(new ArrayList<>(sections));
                    }
                }));
    }

    /** Turns the device's alarm push on or off: stores pushOn and has its push tag registered or removed. */
    private void setPushOn(boolean on) {
        DeviceModel model = mDevice.getModel();
        // Stores 1 for on and 0 for off, then updates the observable, the database row and the
        // push registration.
        model.setPushOn(on ? 1 : 0);
        mDevice.pushOnObservable.set(on);
        GreenDaoHelper.getDeviceModelDao().update(model);
        mDevice.postDevicePush(model.getPushID(), on);
    }

    /** Ticks or clears a row and the rows under it, and saves the device's settings; a failed save reads them again. */
    private void toggle(JsonPushItemViewModel<?> item) {
        if (item == null || mConfig == null) {
            return;
        }
        // Flips the tapped row and every row under it; the loop below then recomputes the parents
        // from their children.
        item.setSelected(!item.obserSelected.get());
        // Every section is recomputed and written, not just the tapped one, since the tap can be
        // at any level.
        for (Level0JsonPushItemViewModel section : mSections) {
            section.updateObserSelected();
            mConfig.update(section);
        }
        mPushAdapter.notifyDataSetChanged();
        // Captured so that the save targets the device and settings of the tap, even if the user
        // switches devices before it finishes.
        RSDevice device = mDevice;
        PushAlarmConfig config = mConfig;
        mDisposables.add(Observable.fromCallable(() -> config.save(device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    // A failed save leaves the tree showing ticks the device does not hold, so the
                    // same device is read again; a failure after switching to another device is
                    // ignored.
                    if (!saved && device == mDevice) {
                        LogUtils.e(TAG, "push settings of %s not saved", device.getModel().getDevName());
                        // Clearing mDevice gets past loadPushList's same-device check and forces
                        // the reload.
                        mDevice = null;
                        loadPushList(device);
                    }
                }));
    }

    /** The rows of all three levels, each level indented further. */
    private static class PushAdapter extends BaseMultiItemQuickAdapter<JsonPushItemViewModel<?>, BaseViewHolder> {
        PushAdapter() {
            super(new ArrayList<>());
            addItemType(0, R.layout.item_push_level);
            addItemType(1, R.layout.item_push_level);
            addItemType(2, R.layout.item_push_level);
        }

        @Override
        protected void convert(BaseViewHolder helper, JsonPushItemViewModel<?> item) {
            // The indent is 24 dp per level, counting from 1: at density 2.0 a level 1 row gets 48
            // × 2 = 96 px.
            int indent = (int) (24 * mContext.getResources().getDisplayMetrics().density) * (item.getItemType() + 1);
            helper.itemView.setPadding(indent, 0, helper.itemView.getPaddingRight(), 0);
            helper.setText(R.id.tv_push_name, item.obserLevelName.get())
                    .setChecked(R.id.cb_push, item.obserSelected.get())
                    .addOnClickListener(R.id.cb_push);
        }
    }
}
