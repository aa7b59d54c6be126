package com.dallatia.network.dallatia.api.playbackrange;

import java.util.List;

/** A sub group of record types. */
public class RecordTypeChild extends RecordTypeLeaf {
    private List<RecordTypeLeaf> children;

    public List<RecordTypeLeaf> getChildren() {
        return children;
    }
}
