package com.dallatia.camviewplus.remotesetting.nat.sub;

import com.blankj.utilcode.util.StringUtils;
import com.dallatia.camviewplus.R;

import java.util.ArrayList;
import java.util.List;

public class SubChannelUtils {

    /** The channels' labels in the same order: a key "CHn" reads as the localized "Channel n", others stay. */
    public static List<String> channelKeyListLocale(List<String> channelKeys) {
        List<String> labels = new ArrayList<>();
        for (String key : channelKeys) {
            labels.add(key.matches("CH\\d+") ? StringUtils.getString(R.string.IDS_CHANNEL) + " " + key.substring(2) : key);
        }
        return labels;
    }
}
