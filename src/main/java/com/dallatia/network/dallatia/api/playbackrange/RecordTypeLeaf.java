package com.dallatia.network.dallatia.api.playbackrange;

/** A record type the device can search for (e.g. "md", "io"). */
public class RecordTypeLeaf {
    private String type;

    public String getType() {
        return type;
    }
}
