package com.dallatia.camviewplus.utils;

public class VideoAspectUtils {

    /** Height of the video area for the setting "configVideoAspectRatio": 0 is 4:3, else 16:9. */
    public static int getAspectRatio(int aspectSetting, int screenWidth) {
        return aspectSetting == 0 ? screenWidth * 3 / 4 : screenWidth * 9 / 16;
    }
}
