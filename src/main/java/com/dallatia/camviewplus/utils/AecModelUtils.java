package com.dallatia.camviewplus.utils;

import android.content.Context;

import java.io.File;

/**
 * The echo-cancelling models that the recorder SDK's audio talk loads from the app's files
 * (aec/). This build ships none, so talk runs without echo cancelling.
 */
public class AecModelUtils {

    public static class AecModel {
        public String model1File;
        public String model2File;
        /** The models' licence key; this build has none. */
        public String modelKey = "";
    }

    public static AecModel initAecModel(Context context) {
        AecModel model = new AecModel();
        model.model1File = new File(context.getFilesDir(), "aec/model1.bin").getAbsolutePath();
        model.model2File = new File(context.getFilesDir(), "aec/model2.bin").getAbsolutePath();
        return model;
    }
}
