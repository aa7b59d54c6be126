package com.dallatia.camviewplus.base;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dallatia.camviewplus.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * True while something in the side menu needs attention (unread alarms, devices to upgrade):
     * initBadge shows it as a red dot on the title menu icon.
     */
    public static final MutableLiveData<Boolean> BADGE = new MutableLiveData<>(false);
    private View mTutorialView;

    public abstract int getLayoutResId();

    /** Whether the content view keeps clear of the status bar; false lets it draw below it. */
    protected boolean autoContentFitSystemWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(autoContentFitSystemWindow());
        }
    }

    /** Shows titleRes in the title bar; its menu icon goes back. */
    protected void initTitleBar(int titleRes) {
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes);
        findViewById(R.id.iv_title_menu).setOnClickListener(v -> onBackPressed());
    }

    /** Registers this activity's @Subscribe methods on the default greenrobot bus. */
    public void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /** The tutorial overlay shown over this screen, or null. */
    public View getTutorialView() {
        return mTutorialView;
    }

    /** Records the overlay that a tutorial has added to this screen. */
    public void setTutorialView(View tutorialView) {
        mTutorialView = tutorialView;
    }

    public void removeTutorialView() {
        if (mTutorialView != null && mTutorialView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTutorialView.getParent()).removeView(mTutorialView);
        }
        mTutorialView = null;
    }

    /** Keeps a red dot on the menu icon while BADGE is true, for the activity's lifetime. */
    @SuppressWarnings("unchecked")
    public static void initBadge(Activity activity, ImageView menuIcon) {
        if (menuIcon == null || !(activity instanceof LifecycleOwner) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (menuIcon.getTag() instanceof Observer) {
            BADGE.removeObserver((Observer<Boolean>) menuIcon.getTag());
        }
        Observer<Boolean> observer = show -> menuIcon.setForeground(Boolean.TRUE.equals(show) ? new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                float radius = bounds.width() / 8f;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getColor());
                canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, paint);
            }
        } : null);
        menuIcon.setTag(observer);
        BADGE.observe((LifecycleOwner) activity, observer);
    }
}
