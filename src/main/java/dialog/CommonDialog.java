/*
 * Fluent wrapper that configures a CustomDialog. The constructor only stores the context, gravity
 * and outside-touch behaviour. builder creates the dialog, and every other method acts on it, so
 * builder must be called before any setter or show, or mDialog is still null.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.dialog.CustomDialog;

/**
 * Title, message and buttons in a dialog placed at the given gravity; a button click runs its
 * listener and closes the dialog.
 */
public class CommonDialog {
    private final Context mContext;
    private final int mGravity;
    private final boolean mCanceledOnTouchOutside;
    /**
     * Null until builder is called; each builder call replaces it with a fresh dialog, dropping
     * the earlier title, message and buttons.
     */
    private CustomDialog mDialog;

    public CommonDialog(Context context, int gravity, boolean canceledOnTouchOutside) {
        mContext = context;
        mGravity = gravity;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public CommonDialog builder() {
        mDialog = new CustomDialog(mContext);
        mDialog.getWindow().setGravity(mGravity);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return this;
    }

    public CommonDialog setTitle(int resId) {
        mDialog.setText(R.id.dialog_title, mContext.getString(resId));
        return this;
    }

    public CommonDialog setMessage(int resId) {
        mDialog.setText(R.id.dialog_message, mContext.getString(resId));
        return this;
    }

    // Centres the title and the message
    public CommonDialog setDefaultStyle() {
        ((TextView) mDialog.findViewById(R.id.dialog_title)).setGravity(Gravity.CENTER);
        ((TextView) mDialog.findViewById(R.id.dialog_message)).setGravity(Gravity.CENTER);
        return this;
    }

    public CommonDialog setNegativeButton(int textRes, int colorRes, View.OnClickListener listener) {
        // Negative and positive buttons are added the same way, both with 0 as the first argument
        // to CustomDialog.addButton, so nothing here tells them apart.
        return addButton(textRes, colorRes, listener);
    }

    public CommonDialog setPositiveButton(int textRes, int colorRes, View.OnClickListener listener) {
        return addButton(textRes, colorRes, listener);
    }

    private CommonDialog addButton(int textRes, int colorRes, View.OnClickListener listener) {
        mDialog.addButton(0, mContext.getString(textRes), colorRes, v -> {
            // The dialog is dismissed before the listener runs, so the listener finds it already
            // closed; a null listener throws here, after the dismiss.
            mDialog.dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
