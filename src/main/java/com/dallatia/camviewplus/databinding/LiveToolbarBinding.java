/*
 * Finds the views of the portrait title bar and follows nothing itself; LiveFragBinding attaches
 * their click listeners and drives the alarm icon's visibility.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.R;

/** Binding of live_toolbar, the portrait title bar. */
public class LiveToolbarBinding extends LiveBindingBase {
    public final View llLeft;
    public final ImageView ivLeft;
    public final ImageView ivAlarm;
    public final TextView tvTitle;
    public final View ivStream;
    public final ImageView ivForcePreview;
    public final ImageView ivRight;

    public LiveToolbarBinding(View root) {
        super(root);
        llLeft = root.findViewById(R.id.ll_left);
        ivLeft = root.findViewById(R.id.iv_left);
        ivAlarm = root.findViewById(R.id.iv_alarm);
        tvTitle = root.findViewById(R.id.tv_title);
        ivStream = root.findViewById(R.id.iv_stream);
        ivForcePreview = root.findViewById(R.id.iv_force_preview);
        ivRight = root.findViewById(R.id.iv_right);
    }
}
