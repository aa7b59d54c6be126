package com.dallatia.network.dallatia.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One IP speaker the device reports: its name, talk index and the channels bound to it. */
public class ApiSpeakerAlarm {
    private String speaker;
    @SerializedName("speaker_dev_name")
    private String speakerDevName;
    @SerializedName("speaker_talk_index")
    private Integer speakerTalkIndex;
    @SerializedName("binding_channel")
    private List<String> bindingChannel;

    public String getSpeaker() {
        return speaker;
    }

    public String getSpeakerDevName() {
        return speakerDevName;
    }

    public Integer getSpeakerTalkIndex() {
        return speakerTalkIndex;
    }

    public List<String> getBindingChannel() {
        return bindingChannel;
    }
}
