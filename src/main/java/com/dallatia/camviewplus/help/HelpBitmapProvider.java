/*
 * Turns help drawables into bitmaps. Each getter passes its section's drawable ids to decode,
 * which decodes them in order through the context's resources into a new list. The provider holds
 * nothing but the context.
 */
package com.dallatia.camviewplus.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dallatia.camviewplus.R;

import java.util.ArrayList;
import java.util.List;

/** The pictures of each help section, decoded anew on each call (HelpActivity recycles them). */
public class HelpBitmapProvider {

    private final Context mContext;

    public HelpBitmapProvider(Context context) {
        mContext = context;
    }

    public List<Bitmap> getLiveBitmaps() {
        return decode(R.drawable.help_live);
    }

    public List<Bitmap> getPlayBackBitmaps() {
        return decode(R.drawable.help_playback);
    }

    public List<Bitmap> getFileManageBitmaps() {
        return decode(R.drawable.help_file_manage);
    }

    public List<Bitmap> getDeviceManageBitmaps() {
        return decode(R.drawable.help_device_manage);
    }

    public List<Bitmap> getPushBitmaps() {
        return decode(R.drawable.help_push);
    }

    public List<Bitmap> getAiBitmaps() {
        return decode(R.drawable.help_ai);
    }

    /**
     * Varargs let a section name several pictures. The list keeps argument order with one entry
     * per id, and is empty when no id is given.
     */
    private List<Bitmap> decode(int... drawableIds) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int id : drawableIds) {
            // BitmapFactory returns null for a resource it cannot decode, so the list can hold
            // null entries.
            bitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), id));
        }
        return bitmaps;
    }
}
