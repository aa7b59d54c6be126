package com.dallatia.camviewplus.notification.leveldata;

/** Level 0 of the push settings list: an alarm type. */
public class Level0JsonPushItemViewModel extends JsonPushItemViewModel<Level1JsonPushItemViewModel> {
    @Override
    public int getItemType() {
        return 0;
    }
}
