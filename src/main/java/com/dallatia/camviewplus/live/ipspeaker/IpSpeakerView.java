/*
 * Tool panel that lists a device's IP speakers, one row per speaker with its name and Talk and
 * Edit buttons, above a Close row. The buttons only post an IpSpeakerEvent on the default
 * EventBus: 2 for talk and 3 for edit, both carrying the speaker, and 1 for close. Subscribers act
 * on these events.
 */
package com.dallatia.camviewplus.live.ipspeaker;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.ToolPanel;
import com.dallatia.network.dallatia.api.ApiSpeakerAlarm;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/** The IP speakers of a device: talk to one or edit it; close. */
public class IpSpeakerView extends ToolPanel {
    private final LinearLayout mList;

    public IpSpeakerView(Context context) {
        super(context);
        mList = addLine(new LinearLayout(context));
        mList.setOrientation(LinearLayout.VERTICAL);
        addRow(i -> EventBus.getDefault().post(new IpSpeakerEvent(1, null)), R.string.IDS_CLOSE);
    }

    /**
     * Rebuilds every row on each call. A null or empty list leaves only the Close row.
     */
    public void setUpData(List<ApiSpeakerAlarm> speakers) {
        mList.removeAllViews();
        for (int i = 0; speakers != null && i < speakers.size(); i++) {
            ApiSpeakerAlarm speaker = speakers.get(i);
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            name.setText(speaker.getSpeakerDevName());
            name.setTextColor(Color.WHITE);
            // With width 0 and weight 2, the name fills the row space the two buttons leave free.
            row.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            addButton(row, getContext().getString(R.string.LIVE_TOOL_TALK), v -> EventBus.getDefault().post(new IpSpeakerEvent(2, speaker)));
            addButton(row, getContext().getString(R.string.SPEAKER_EDIT), v -> EventBus.getDefault().post(new IpSpeakerEvent(3, speaker)));
            mList.addView(row);
        }
    }
}
