// Stand-in for androidx.mediarouter (Google's repository only): the cast button, a plain view showing its
// remote indicator; no route is ever found, so it opens no chooser.
package androidx.mediarouter.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.mediarouter.media.MediaRouteSelector;

public class MediaRouteButton extends View {
    public MediaRouteButton(Context context) {
        super(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
    }

    public void setRemoteIndicatorDrawable(Drawable drawable) {
        setBackground(drawable);
    }
}
