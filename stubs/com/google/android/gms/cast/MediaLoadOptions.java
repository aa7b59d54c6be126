// Stand-in for the Google Cast SDK (a device; Google's repository only): options of a cast load.
package com.google.android.gms.cast;

public class MediaLoadOptions {
    private boolean mAutoplay = true;

    public static class Builder {
        private final MediaLoadOptions mOptions = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) {
            mOptions.mAutoplay = autoplay;
            return this;
        }

        public MediaLoadOptions build() {
            return mOptions;
        }
    }
}
