package com.dallatia.network.dallatia.api.playbackrange;

import java.util.List;

/** A top group of record types ("common", "event"). */
public class RecordTypeGroup extends RecordTypeLeaf {
    private List<RecordTypeChild> children;

    public List<RecordTypeChild> getChildren() {
        return children;
    }
}
