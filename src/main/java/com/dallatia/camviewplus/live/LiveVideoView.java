package com.dallatia.camviewplus.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;

/**
 * One grid window. Frames are not decoded: an open window shows its channel's name over a solid
 * colour, with its state below; it is also the window's surface, redrawn when the open panel changes.
 */
public class LiveVideoView extends View {
    private final LiveVideoViewViewModel mViewModel;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFishEyeShowMode;

    public LiveVideoView(Context context, LiveVideoViewViewModel viewModel) {
        super(context);
        mViewModel = viewModel;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public LiveVideoView getOpenGLSurfaceView() {
        return this;
    }

    /** The panel open over the grid changed (0 none, 1 PTZ, 2 fish-eye ...): the window redraws. */
    public void setShowMode(int showMode) {
        invalidate();
    }

    /** The fish-eye picture: 0 round, 1 panorama, 2 double panorama, 3 four views (drawn as its parts). */
    public void setFishEyeShowMode(int fishEyeShowMode) {
        mFishEyeShowMode = fishEyeShowMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas, getWidth(), getHeight());
    }

    /** The placeholder frame: solid colour by state, channel name, state line (with the tools) and a REC mark while recording. */
    void drawFrame(Canvas canvas, int width, int height) {
        String state = mViewModel.state.get();
        int color = LiveVideoViewViewModel.STATE_PLAYING.equals(state) ? R.color.live_window_playing : R.color.live_window_stopped;
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.live_window_empty));
        if (mViewModel.getRsChannel() == null) {
            return;
        }
        mPaint.setColor(ContextCompat.getColor(getContext(), color));
        if (mViewModel.isFullWindow()) {
            canvas.drawRect(0, 0, width, height, mPaint);
        } else {
            // the picture's own 16:9 proportion, centred
            float w = Math.min(width, height * 16f / 9), h = w * 9 / 16;
            canvas.drawRect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2, mPaint);
        }
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.live_window_text));
        if (mFishEyeShowMode >= 2) {
            canvas.drawLine(0, height / 2f, width, height / 2f, mPaint);
        }
        if (mFishEyeShowMode == 3) {
            canvas.drawLine(width / 2f, 0, width / 2f, height, mPaint);
        }
        String title = mViewModel.getTitle();
        // as large as fits the window's height and width
        mPaint.setTextSize(Math.max(12, Math.min(height / 10f, width * 1.6f / Math.max(1, title.length()))));
        canvas.drawText(title, width / 2f, height / 2f, mPaint);
        mPaint.setTextSize(Math.max(10, height / 14f));
        if (mViewModel.isToolsVisible.get()) {
            canvas.drawText(state + (mViewModel.isUseHWDecode() ? " HW" : ""), width / 2f, height / 2f + mPaint.getTextSize() * 1.5f, mPaint);
        }
        if (mViewModel.isRecording.get()) {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.live_window_record));
            canvas.drawText("REC", width - mPaint.getTextSize() * 1.5f, mPaint.getTextSize() * 1.5f, mPaint);
        }
    }
}
