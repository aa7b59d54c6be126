package com.dallatia.camviewplus.notification.leveldata;

/** Level 2 of the push settings list: a channel under a group (no rows under it). */
public class Level2JsonPushItemViewModel extends JsonPushItemViewModel<Level2JsonPushItemViewModel> {
    @Override
    public int getItemType() {
        return 2;
    }
}
