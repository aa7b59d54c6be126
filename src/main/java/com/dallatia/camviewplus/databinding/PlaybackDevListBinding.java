/*
 * Holds the playback device panel's device RecyclerView and refresh icon;
 * RemoteplaybackFragBinding wires the icon to the view model.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.R;

/** Binding of playback_dev_list, the playback screen's device list panel. */
public class PlaybackDevListBinding extends ViewDataBinding {
    public final RecyclerView deviceRecycler;
    public final View refreshIcon;

    public PlaybackDevListBinding(View root) {
        super(root);
        deviceRecycler = root.findViewById(R.id.device_recycler);
        refreshIcon = root.findViewById(R.id.refresh_icon);
    }
}
