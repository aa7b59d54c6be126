// Stand-in for the Google Cast SDK (a device; Google's repository only): options of a cast load; no receiver
// ever reads them.
package com.google.android.gms.cast;

public class MediaLoadOptions {

    public static class Builder {
        public Builder setAutoplay(boolean autoplay) {
            return this;
        }

        public MediaLoadOptions build() {
            return new MediaLoadOptions();
        }
    }
}
