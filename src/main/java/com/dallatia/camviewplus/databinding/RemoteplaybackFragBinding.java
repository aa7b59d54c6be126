/*
 * Binds the portrait playback screen to a RemotePlayBackViewModel. setPlaybackmodel follows the
 * model's three panel flags to show the calendar, the device panel and the record type panel,
 * follows the calendar date for the time label, and sends the buttons' clicks to the model. The
 * landscape binding extends this class and adds its own observers after calling this setter.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.calendar.CalendarView;
import com.dallatia.camviewplus.playback.RemotePlayBackViewModel;

/** Binding of remoteplayback_frag, the portrait playback screen: its panels and tools follow the view model. */
public class RemoteplaybackFragBinding extends LiveBindingBase {
    public final View rootLayout;
    public final View tutorialAnchor;
    public final PlaybackDevListBinding devListLayout;
    public final PlaybackRecordTypeBinding recordTypeLayout;
    public final CalendarView calendarView;
    public final TextView tvCalendar;
    private final TextView mTvShowTime;

    public RemoteplaybackFragBinding(View root) {
        super(root);
        rootLayout = root.findViewById(R.id.root_layout);
        tutorialAnchor = root.findViewById(R.id.tutorial_anchor);
        devListLayout = new PlaybackDevListBinding(root.findViewById(R.id.dev_list_layout));
        recordTypeLayout = new PlaybackRecordTypeBinding(root.findViewById(R.id.record_type_layout));
        calendarView = root.findViewById(R.id.calendar_view);
        tvCalendar = root.findViewById(R.id.tv_calendar);
        mTvShowTime = root.findViewById(R.id.tv_show_time);
    }

    public void setPlaybackmodel(RemotePlayBackViewModel model) {
        // Clears earlier observers first, so calling again with a new model leaves no callbacks on
        // the old one.
        unfollowAll();
        follow(model.showCalendarObservable, () -> calendarView.setVisibility(visibleIf(model.showCalendarObservable.get())));
        follow(model.showDevListObservable, () -> devListLayout.getRoot().setVisibility(visibleIf(model.showDevListObservable.get())));
        follow(model.showRecordTypeObservable, () -> recordTypeLayout.getRoot().setVisibility(visibleIf(model.showRecordTypeObservable.get())));
        // Keeps the first ten characters of the date; a value shorter than ten characters throws
        // from substring.
        follow(model.calendarDate, () -> mTvShowTime.setText(model.calendarDate.get().substring(0, 10)));
        // Each panel button passes its own flag, so one togglePanel method serves all three
        // panels.
        tvCalendar.setOnClickListener(v -> model.togglePanel(model.showCalendarObservable));
        getRoot().findViewById(R.id.tv_dev_list).setOnClickListener(v -> model.togglePanel(model.showDevListObservable));
        getRoot().findViewById(R.id.tv_record_type).setOnClickListener(v -> model.togglePanel(model.showRecordTypeObservable));
        // The tool numbers are handed to the model unchanged; their meaning lies in onClickTool.
        getRoot().findViewById(R.id.tv_fisheye).setOnClickListener(v -> model.onClickTool(8));
        getRoot().findViewById(R.id.tv_smart).setOnClickListener(v -> model.onClickTool(9));
        mTvShowTime.setOnClickListener(v -> model.onClickTool(10));
        devListLayout.refreshIcon.setOnClickListener(v -> model.refreshDevices());
    }
}
