/*
 * Runs record searches over the recorder SDK. search turns the SDK's JSON array into RecordInfo
 * objects. startDaySearch runs one search for a PlaybackInfo on an IO thread and reports to a
 * callback, and searchMonth folds a month's results into a day bitmask. mStopped is the only
 * state: stopDaySearch sets it and the day search reads it once its search finishes.
 */
package com.dallatia.camviewplus.functions.playback;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.PlaybackHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/** Searches a channel's recordings on its device through the recorder SDK. */
public class PlaybackSearcher {
    /**
     * Volatile because stopDaySearch sets it on the caller's thread while the search reads it on
     * an IO thread. Nothing clears it, so once set every later day-search answer from this
     * searcher is dropped too.
     */
    private volatile boolean mStopped;

    public interface DaySearchCallback {
        void daySearchOver(List<RecordInfo> recordInfoList);

        void changeStream(RSDefine.StreamType oldStreamType, RSDefine.StreamType resultStreamType);

        void daySearchNoData(PlaybackInfo playbackInfo);
    }

    /**
     * Searches in the background and answers on that thread, unless stopped meanwhile. A device that plays
     * back no sub stream searches the main stream instead and says so first (changeStream).
     */
    public void startDaySearch(PlaybackInfo info, boolean useOldAlgorithm, DaySearchCallback callback) {
        Schedulers.io().scheduleDirect(() -> {
            RSDefine.StreamType stream = info.getStreamType();
            // Runs on the IO thread, as do all three callbacks.
            if (stream == RSDefine.StreamType.SubStream && !info.getRsChannel().getmDevice().isSupportDoubleStreamPlayback()) {
                info.setStreamType(RSDefine.StreamType.MainStream);
                // Called before the search with the old and the new stream; info now carries
                // MainStream.
                callback.changeStream(stream, RSDefine.StreamType.MainStream);
            }
            List<RecordInfo> records = search(info.getRsChannel(), info.getBeginTime(), info.getEndTime(), info.getRecordType());
            // Checked only after the blocking SDK call returns. The search itself runs to its end
            // and its result is then discarded.
            if (mStopped) {
                return;
            }
            if (records.isEmpty()) {
                callback.daySearchNoData(info);
            } else {
                callback.daySearchOver(records);
            }
        });
    }

    public void stopDaySearch() {
        mStopped = true;
    }

    /** The days of month ("yyyy-MM") with recordings of recordType (-1 any): bit d - 1 for day d. Blocks. */
    public static int searchMonth(RSChannel channel, String month, int recordType) {
        int days = 0;
        // Covers the month from day 1 at midnight through day 31 at the last second.
        for (RecordInfo record : search(channel, month + "-01 00:00:00", month + "-31 23:59:59", recordType)) {
            String[] time = record.getTime().split(" - ");
            // Characters 8 to 10 are the day of "yyyy-MM-dd". A recording that began in an earlier
            // month counts from day 1, and one ending in a later month counts through day 31.
            int first = time[0].startsWith(month) ? Integer.parseInt(time[0].substring(8, 10)) : 1;
            int last = time[1].startsWith(month) ? Integer.parseInt(time[1].substring(8, 10)) : 31;
            for (int day = first; day <= last; day++) {
                // A recording from day 3 to day 5 sets bits 2, 3 and 4: 4 + 8 + 16 = 28. Day 31
                // sets bit 30, so the mask fits in a positive int.
                days |= 1 << (day - 1);
            }
        }
        return days;
    }

    private static List<RecordInfo> search(RSChannel channel, String begin, String end, int recordType) {
        RSDevice device = channel.getmDevice();
        List<RecordInfo> records = new ArrayList<>();
        try {
            JSONArray found = new JSONArray(PlaybackHandler.rs_search_record(device.getModel().getAddress(),
                    device.getModel().getPort(), channel.getModel().getChannelNO(), begin, end, recordType));
            for (int i = 0; i < found.length(); i++) {
                JSONObject r = found.getJSONObject(i);
                // The index is the position in the SDK's array, and the name becomes the single
                // type name. The time is joined with " - ", which searchMonth splits again.
                records.add(new RecordInfo(i, r.getInt("type"), Collections.singletonList(r.getString("name")),
                        r.getString("start") + " - " + r.getString("end")));
            }
        } catch (JSONException e) {
            // Malformed SDK output becomes an unchecked exception. In startDaySearch it ends the
            // task before any callback is made.
            throw new IllegalStateException(e);
        }
        return records;
    }
}
