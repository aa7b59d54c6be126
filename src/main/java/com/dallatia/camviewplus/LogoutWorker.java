/*
 * Background work that walks every device in the repository, logging each out in turn on the
 * worker's thread, and reports success once the loop ends, whatever each logout did.
 */
package com.dallatia.camviewplus;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;

/** Queued when the app goes to the background: logs every device out. */
public class LogoutWorker extends Worker {

    public LogoutWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            device.logout();
        }
        return Result.success();
    }
}
