package com.dallatia.camviewplus.customwidget.dialog;

/**
 * One button of a {@link CustomDialog}: icon, text, prop (0 positive, 1 neutral, 2 negative) and listener.
 */
public class CustomDialogAction {

    public interface ActionListener {
        void onClick(CustomDialog dialog, int which);
    }

    final int mIconRes;
    final CharSequence mText;
    final int mProp;
    final ActionListener mListener;

    CustomDialogAction(int iconRes, CharSequence text, int prop, ActionListener listener) {
        mIconRes = iconRes;
        mText = text;
        mProp = prop;
        mListener = listener;
    }
}
