package com.dallatia.camviewplus.live.injection;

import android.content.Context;

import com.dallatia.camviewplus.live.LiveViewModel;

import dagger.Module;
import dagger.Provides;

/** Makes the live view model for the screen it works in. */
@Module
public class LiveModule {
    private final Context mContext;

    public LiveModule(Context context) {
        mContext = context;
    }

    @Provides
    LiveViewModel provideLiveViewModel() {
        return new LiveViewModel(mContext);
    }
}
