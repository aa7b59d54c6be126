/*
 * Holds what the playback screen was opened to play. setPlayback copies the channel list, play
 * type, start time and single-live flag out of a PlaybackEvent, and the getters hand them back as
 * stored.
 */
package com.dallatia.camviewplus.playback;

import androidx.lifecycle.ViewModel;

import com.dallatia.camviewplus.model.data.RSChannel;

import java.util.ArrayList;
import java.util.List;

/** What RemotePlayActivity was opened to play, from the sticky PlaybackEvent. */
public class RemotePlayViewModel extends ViewModel {
    /**
     * The field is only ever replaced by a new ArrayList, so getPlayChannels never returns null;
     * it is empty until an event brings data.
     */
    private List<RSChannel> mPlayChannels = new ArrayList<>();
    private int mPlayType;
    private PlaybackTime mCurTime;
    private boolean mSingleLive;

    @SuppressWarnings("unchecked")
    void setPlayback(PlaybackEvent<?> event, boolean singleLive) {
        if (event.getData() != null) {
            // The copy keeps later changes to the event's list out of this one; null data leaves
            // the previous list in place.
            mPlayChannels = new ArrayList<>((List<RSChannel>) event.getData());
        }
        mPlayType = event.getEventType();
        // A null start time leaves mCurTime null; otherwise a fresh PlaybackTime is built from it.
        mCurTime = event.getStartTime() == null ? null : new PlaybackTime(event.getStartTime());
        mSingleLive = singleLive;
    }

    public List<RSChannel> getPlayChannels() {
        return mPlayChannels;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public PlaybackTime getCurTime() {
        return mCurTime;
    }

    public boolean isSingleLive() {
        return mSingleLive;
    }
}
