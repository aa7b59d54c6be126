package com.dallatia.camviewplus.notification.leveldata;

/** Level 1 of the push settings list: a channel, group or sub-alarm of an alarm type. */
public class Level1JsonPushItemViewModel extends JsonPushItemViewModel<Level2JsonPushItemViewModel> {
    @Override
    public int getItemType() {
        return 1;
    }
}
