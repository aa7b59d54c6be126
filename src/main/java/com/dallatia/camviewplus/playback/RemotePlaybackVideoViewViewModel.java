package com.dallatia.camviewplus.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.timebar.VideoHourOfDayInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.sdkwrapper.functions.PlaybackHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One playback window: searches its channel's recordings of the day and plays the stream from the asked
 * time on (the first recording after it), through the recorder SDK. Frames are not decoded: the window
 * shows the channel and play time over a solid colour.
 */
public class RemotePlaybackVideoViewViewModel {
    private static final String TAG = "RemotePlaybackVideoViewViewModel";
    private final RemotePlayBackViewModel mViewModel;
    private final VideoView mVideoView;
    private final PlaybackDaySearch mDaySearch = new PlaybackDaySearch();
    private PlaybackChannelInfo mInfo;
    private RSDefine.StreamType mStreamType;
    private List<VideoHourOfDayInfo> mHours = new ArrayList<>();
    private long mHandle;
    private long mPlayTime;

    public RemotePlaybackVideoViewViewModel(Context context, RemotePlayBackViewModel viewModel) {
        mViewModel = viewModel;
        mVideoView = new VideoView(context);
    }

    public PlaybackChannelInfo getmRemotePlaybackInfo() {
        return mInfo;
    }

    public RSChannel getRsChannel() {
        return mInfo == null ? null : mInfo.getmChannel();
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public boolean isPlaying() {
        return mHandle > 0;
    }

    /** The shown time "yyyy-MM-dd HH:mm:ss", or null when nothing plays. */
    public String getCurrentPlayTime() {
        return isPlaying() ? TimeUtils.millis2String(mPlayTime) : null;
    }

    List<VideoHourOfDayInfo> getHours() {
        return mHours;
    }

    long getPlayTime() {
        return mPlayTime;
    }

    /** Searches the day of info's time and plays from that time on. */
    void play(PlaybackChannelInfo info) {
        stop();
        mInfo = info;
        mStreamType = info.getStreamType();
        mPlayTime = TimeUtils.string2Millis(info.getTime());
        searchDay(true);
    }

    /** Plays from time when that is on the searched day; false when its day is to be searched first. */
    boolean seek(long time) {
        if (mInfo == null || !mDaySearch.isSearchOvered()
                || !TimeUtils.millis2String(time, "yyyy-MM-dd").equals(TimeUtils.millis2String(mPlayTime, "yyyy-MM-dd"))) {
            return false;
        }
        openAt(time);
        return true;
    }

    /** Shows the day's recordings on the time bar again (the searched day answers at once). */
    void searchDay() {
        if (mInfo != null && mDaySearch.isSearchOvered()) {
            searchDay(false);
        }
    }

    private void searchDay(boolean play) {
        String day = TimeUtils.millis2String(mPlayTime, "yyyy-MM-dd");
        mDaySearch.startDaySearch(mInfo.getmChannel(), day + " 00:00:00", day + " 23:59:59", mInfo.getRecordType(),
                mInfo.getRecordTypeEx(), mInfo.getRecordTypeList(), mInfo.getStreamType(), false, new PlaybackDaySearch.DaySearchListener() {
                    @Override
                    public void daySearchOver(List<VideoHourOfDayInfo> videoHourOfDayInfos) {
                        mHours = new ArrayList<>(videoHourOfDayInfos);
                        if (play) {
                            openAt(TimeUtils.string2Millis(mInfo.getTime()));
                        }
                        mViewModel.onDaySearched(RemotePlaybackVideoViewViewModel.this);
                    }

                    @Override
                    public void changeStream(RSDefine.StreamType oldStreamType, RSDefine.StreamType resultStreamType) {
                        mStreamType = resultStreamType;
                    }

                    @Override
                    public void daySearchNoData(PlaybackInfo playbackInfo) {
                        mHours = new ArrayList<>();
                        mViewModel.onDaySearched(RemotePlaybackVideoViewViewModel.this);
                    }
                });
    }

    /** Opens the stream at time, or at the start of the first later recording; nothing plays after the last. */
    private void openAt(long time) {
        closeStream();
        RSDevice device = mInfo.getmChannel().getmDevice();
        for (VideoHourOfDayInfo hour : mHours) {
            if (hour.getEndTime() > time && device.isConnected.get()) {
                mPlayTime = Math.max(time, hour.getBeginTime());
                mHandle = PlaybackHandler.rs_open_playback(device.getModel().getAddress(), device.getModel().getPort(),
                        mInfo.getmChannel().getModel().getChannelNO(), mStreamType.ordinal(), TimeUtils.millis2String(mPlayTime));
                LogUtils.i(TAG, "open playback %s at %s -> %d", mInfo.getmChannel().getModel().getChannelName(), getCurrentPlayTime(), mHandle);
                break;
            }
        }
        mViewModel.onPlayStateChanged(this);
        mVideoView.postInvalidate();
    }

    /** One second more played; past the end of a recording the next one plays. */
    void tick() {
        if (isPlaying()) {
            mPlayTime += 1000;
            for (VideoHourOfDayInfo hour : mHours) {
                if (mPlayTime >= hour.getBeginTime() && mPlayTime < hour.getEndTime()) {
                    mVideoView.postInvalidate();
                    return;
                }
            }
            openAt(mPlayTime);
        }
    }

    private void closeStream() {
        if (mHandle > 0) {
            PlaybackHandler.rs_close_playback(mHandle);
            mHandle = 0;
        }
    }

    /** Stops the search and the stream; the window stays with its channel. */
    void stop() {
        mDaySearch.close();
        closeStream();
        mVideoView.postInvalidate();
    }

    /** The window's picture in place of the video, also the surface whose show mode follows the open panel. */
    public class VideoView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mShowMode;

        VideoView(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        public VideoView getSurfaceView() {
            return this;
        }

        /** 0 plain, 2 the fish-eye panel is open. */
        public void setShowMode(int showMode) {
            mShowMode = showMode;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(ContextCompat.getColor(getContext(), mInfo == null ? R.color.live_window_empty
                    : isPlaying() ? R.color.live_window_playing : R.color.live_window_stopped));
            if (mInfo == null) {
                return;
            }
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.live_window_text));
            mPaint.setTextSize(Math.max(12, getHeight() / 10f));
            canvas.drawText(mInfo.getmChannel().getModel().getChannelName(), getWidth() / 2f, getHeight() / 2f, mPaint);
            String state = isPlaying() ? getCurrentPlayTime() : getContext().getString(R.string.PLAYBACK_NO_RECORD);
            canvas.drawText(mShowMode == 2 ? state + " " + mViewModel.getFishEyeMode() : state, getWidth() / 2f, getHeight() / 2f + mPaint.getTextSize() * 1.5f, mPaint);
        }
    }
}
