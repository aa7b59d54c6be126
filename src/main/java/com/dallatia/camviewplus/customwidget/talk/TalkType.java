package com.dallatia.camviewplus.customwidget.talk;

/** What a talk goes to: the current channel, the whole device, or an IP speaker of the device. */
public enum TalkType {
    CHANNEL, DEVICE, IP_SPEAKER
}
