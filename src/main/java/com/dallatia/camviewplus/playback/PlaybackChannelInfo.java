/*
 * Describes what one playback window plays. Every field is final, and PlaybackGridAdapter compares
 * instances by reference to decide whether a window must play again. So any change, such as a new
 * start time through at, has to produce a new instance.
 */
package com.dallatia.camviewplus.playback;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;

import java.util.List;

/** What one playback window plays: channel, stream, record types and the time to start from. */
public class PlaybackChannelInfo {
    private final RSChannel mChannel;
    private final RSDefine.StreamType mStreamType;
    private final int mRecordType;
    /**
     * The lists are stored as passed, not copied, so changing them later also changes this info.
     * PlaybackGridAdapter.setRecordType compares them with Objects.equals.
     */
    private final List<Long> mRecordTypeEx;
    private final List<String> mRecordTypeList;
    private final String mTime;

    public PlaybackChannelInfo(RSChannel channel, RSDefine.StreamType streamType, int recordType, List<Long> recordTypeEx, List<String> recordTypeList, String time) {
        mChannel = channel;
        mStreamType = streamType;
        mRecordType = recordType;
        mRecordTypeEx = recordTypeEx;
        mRecordTypeList = recordTypeList;
        mTime = time;
    }

    /** The same with another start time. */
    PlaybackChannelInfo at(String time) {
        // Shares the channel, the stream and the same list objects with this instance; only the
        // time differs.
        return new PlaybackChannelInfo(mChannel, mStreamType, mRecordType, mRecordTypeEx, mRecordTypeList, time);
    }

    public RSChannel getmChannel() {
        return mChannel;
    }

    public RSDefine.StreamType getStreamType() {
        return mStreamType;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public List<Long> getRecordTypeEx() {
        return mRecordTypeEx;
    }

    public List<String> getRecordTypeList() {
        return mRecordTypeList;
    }

    public String getTime() {
        return mTime;
    }
}
