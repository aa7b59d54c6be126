/*
 * Keeps one grid window's channel, preview handle, stream type and recording, and hands the
 * drawing to its own LiveVideoView, which reads state, tools and recording flags back from here.
 * play binds a channel and watches its device's connection, so the preview opens and closes as the
 * device comes and goes; stop undoes play and must run before the channel changes. openPreview and
 * closePreview are the only places the preview handle is set and cleared, and every other method
 * reads whether a preview is open from that handle being above zero.
 */
package com.dallatia.camviewplus.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One window of the live grid: the channel it shows, its preview opened through the recorder SDK
 * (the preview follows the device's connection), stream type, snapshot and recording.
 */
public class LiveVideoViewViewModel {
    private static final String TAG = "LiveVideoViewViewModel";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_OFFLINE = "offline";
    public static final String STATE_FAILED = "failed";
    public static final String STATE_STOPPED = "stopped";
    /**
     * Default stream type of each new window; setStreamType replaces it and the next openPreview
     * uses it.
     */
    public static final int STREAM_SUB = 1;

    /**
     * Bound to the view; each change also posts a redraw through the callback set up in the
     * constructor.
     */
    public final ObservableField<String> state = new ObservableField<>(STATE_STOPPED);
    public final ObservableBoolean isRecording = new ObservableBoolean(false);
    public final ObservableBoolean isToolsVisible = new ObservableBoolean(false);

    private final LiveVideoView mVideoView;
    private RSChannel mRsChannel;
    /**
     * Handle from rs_open_preview: above zero while a preview is open, reset to 0 by closePreview;
     * a zero or negative result leaves the window not playing.
     */
    private long mHandle;
    private int mStreamType = STREAM_SUB;
    private boolean mUseHWDecode;
    private boolean mFullWindow = true;
    private File mRecordFile;
    private long mRecordStart;

    /**
     * Registered on the shown device's connection flag by play and removed by stop: connecting
     * opens the preview (a no-op when one is already open), anything else closes it and marks the
     * window offline.
     */
    private final Observable.OnPropertyChangedCallback mConnectedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (mRsChannel != null && mRsChannel.getmDevice().isConnected.get()) {
                openPreview();
            } else {
                closePreview();
                setState(STATE_OFFLINE);
            }
        }
    };

    public LiveVideoViewViewModel(Context context) {
        mVideoView = new LiveVideoView(context, this);
        // state, isRecording and isToolsVisible all redraw the view, so drawFrame always reflects
        // them; postInvalidate lets these flags change off the main thread too.
        Observable.OnPropertyChangedCallback redraw = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                mVideoView.postInvalidate();
            }
        };
        state.addOnPropertyChangedCallback(redraw);
        isRecording.addOnPropertyChangedCallback(redraw);
        isToolsVisible.addOnPropertyChangedCallback(redraw);
    }

    public RSChannel getRsChannel() {
        return mRsChannel;
    }

    public LiveVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Device name, a space and channel name; empty while the window shows nothing, which also
     * gives the file name prefix and the record text.
     */
    public String getTitle() {
        return mRsChannel == null ? "" : mRsChannel.getmDevice().getModel().getDevName() + " " + mRsChannel.getModel().getChannelName();
    }

    public boolean isPlaying() {
        return mHandle > 0;
    }

    /** Shows channel in this window and opens its preview now, or when its device connects. */
    public void play(RSChannel channel) {
        // Stopping first detaches the previous device's callback and ends its recording before the
        // new channel replaces it.
        stop();
        mRsChannel = channel;
        channel.getmDevice().isConnected.addOnPropertyChangedCallback(mConnectedCallback);
        // Tools stay visible until hideAllTools; stop does not hide them.
        isToolsVisible.set(true);
        if (channel.getmDevice().isConnected.get()) {
            openPreview();
        } else {
            setState(STATE_OFFLINE);
        }
    }

    /** Closes the preview and empties the window. */
    public void stop() {
        // An empty window has nothing to undo, so repeated stop calls are harmless.
        if (mRsChannel == null) {
            return;
        }
        // Must come before the channel is cleared: stopRecord writes the title, which is empty
        // once mRsChannel is null.
        stopRecord();
        closePreview();
        // Detached through the old device before mRsChannel is nulled, since that is the only
        // reference to it.
        mRsChannel.getmDevice().isConnected.removeOnPropertyChangedCallback(mConnectedCallback);
        mRsChannel = null;
        setState(STATE_STOPPED);
    }

    private void openPreview() {
        // Guards against opening a second preview when the connection callback fires while one is
        // open.
        if (mHandle > 0) {
            return;
        }
        RSDevice device = mRsChannel.getmDevice();
        // The device's address and port, the channel number and the current stream type select the
        // preview.
        mHandle = JniHandler.rs_open_preview(device.getModel().getAddress(), device.getModel().getPort(), mRsChannel.getModel().getChannelNO(), mStreamType);
        LogUtils.i(TAG, "open preview %s -> %d", getTitle(), mHandle);
        setState(mHandle > 0 ? STATE_PLAYING : STATE_FAILED);
    }

    /**
     * Resetting the handle to 0 makes isPlaying false and lets openPreview open again later.
     */
    private void closePreview() {
        if (mHandle > 0) {
            JniHandler.rs_close_preview(mHandle);
            mHandle = 0;
        }
    }

    private void setState(String newState) {
        state.set(newState);
    }

    public int getStreamType() {
        return mStreamType;
    }

    /** Reopens an open preview on the new stream. */
    public void setStreamType(int streamType) {
        // Same type does nothing; otherwise an open preview is closed and reopened on the new
        // type, and a closed one just keeps it for its next open.
        if (streamType == mStreamType) {
            return;
        }
        mStreamType = streamType;
        if (mHandle > 0) {
            closePreview();
            openPreview();
        }
    }

    public boolean isUseHWDecode() {
        return mUseHWDecode;
    }

    public void setUseHWDecode(boolean useHWDecode) {
        mUseHWDecode = useHWDecode;
        mVideoView.postInvalidate();
    }

    public boolean isFullWindow() {
        return mFullWindow;
    }

    /** Stretches the frame over the window, or keeps its 16:9 proportion. */
    public void setFullWindow(boolean fullWindow) {
        mFullWindow = fullWindow;
        mVideoView.postInvalidate();
    }

    public void hideAllTools() {
        isToolsVisible.set(false);
    }

    /** Saves the shown frame as a PNG in the snapshot folder; null when nothing plays or the write fails. */
    public File snapshot() {
        if (!isPlaying()) {
            return null;
        }
        // Always 640 by 360, a 16:9 frame, regardless of the on-screen view's size; drawFrame
        // paints the same placeholder the window shows.
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        mVideoView.drawFrame(new Canvas(bitmap), 640, 360);
        File file = newMediaFile(AppFileUtils.getSnapshotDir(), ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtils.e(TAG, "snapshot failed: %s", e);
            return null;
        }
    }

    /** Starts recording an open preview; false when nothing plays. */
    public boolean startRecord() {
        // Also false while a recording runs, so a second start cannot replace mRecordFile.
        if (!isPlaying() || isRecording.get()) {
            return false;
        }
        // Only the target file and start time are taken here; nothing is written until stopRecord.
        mRecordFile = newMediaFile(AppFileUtils.getRecordDir(), ".rec");
        mRecordStart = System.currentTimeMillis();
        isRecording.set(true);
        return true;
    }

    /**
     * Ends the recording and writes its file. No frames arrive from the stand-in SDK, so the file
     * holds what was recorded: channel, stream and time span.
     */
    public File stopRecord() {
        if (!isRecording.get()) {
            return null;
        }
        // Cleared before writing, so a failed write still ends the recording and stopRecord
        // returns null.
        isRecording.set(false);
        // The end time is taken at this call, so start and end give the recorded span in
        // milliseconds.
        String text = String.format(Locale.US, "{\"channel\":\"%s\",\"stream\":%d,\"start\":%d,\"end\":%d}",
                getTitle(), mStreamType, mRecordStart, System.currentTimeMillis());
        try (FileOutputStream out = new FileOutputStream(mRecordFile)) {
            out.write(text.getBytes("UTF-8"));
            return mRecordFile;
        } catch (IOException e) {
            LogUtils.e(TAG, "record failed: %s", e);
            return null;
        }
    }

    /**
     * Runs of non-alphanumeric characters in the title become one underscore, so "Front Door CH 1"
     * gives "Front_Door_CH_1_" followed by the time to the millisecond and the suffix.
     */
    private File newMediaFile(File dir, String suffix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, getTitle().replaceAll("[^A-Za-z0-9]+", "_") + "_" + time + suffix);
    }
}
