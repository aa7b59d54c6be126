package com.dallatia.camviewplus.databinding;

import android.view.View;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.timebar.ScalableTimebarView;
import com.dallatia.camviewplus.playback.RemotePlayBackViewModel;

/**
 * Binding of remoteplayback_frag_land, the landscape playback screen: the tools over the video come and go,
 * the panels open in a side menu. Its time bar is the layout's timebar.
 */
public class RemoteplaybackFragLandBinding extends RemoteplaybackFragBinding {
    public final ScalableTimebarView landTimebar;
    public final View landToolLayout;
    public final View landMenuLayout;

    public RemoteplaybackFragLandBinding(View root) {
        super(root);
        landTimebar = root.findViewById(R.id.timebar);
        landToolLayout = root.findViewById(R.id.land_tool_layout);
        landMenuLayout = root.findViewById(R.id.land_menu_layout);
    }

    @Override
    public void setPlaybackmodel(RemotePlayBackViewModel model) {
        super.setPlaybackmodel(model);
        follow(model.showBottomToolLayoutObservable, () -> landToolLayout.setVisibility(visibleIf(model.showBottomToolLayoutObservable.get())));
        Runnable menu = () -> landMenuLayout.setVisibility(visibleIf(model.showCalendarObservable.get()
                || model.showDevListObservable.get() || model.showRecordTypeObservable.get()));
        follow(model.showCalendarObservable, menu);
        follow(model.showDevListObservable, menu);
        follow(model.showRecordTypeObservable, menu);
    }
}
