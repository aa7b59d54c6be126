// Stand-in for the Google Cast SDK (a device; Google's repository only): the stream a cast load asks for;
// no receiver ever reads it.
package com.google.android.gms.cast;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    public static class Builder {
        public Builder(String contentId) {
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo();
        }
    }
}
