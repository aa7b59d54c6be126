package statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Draws the status bar with a drawable. The window lays out under the bar; a bar-sized view in
 * the decor shows the drawable, and the content is kept below the bar.
 */
public class StatusBarHelper {
    private static final String TAG_BAR = "StatusBarHelper.bar";

    public static void setDrawable(Activity activity, Drawable drawable) {
        setTranslucentForActivity(activity, drawable, null, true);
    }

    public static void setTranslucentForActivity(Activity activity, Drawable drawable, boolean show) {
        setTranslucentForActivity(activity, drawable, null, show);
    }

    // show: bar drawn and content kept below it; else content runs under a clear bar.
    // paddingView (the view the bar continues, Live's toolbar) needs no padding of its own: the content is below the bar.
    public static void setTranslucentForActivity(Activity activity, Drawable drawable, View paddingView, boolean show) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int height = getStatusBarHeight(activity);
        View bar = decor.findViewWithTag(TAG_BAR);
        if (bar == null) {
            bar = new View(activity);
            bar.setTag(TAG_BAR);
            decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        bar.setBackground(drawable);
        bar.setVisibility(show && drawable != null ? View.VISIBLE : View.GONE);
        // by the bar's height whether or not the window reports insets, so every screen of the window fits below it
        activity.findViewById(android.R.id.content).setPadding(0, show ? height : 0, 0, 0);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
