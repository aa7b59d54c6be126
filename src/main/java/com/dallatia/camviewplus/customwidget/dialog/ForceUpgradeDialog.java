/*
 * Shows a message dialog with one confirm button. A builder holds the cancelable flag, the
 * touch-outside flag, the message and the listener until show(). show() fills the shared layout
 * through CustomDialog's setText and addButton, and an empty message hides the message view.
 */
package com.dallatia.camviewplus.customwidget.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dallatia.camviewplus.R;

/**
 * Tells which devices must be upgraded; its one button closes it and reports index 0.
 */
public class ForceUpgradeDialog extends CustomDialog {

    public ForceUpgradeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AppCompatActivity mActivity;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private String mTextContent;
        private OnListener mListener;

        public interface OnListener {
            void onConfirm(Dialog dialog, int index);
        }

        public Builder(AppCompatActivity activity) {
            mActivity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTextContent(String textContent) {
            mTextContent = textContent;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public void show() {
            ForceUpgradeDialog dialog = new ForceUpgradeDialog(mActivity);
            dialog.setCancelable(mCancelable);
            // Both flags default to true in the builder, so the dialog closes on back and on
            // outside taps unless they are turned off.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setText(R.id.dialog_message, mTextContent);
            // The click closes the dialog first, then reports index 0, the position of the only
            // button.
            dialog.addButton(0, mActivity.getString(R.string.ui_dialog_confirm), R.color.dialog_btn_color, v -> {
                dialog.dismiss();
                mListener.onConfirm(dialog, 0);
            });
            dialog.show();
        }
    }
}
