/*
 * Holds the live screen's device panel: its root, the pull-to-refresh layout and the device
 * RecyclerView. It follows nothing itself.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** Binding of live_device_layout: the pull-to-refresh device list. */
public class LiveDeviceLayoutBinding extends LiveBindingBase {
    /**
     * The panel's root view, kept so the landscape binding can hide or show the whole panel at
     * once.
     */
    public final View llTool;
    public final RefreshLayout refreshLayout;
    public final RecyclerView rvDevice;

    public LiveDeviceLayoutBinding(View root) {
        super(root);
        llTool = root;
        refreshLayout = root.findViewById(R.id.refresh_layout);
        rvDevice = root.findViewById(R.id.rv_device);
    }
}
