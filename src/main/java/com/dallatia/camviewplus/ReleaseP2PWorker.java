package com.dallatia.camviewplus;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dallatia.sdkwrapper.functions.JniHandler;

/** Runs after LogoutWorker: leaves the SDK's TUTK many-connection mode, so the app sets it again in the foreground. */
public class ReleaseP2PWorker extends Worker {

    public ReleaseP2PWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        return JniHandler.rs_enable_tutk_many_connection(false) == 0 ? Result.success() : Result.failure();
    }
}
