package com.dallatia.camviewplus.playback.injection;

import android.content.Context;

import com.dallatia.camviewplus.playback.RemotePlayBackViewModel;

import dagger.Module;
import dagger.Provides;

/** Makes the playback view model for the screen it works in. */
@Module
public class RemotePlayBackModule {
    private final Context mContext;

    public RemotePlayBackModule(Context context) {
        mContext = context;
    }

    @Provides
    RemotePlayBackViewModel provideRemotePlayBackViewModel() {
        return new RemotePlayBackViewModel();
    }
}
