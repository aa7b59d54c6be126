/*
 * Builds an editor for one channel group. It shows a name field and one checkbox per channel of
 * every device in DeviceRepostiory, and a box starts checked when that channel's primary key is in
 * the group's comma-separated key list. Save checks the name, writes the name and key list back
 * into the same GroupModel, passes the group to GroupRepository.saveGroup and asks the activity to
 * switch to "Live". setRsGroup must be called before onCreateView to edit an existing group;
 * otherwise a new one is created.
 */
package com.dallatia.camviewplus.live.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.model.GroupModel;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.GroupRepository;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.model.data.RSGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fragment.FragmentCallback;

/** Edits a channel group's name and channels (a new group without setRsGroup); Save stores it and goes back to Live. */
public class EditGroupFragment extends BaseFragment {
    private RSGroup mRsGroup;

    public static EditGroupFragment newInstance() {
        return new EditGroupFragment();
    }

    public void setRsGroup(RSGroup rsGroup) {
        mRsGroup = rsGroup;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_tool_edit, container, false);
        // Without setRsGroup the screen edits a new, empty GroupModel, so Save stores it as a new
        // group.
        if (mRsGroup == null) {
            mRsGroup = new RSGroup(new GroupModel());
        }
        GroupModel model = mRsGroup.getModel();
        ((TextView) root.findViewById(R.id.tv_edit_title)).setText(R.string.GROUP_EDIT_TITLE);
        EditText name = root.findViewById(R.id.et_edit_name);
        name.setText(model.getGroupName());
        LinearLayout items = root.findViewById(R.id.ll_edit_items);
        // A key string such as "3,7" becomes ["3","7"], and these are compared as strings against
        // the box tags below.
        List<String> keys = TextUtils.isEmpty(model.getChannelKeys()) ? new ArrayList<>() : Arrays.asList(model.getChannelKeys().split(","));
        List<CheckBox> boxes = new ArrayList<>();
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            for (RSChannel channel : device.getChannelList()) {
                CheckBox box = new CheckBox(inflater.getContext());
                box.setText(device.getModel().getDevName() + " - " + channel.getModel().getChannelName());
                // The tag is the primary key as a String, so contains() can match it against the
                // split keys, and Save can join the tags back into the same "3,7" form.
                box.setTag(String.valueOf(channel.getModel().getPrimaryKey()));
                box.setChecked(keys.contains(box.getTag()));
                items.addView(box);
                boxes.add(box);
            }
        }
        root.findViewById(R.id.btn_edit_save).setOnClickListener(v -> {
            List<Object> checked = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    checked.add(box.getTag());
                }
            }
            // A blank or whitespace-only name shows a toast and returns, leaving the model
            // unchanged and the screen open.
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtils.showShort(R.string.LIVETOOLS_NAME_EMPTY);
                return;
            }
            model.setGroupName(name.getText().toString().trim());
            // Example: with the boxes tagged "3" and "7" checked this stores "3,7"; with none
            // checked it stores "".
            model.setChannelKeys(TextUtils.join(",", checked));
            GroupRepository.INSTANCE.saveGroup(mRsGroup);
            ((FragmentCallback) requireActivity()).changeFragmentCallback("Live", null);
        });
        return root;
    }
}
