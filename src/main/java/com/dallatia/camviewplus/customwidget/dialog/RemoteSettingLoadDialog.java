package com.dallatia.camviewplus.customwidget.dialog;

import android.content.Context;

import com.dallatia.camviewplus.customwidget.ProgressDialog;

/**
 * Loading spinner shown while remote data is fetched.
 */
public class RemoteSettingLoadDialog extends ProgressDialog {

    public RemoteSettingLoadDialog(Context context) {
        super(context);
    }
}
