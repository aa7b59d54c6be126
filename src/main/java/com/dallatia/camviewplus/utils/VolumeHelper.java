package com.dallatia.camviewplus.utils;

import android.content.Context;
import android.media.AudioManager;

/** Changes the media volume, which the live and playback sound uses, with the volume keys. */
public class VolumeHelper {
    private static final VolumeHelper MANAGER = new VolumeHelper();
    private AudioManager mAudioManager;

    public static VolumeHelper getManager() {
        return MANAGER;
    }

    public void init(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void release() {
        mAudioManager = null;
    }

    public void lowerVolume() {
        adjust(AudioManager.ADJUST_LOWER);
    }

    public void raiseVolume() {
        adjust(AudioManager.ADJUST_RAISE);
    }

    private void adjust(int direction) {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }
}
