/*
 * Lists LocalViewModel's setting rows in a RecyclerView. Rows of type 1 hide the switch; other
 * rows show it, checked from isOpenSwitch. A switch click stores the new state under
 * configLockScreen or configHardwareDecode. A row tap opens PassWordActivity for the password row
 * or the launch dialog for the launch row. Rows are matched to these actions by their displayed
 * title string, and onResume rebuilds the rows every time the screen is shown.
 */
package com.dallatia.camviewplus.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.customwidget.dialog.CustomDialog;
import com.dallatia.camviewplus.model.LocalItemModel;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.GroupRepository;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.model.data.RSGroup;
import com.dallatia.camviewplus.utils.PreferenceUtils;

/**
 * The "Local setting" screen: LocalViewModel's rows. A switch row saves its preference, the
 * password row opens PassWordActivity, the launch row picks what Live plays at start.
 */
public class LocalFragment extends BaseFragment {
    /**
     * The adapter receives itemModels itself, so notifyDataSetChanged in onResume shows new rows
     * only if initData changes that same list.
     */
    private final LocalViewModel mViewModel = new LocalViewModel();
    private BaseQuickAdapter<LocalItemModel, BaseViewHolder> mAdapter;

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_local, container, false);
        ((TextView) root.findViewById(R.id.tv_title)).setText(R.string.MENU_LOCAL_SETTING);
        root.findViewById(R.id.iv_title_menu).setOnClickListener(v -> requireActivity().onBackPressed());
        mAdapter = new BaseQuickAdapter<LocalItemModel, BaseViewHolder>(R.layout.item_local, mViewModel.itemModels) {
            @Override
            protected void convert(BaseViewHolder helper, LocalItemModel item) {
                // addOnClickListener sends switch clicks to the item-child listener below, not to
                // the row click listener.
                helper.setText(R.id.tv_local_title, item.title)
                        .setGone(R.id.switch_local, item.type == 1)
                        .setChecked(R.id.switch_local, item.isOpenSwitch.get())
                        .addOnClickListener(R.id.switch_local);
            }
        };
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LocalItemModel item = mAdapter.getItem(position);
            // When the child listener runs, the clicked switch already holds its toggled state, so
            // this is the new value.
            boolean isOpen = ((Checkable) view).isChecked();
            item.isOpenSwitch.set(isOpen);
            // Every switch row other than the lock-screen title is stored under
            // configHardwareDecode, so each switch row needs its own title check here.
            String key = StringUtils.getString(R.string.LOCALSETTING_LOCKED_SCREEN).equals(item.title) ? "configLockScreen" : "configHardwareDecode";
            PreferenceUtils.setBoolean(requireContext(), key, isOpen);
        });
        // Rows other than password and launch do nothing when tapped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String title = mAdapter.getItem(position).title;
            if (StringUtils.getString(R.string.LOCALSETTING_PASSWORD).equals(title)) {
                startActivity(new Intent(requireContext(), PassWordActivity.class));
            } else if (StringUtils.getString(R.string.LOCALSETTING_LAUNCH_SETTING).equals(title)) {
                showLaunchDialog();
            }
        });
        RecyclerView recyclerView = root.findViewById(R.id.rv_local);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(mAdapter);
        return root;
    }

    // What LiveFragment.firstInLive plays at start: 1 a group, 2 a device (by primary key), 3 the last grid
    private void showLaunchDialog() {
        // The actions are listed as one per group, then one per device, then "last screen".
        CustomDialog.MessageDialogBuilder builder = new CustomDialog.MessageDialogBuilder(requireContext(), LinearLayout.VERTICAL)
                .setTitle(R.string.LOCALSETTING_LAUNCH_SETTING);
        for (RSGroup group : GroupRepository.INSTANCE.getList()) {
            // Each action captures its own group, so the chosen entry's primary key is the one
            // stored.
            builder.addAction(0, group.getModel().getGroupName(), 0, (dialog, which) -> saveLaunch(dialog, 1, "configLaunchGroupId", group.getModel().getPrimaryKey()));
        }
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            builder.addAction(0, device.getModel().getShowName(), 0, (dialog, which) -> saveLaunch(dialog, 2, "configLaunchDeviceId", device.getModel().getPrimaryKey()));
        }
        // "Last screen" stores no id, which leaves any earlier configLaunchGroupId or
        // configLaunchDeviceId value in place.
        builder.addAction(0, R.string.LOCALSETTING_LAUNCH_LAST_SCREEN, 0, (dialog, which) -> saveLaunch(dialog, 3, null, 0)).show();
    }

    /**
     * Example: choosing the device with key 12 stores configLaunch=2 and configLaunchDeviceId=12,
     * then dismisses the dialog.
     */
    private void saveLaunch(Dialog dialog, int type, String idKey, long id) {
        PreferenceUtils.setInt(requireContext(), "configLaunch", type);
        if (idKey != null) {
            PreferenceUtils.setLong(requireContext(), idKey, id);
        }
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // rows follow the login state and the preferences
        mViewModel.initData();
        mAdapter.notifyDataSetChanged();
    }
}
