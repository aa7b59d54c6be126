// Stand-in for the recorder SDK's record search and playback streams: answers from the "records" (start, end,
// type) of the channels in JniHandler's device table. Streams are opened and closed; no frames are sent.
package com.dallatia.sdkwrapper.functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PlaybackHandler {
    // a record type name and its bit on an IPC, and on the other devices
    private static final String[] NAMES = {"normal", "motion", "alarm", "io", "pir"};
    private static final int[] IPC_BITS = {1, 2, 4, 4, 1024};
    private static final int[] BITS = {1, 4, 2, 8, 65536};
    private static final Map<Long, String> STREAMS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_STREAM = new AtomicLong(1);

    /**
     * The channel's records that overlap begin .. end ("yyyy-MM-dd HH:mm:ss") with a type bit in recordType
     * (-1 any): [{"start","end","type": bit,"name"}], in the table's order.
     */
    public static String rs_search_record(String address, int port, int channel, String begin, String end, int recordType) {
        return search(address, port, channel, begin, end, recordType).toString();
    }

    private static JSONArray search(String address, int port, int channel, String begin, String end, int recordType) {
        JSONArray found = new JSONArray();
        synchronized (JniHandler.class) {
            JSONObject device = JniHandler.find(address, port);
            JSONArray channels = device == null ? null : device.optJSONArray("channels");
            JSONObject ch = channels == null ? null : channels.optJSONObject(channel);
            JSONArray records = ch == null ? null : ch.optJSONArray("records");
            try {
                for (int i = 0; records != null && i < records.length(); i++) {
                    JSONObject r = records.getJSONObject(i);
                    int index = Arrays.asList(NAMES).indexOf(r.optString("type"));
                    int bit = index < 0 ? 0 : "IPC".equals(device.optString("type")) ? IPC_BITS[index] : BITS[index];
                    if ((recordType == -1 || (bit & recordType) != 0) && r.getString("start").compareTo(end) <= 0
                            && r.getString("end").compareTo(begin) >= 0) {
                        found.put(new JSONObject().put("start", r.getString("start")).put("end", r.getString("end"))
                                .put("type", bit).put("name", r.optString("type")));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    /** A playback stream from time on: a handle > 0, or 0 when no record of the channel holds that time. */
    public static long rs_open_playback(String address, int port, int channel, int streamType, String time) {
        if (search(address, port, channel, time, time, -1).length() == 0) {
            return 0;
        }
        long handle = NEXT_STREAM.getAndIncrement();
        STREAMS.put(handle, address + "/" + channel + "/" + streamType + "/" + time);
        return handle;
    }

    public static void rs_close_playback(long handle) {
        STREAMS.remove(handle);
    }
}
