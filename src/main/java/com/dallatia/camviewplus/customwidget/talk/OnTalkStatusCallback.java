package com.dallatia.camviewplus.customwidget.talk;

/** Told when a talk starts or ends (the live view model mutes the live sound while talking). */
public interface OnTalkStatusCallback {
    void onTalkStatus(boolean isTalking);
}
