/*
 * Collects a dialog's settings and turns them into a shown CustomDialog in one show() call. The
 * type parameter T lets each setter return the subclass type, so subclass setters can chain after
 * these. Added actions keep their adding order, and the single left action, if set, is put in
 * front when the buttons are made. show() calls onCreateContent before reading the actions, so a
 * subclass can still add actions there.
 */
package com.dallatia.camviewplus.customwidget.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link CustomDialog}: title, message, then a row of actions, the left action first.
 * A click hands the dialog and the action's index in that row to its listener.
 */
@SuppressWarnings("unchecked")
public abstract class DialogBuilder<T extends DialogBuilder> {
    /**
     * Button text colour by prop: 0 positive, 1 neutral, 2 negative. Because prop indexes this
     * array, it must be 0, 1 or 2.
     */
    private static final int[] PROP_COLORS = {R.color.dialog_btn_color, R.color.textColor, R.color.textDetail};

    protected final Context mContext;
    private final int mOrientation;
    private CharSequence mTitle;
    protected CharSequence mMessage;
    private boolean mCancelable = true;
    private final List<CustomDialogAction> mActions = new ArrayList<>();
    /**
     * Only one left action is kept; a later setLeftAction replaces it.
     */
    private CustomDialogAction mLeftAction;

    // orientation: LinearLayout.HORIZONTAL (0) or VERTICAL (1) for the action row
    protected DialogBuilder(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;
    }

    public T setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public T setTitle(String title) {
        mTitle = title;
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return (T) this;
    }

    public T addAction(int iconRes, int textRes, int prop, CustomDialogAction.ActionListener listener) {
        return addAction(iconRes, mContext.getString(textRes), prop, listener);
    }

    public T addAction(int iconRes, CharSequence text, int prop, CustomDialogAction.ActionListener listener) {
        mActions.add(new CustomDialogAction(iconRes, text, prop, listener));
        return (T) this;
    }

    public T setLeftAction(int textRes, int prop, CustomDialogAction.ActionListener listener) {
        return setLeftAction(0, mContext.getString(textRes), prop, listener);
    }

    public T setLeftAction(int iconRes, CharSequence text, int prop, CustomDialogAction.ActionListener listener) {
        mLeftAction = new CustomDialogAction(iconRes, text, prop, listener);
        return (T) this;
    }

    // Fills the views a builder adds beside the title and message
    protected void onCreateContent(CustomDialog dialog) {
    }

    public void show() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setCancelable(mCancelable);
        dialog.setText(R.id.dialog_title, mTitle);
        dialog.setText(R.id.dialog_message, mMessage).setMovementMethod(LinkMovementMethod.getInstance());
        onCreateContent(dialog);
        ((LinearLayout) dialog.findViewById(R.id.dialog_actions)).setOrientation(mOrientation);
        // Copies the list so that putting the left action in front leaves the builder's own list
        // unchanged. With a left action and two added actions the indices are 0 for the left
        // action, then 1 and 2.
        List<CustomDialogAction> actions = new ArrayList<>(mActions);
        if (mLeftAction != null) {
            actions.add(0, mLeftAction);
        }
        for (int i = 0; i < actions.size(); i++) {
            CustomDialogAction action = actions.get(i);
            // The loop index is copied into an effectively final local so each button's lambda
            // reports its own position.
            int index = i;
            dialog.addButton(action.mIconRes, action.mText, PROP_COLORS[action.mProp],
                    v -> action.mListener.onClick(dialog, index));
        }
        dialog.show();
    }
}
