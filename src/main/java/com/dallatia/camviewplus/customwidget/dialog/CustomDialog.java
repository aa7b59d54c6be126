/*
 * Shows the app's dialog layout and fills it through builders built on DialogBuilder. A builder's
 * show() creates a CustomDialog and fills its text views with setText. It then lets the subclass
 * fill extra views in onCreateContent and adds one button per action with addButton. Empty text
 * hides a view, so the dialog shows only the parts that were set. The check-box builder and the
 * edit-text builder differ only in what onCreateContent does.
 */
package com.dallatia.camviewplus.customwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;

/**
 * The app's dialog (layout dialog_custom): title, message, check box, edit text and a row of
 * buttons. The nested builders fill it.
 */
public class CustomDialog extends Dialog {

    /**
     * The no-title feature has to be requested before setContentView, because the platform rejects
     * feature requests once content is set.
     */
    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        getWindow().setBackgroundDrawableResource(R.color.ui_dialog_bg);
    }

    // Shows the text in the view with that id, or hides the view when the text is empty
    public TextView setText(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Adds a borderless button at the end of the action row. In a horizontal row each button gets
     * width 0 and weight 1, so the buttons split the width equally; three buttons each take a
     * third. In a vertical row each button spans the full width (-1, match parent) with
     * wrap-content height (-2). This is why the row's orientation must be set before any button is
     * added.
     */
    public Button addButton(int iconRes, CharSequence text, int colorRes, View.OnClickListener listener) {
        LinearLayout row = findViewById(R.id.dialog_actions);
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        button.setOnClickListener(listener);
        boolean horizontal = row.getOrientation() == LinearLayout.HORIZONTAL;
        row.addView(button, new LinearLayout.LayoutParams(horizontal ? 0 : -1, -2, 1));
        return button;
    }

    /**
     * Plain message dialog; the one-argument constructor lays the actions out side by side.
     */
    public static class MessageDialogBuilder extends DialogBuilder<MessageDialogBuilder> {

        public MessageDialogBuilder(Context context) {
            this(context, LinearLayout.HORIZONTAL);
        }

        public MessageDialogBuilder(Context context, int orientation) {
            super(context, orientation);
        }

        public MessageDialogBuilder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }
    }

    public static class CheckBoxMessageDialogBuilder extends DialogBuilder<CheckBoxMessageDialogBuilder> {
        private CharSequence mCheckBoxText;
        private CompoundButton.OnCheckedChangeListener mListener;

        public CheckBoxMessageDialogBuilder(Context context, int orientation) {
            super(context, orientation);
        }

        public CheckBoxMessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public CheckBoxMessageDialogBuilder setCheckBoxText(int resId) {
            mCheckBoxText = mContext.getString(resId);
            return this;
        }

        public CheckBoxMessageDialogBuilder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * setText shows the check box only when a text was set, so without setCheckBoxText the box
         * stays hidden even when a listener is given.
         */
        @Override
        protected void onCreateContent(CustomDialog dialog) {
            ((CheckBox) dialog.setText(R.id.dialog_check, mCheckBoxText)).setOnCheckedChangeListener(mListener);
        }
    }

    public static class EdiTextListenerDialogBuilder {

        /** Asks for a text: Cancel closes the dialog, the confirm button hands the text on. */
        public static class Builder extends DialogBuilder<Builder> {
            /**
             * Confirm button text, ui_dialog_confirm unless setConfirm changes it.
             */
            private int mConfirmRes = R.string.ui_dialog_confirm;
            private OnListener mListener;

            public interface OnListener {
                void onCancel(Dialog dialog);

                void onConfirm(Dialog dialog, String text);
            }

            public Builder(Context context) {
                super(context, LinearLayout.HORIZONTAL);
            }

            public Builder setConfirm(int resId) {
                mConfirmRes = resId;
                return this;
            }

            public Builder setListener(OnListener listener) {
                mListener = listener;
                return this;
            }

            /**
             * Runs from show() before the actions are copied, so the actions added here are still
             * included. With no other actions, cancel gets index 0 and the negative colour, and
             * confirm gets index 1 and the positive colour.
             */
            @Override
            protected void onCreateContent(CustomDialog dialog) {
                EditText edit = dialog.findViewById(R.id.dialog_edit);
                edit.setVisibility(View.VISIBLE);
                // Cancel closes the dialog before telling the listener.
                setLeftAction(R.string.IDS_CANCEL, 2, (d, which) -> {
                    d.dismiss();
                    mListener.onCancel(d);
                });
                // The confirm click leaves the dialog open; the listener gets the dialog and the
                // typed text and decides whether to close it.
                addAction(0, mConfirmRes, 0, (d, which) -> mListener.onConfirm(d, edit.getText().toString()));
            }
        }
    }
}
