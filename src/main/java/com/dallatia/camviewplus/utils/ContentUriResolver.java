package com.dallatia.camviewplus.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

public class ContentUriResolver {

    /** A URI other apps may read for a file of the app's folders (through the app's FileProvider). */
    public static Uri getShareFileUri(Context context, java.io.File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
