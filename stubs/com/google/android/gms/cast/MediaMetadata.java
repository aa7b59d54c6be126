// Stand-in for the Google Cast SDK (a device; Google's repository only): the title lines of a cast medium;
// no receiver ever shows them.
package com.google.android.gms.cast;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
    }
}
