/*
 * Runs one day's record search for a channel through PlaybackSearcher and delivers the results to
 * a DaySearchListener as VideoHourOfDayInfo time ranges. startDaySearch remembers the last query,
 * and hourInfos holds its results. An identical query repeated after a finished search is answered
 * at once, with no new search. The searcher's callbacks are posted to the main thread through
 * searchDisposables; stopSearch clears them, which drops deliveries still pending. close resets
 * the remembered query so the next search always runs.
 */
package com.dallatia.camviewplus.playback;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.customwidget.timebar.VideoHourOfDayInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackSearcher;
import com.dallatia.camviewplus.functions.playback.RecordInfo;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlaybackDaySearch {

    private static final String TAG = "PlaybackDaySearch";
    /**
     * The channel through cloudDeviceRecordType below describe the last started query and are
     * compared in startDaySearch to detect a repeat.
     */
    private RSChannel channel;
    private DaySearchListener listener;
    private PlaybackSearcher daySearcher;
    // the search's results on their way to the main thread; a new search or close drops them
    private final CompositeDisposable searchDisposables = new CompositeDisposable();
    private String beginTime = "";
    private String endTime = "";
    private RSDefine.StreamType streamType;
    private int recordType;
    private List<Long> recordTypeEx;
    private List<String> cloudDeviceRecordType;
    /**
     * Holds the results of the last search, replayed to a repeated query; searchOver marks when
     * they are complete.
     */
    private final List<VideoHourOfDayInfo> hourInfos = new ArrayList<>();
    private boolean searchOver = false;

    public void close() {
        stopSearch();
        // With channel set to null, the repeat check in startDaySearch fails on its first
        // comparison and never reaches the nulled time strings. recordTypeEx,
        // cloudDeviceRecordType and listener are left as they were.
        channel = null;
        beginTime = null;
        endTime = null;
        streamType = null;
        recordType = -1;
        searchOver = false;
        hourInfos.clear();
    }

    public boolean isSearchOvered() {
        return searchOver;
    }
    /**
     * 开始一天的搜索
     */
    @SuppressLint("CheckResult")
    public void startDaySearch(RSChannel channel, String beginTime, String endTime, int recordType, List<Long> recordTypeEx, List<String> cloudDeviceRecordType, RSDefine.StreamType streamType, boolean useOldAlgorithm, DaySearchListener daySearchListener) {
        // The stop runs before anything else, even for a repeated query, so a search in flight is
        // cancelled before the cached answer is returned.
        stopSearch();

        if (channel == null) {
            LogUtils.d(TAG, "channel is null!");
            return;
        }
        //已经搜索过了
        if (this.channel == channel && this.beginTime.equals(beginTime)
                && this.endTime.equals(endTime) && this.streamType == streamType && this.recordType == recordType && this.recordTypeEx == recordTypeEx && this.cloudDeviceRecordType == cloudDeviceRecordType && searchOver) {
            LogUtils.d(TAG, "day search data is already!");
            // The new listener receives the live hourInfos list rather than a copy, and
            // this.listener is not replaced on this path.
            daySearchListener.daySearchOver(hourInfos);
            return;
        }
        daySearcher = new PlaybackSearcher();
        hourInfos.clear();
        // Until results arrive, searchOver stays false, so an identical query made during this
        // search starts over instead of replaying partial data.
        searchOver = false;
        this.channel = channel;
        this.listener = daySearchListener;
        this.beginTime = beginTime;
        this.recordType = recordType;
        this.recordTypeEx = recordTypeEx;
        this.cloudDeviceRecordType=cloudDeviceRecordType;
        this.endTime = endTime;
        this.streamType = streamType;
        startDaySearchInternal(channel, beginTime, endTime, recordType, recordTypeEx,cloudDeviceRecordType, streamType, useOldAlgorithm);
    }

    public void stopSearch() {
        if (daySearcher != null) {
            daySearcher.stopDaySearch();
        }
        daySearcher = null;
        searchDisposables.clear();
    }

    @SuppressLint("CheckResult")
    private void startDaySearchInternal(RSChannel channel, String beginTime, String endTime, int recordType, List<Long> recordTypeEx, List<String> cloudDeviceRecordType, RSDefine.StreamType streamType, boolean useOldAlgorithm) {
        PlaybackInfo playbackInfo = new PlaybackInfo();
        playbackInfo.setBeginTime(beginTime);
        playbackInfo.setEndTime(endTime);
        playbackInfo.setDetailInfo(false);
        playbackInfo.setRecordType(recordType);
        playbackInfo.setRecordTypeEx(recordTypeEx);
        playbackInfo.setCloudDeviceRecordType(cloudDeviceRecordType);
        playbackInfo.setRsChannel(channel);
        playbackInfo.setStreamType(streamType);

        daySearcher.startDaySearch(playbackInfo, useOldAlgorithm, new PlaybackSearcher.DaySearchCallback() {
            @Override
            public void daySearchOver(final List<RecordInfo> recordInfoList) {
                // The size is logged on whatever thread the searcher calls back on; the conversion
                // below moves off it.
                LogUtils.d(TAG, "size: " + recordInfoList.size());
                searchDisposables.add(Observable.just(recordInfoList).map(new Function<List<RecordInfo>, List<VideoHourOfDayInfo>>() {
                    @Override
                    public List<VideoHourOfDayInfo> apply(@NonNull List<RecordInfo> recordInfos) throws Exception {
                        List<VideoHourOfDayInfo> videoHourOfDayInfos = new ArrayList<>();
                        for (RecordInfo record : recordInfos) {
                            // Each record time must read "begin - end". Both halves are parsed by
                            // TimeUtils.string2Millis with its default pattern into epoch
                            // milliseconds for the time bar.
                            final String[] time = record.getTime().split(" - ");
                            final long begin = TimeUtils.string2Millis(time[0]);
                            final long end = TimeUtils.string2Millis(time[1]);
                            videoHourOfDayInfos.add(new VideoHourOfDayInfo(record.getIndex(), record.getType(), record.getNewRecordType(), record.getRecordTypeArr(), begin, end));
                        }
                        return videoHourOfDayInfos;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<VideoHourOfDayInfo>>() {
                            @Override
                            public void accept(List<VideoHourOfDayInfo> videoHourOfDayInfos) throws Exception {
                                // hourInfos was cleared when this search started, so after a
                                // single callback it holds exactly this search's records.
                                hourInfos.addAll(videoHourOfDayInfos);
                                searchOver = true;
                                listener.daySearchOver(videoHourOfDayInfos);
                            }
                        }));
            }

            @Override
            public void changeStream(final RSDefine.StreamType oldStreamType, final RSDefine.StreamType resultStreamType) {
                searchDisposables.add(Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Records oldStreamType rather than resultStreamType as the remembered
                        // stream. A later repeat check compares against that value.
                        PlaybackDaySearch.this.streamType = oldStreamType;
                        listener.changeStream(oldStreamType, resultStreamType);
                    }
                }));
            }

            @Override
            public void daySearchNoData(final PlaybackInfo playbackInfo) {
                searchDisposables.add(Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // No-data also counts as finished, but hourInfos stays empty. A repeated
                        // query then replays an empty list through daySearchOver, not
                        // daySearchNoData.
                        searchOver = true;
                        listener.daySearchNoData(playbackInfo);
                    }
                }));
            }
        });
    }

    /**
     * After a real search, every callback arrives on the main thread. A cached repeat calls
     * daySearchOver directly on the caller's thread.
     */
    public interface DaySearchListener {
        void daySearchOver(List<VideoHourOfDayInfo> videoHourOfDayInfos);

        void changeStream(RSDefine.StreamType oldStreamType, RSDefine.StreamType resultStreamType);

        void daySearchNoData(PlaybackInfo playbackInfo);
    }
}
