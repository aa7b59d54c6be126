/*
 * Takes the channel from the sticky event and runs one PlaybackDaySearch over the whole day. It
 * fills a plain list with one row per recording, and a tapped row becomes the activity result
 * before the screen closes. The search started in onCreate is closed in onDestroy.
 */
package com.dallatia.camviewplus.playback.thumbnail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.customwidget.timebar.VideoHourOfDayInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.playback.PlaybackChannelInfo;
import com.dallatia.camviewplus.playback.PlaybackDaySearch;
import com.dallatia.camviewplus.playback.RemotePlaybackVideoViewViewModelEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of the played channel's day ("currentTime"), one row each; a pick returns its start as
 * "time". Frames are not decoded, so a recording's time stands for its picture. The channel comes in the
 * sticky RemotePlaybackVideoViewViewModelEvent 7.
 */
public class ThumbnailActivity extends BaseActivity {
    private final PlaybackDaySearch mDaySearch = new PlaybackDaySearch();

    @Override
    public int getLayoutResId() {
        return R.layout.thumbnail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.PLAYBACK_THUMBNAIL);
        findViewById(R.id.iv_title_menu).setOnClickListener(v -> finish());
        // removeStickyEvent both reads and clears the event, so a second onCreate, as after a
        // rotation, finds none unless it was posted again.
        RemotePlaybackVideoViewViewModelEvent event = EventBus.getDefault().removeStickyEvent(RemotePlaybackVideoViewViewModelEvent.class);
        // Without a channel the screen keeps only its title and close button and no search starts;
        // onDestroy still closes the unused search.
        if (event == null || event.getChannelInfo() == null) {
            return;
        }
        PlaybackChannelInfo info = event.getChannelInfo();
        // A missing "currentTime" falls back to now, so today is searched. The day string is cut
        // to yyyy-MM-dd and padded to 00:00:00 and 23:59:59 to cover the full day.
        String day = TimeUtils.millis2String(getIntent().getLongExtra("currentTime", System.currentTimeMillis()), "yyyy-MM-dd");
        ListView list = findViewById(R.id.lv_thumbnail);
        // Record filters and stream type come from the window's info; changeStream is ignored
        // below, so a stream switch reported by the search changes nothing here.
        mDaySearch.startDaySearch(info.getmChannel(), day + " 00:00:00", day + " 23:59:59", info.getRecordType(), info.getRecordTypeEx(),
                info.getRecordTypeList(), info.getStreamType(), false, new PlaybackDaySearch.DaySearchListener() {
                    @Override
                    public void daySearchOver(List<VideoHourOfDayInfo> hours) {
                        List<String> rows = new ArrayList<>();
                        for (VideoHourOfDayInfo hour : hours) {
                            // The begin time is shown in full as yyyy-MM-dd HH:mm:ss and the end
                            // as HH:mm:ss only, e.g. "… 08:15:00 - 08:47:30".
                            rows.add(TimeUtils.millis2String(hour.getBeginTime()) + " - " + TimeUtils.millis2String(hour.getEndTime(), "HH:mm:ss"));
                        }
                        list.setAdapter(new ArrayAdapter<>(ThumbnailActivity.this, android.R.layout.simple_list_item_1, rows));
                        list.setOnItemClickListener((parent, view, position, id) -> {
                            // position indexes hours directly because rows were built one per
                            // entry in the same order. The caller receives the begin time in
                            // milliseconds as a long "time" extra.
                            setResult(RESULT_OK, new Intent().putExtra("time", hours.get(position).getBeginTime()));
                            finish();
                        });
                    }

                    @Override
                    public void changeStream(RSDefine.StreamType oldStreamType, RSDefine.StreamType resultStreamType) {
                    }

                    @Override
                    public void daySearchNoData(PlaybackInfo playbackInfo) {
                        // The list has no adapter here, so the ListView shows tv_thumbnail_empty
                        // in its place.
                        list.setEmptyView(findViewById(R.id.tv_thumbnail_empty));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        mDaySearch.close();
        super.onDestroy();
    }
}
