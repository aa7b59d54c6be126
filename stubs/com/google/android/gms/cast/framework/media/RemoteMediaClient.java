// Stand-in for the Google Cast SDK (a device; Google's repository only): a load is reported to the callbacks
// as a request sent; no receiver ever answers.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final List<Callback> mCallbacks = new ArrayList<>();

    public abstract static class Callback {
        public void onMetadataUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onStatusUpdated() {
        }
    }

    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onSendingRemoteMediaRequest();
        }
    }
}
