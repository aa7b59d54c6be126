/*
 * Holds the parameters of one record search. The caller fills them through setters and
 * PlaybackSearcher reads them, and the searcher may switch streamType to the main stream before
 * searching. Fields stay null, false or 0 until set.
 */
package com.dallatia.camviewplus.functions.playback;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;

import java.util.List;

/** What a record search asks for: the channel, the time span ("yyyy-MM-dd HH:mm:ss"), record types and stream. */
public class PlaybackInfo {
    private String beginTime;
    private String endTime;
    private boolean detailInfo;
    /**
     * Passed unchanged as the SDK search's record type.
     */
    private int recordType;
    private List<Long> recordTypeEx;
    private List<String> cloudDeviceRecordType;
    /**
     * Supplies both the device, for its address, port and double-stream support, and the channel
     * number searched.
     */
    private RSChannel rsChannel;
    /**
     * Read before the search and possibly overwritten with MainStream by startDaySearch. After a
     * search it therefore holds the stream actually searched.
     */
    private RSDefine.StreamType streamType;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDetailInfo(boolean detailInfo) {
        this.detailInfo = detailInfo;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRecordTypeEx(List<Long> recordTypeEx) {
        this.recordTypeEx = recordTypeEx;
    }

    public void setCloudDeviceRecordType(List<String> cloudDeviceRecordType) {
        this.cloudDeviceRecordType = cloudDeviceRecordType;
    }

    public RSChannel getRsChannel() {
        return rsChannel;
    }

    public void setRsChannel(RSChannel rsChannel) {
        this.rsChannel = rsChannel;
    }

    public RSDefine.StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(RSDefine.StreamType streamType) {
        this.streamType = streamType;
    }
}
