/*
 * Supplies the single Context given to its constructor wherever UtilComponent needs a Context,
 * such as context().
 */
package com.dallatia.camviewplus.utils.injection;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class UtilModule {
    private final Context mContext;

    public UtilModule(Context context) {
        mContext = context;
    }

    @Provides
    Context provideContext() {
        return mContext;
    }
}
