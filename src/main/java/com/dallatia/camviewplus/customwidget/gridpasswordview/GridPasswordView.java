/*
 * Draws six boxes instead of the typed digits and reports input through OnPasswordChangedListener.
 * A length filter caps the text at six digits, and a text watcher forwards each change. onDraw
 * fills one box with a dot for each character typed.
 */
package com.dallatia.camviewplus.customwidget.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A row of six password boxes over a numeric input: a dot shows in each filled box. Reports every
 * change, and the whole password once all boxes are filled.
 */
public class GridPasswordView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordChangedListener mListener;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter keeps the length at six or less, so the finish check can test for exactly
        // six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        mPaint.setColor(0xFF333333);
        mPaint.setStrokeWidth(2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                String password = s.toString();
                mListener.onTextChanged(password);
                // Fires again each time the text is back at six, for example after deleting one
                // digit and retyping it; onTextChanged always comes first.
                if (password.length() == LENGTH) {
                    mListener.onInputFinish(password);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public void setPassword(String password) {
        // Goes through setText, so the watcher reports it like typed input.
        setText(password);
    }

    /** Takes the focus and opens the soft keyboard on this grid. */
    public void forceInputViewGetFocus() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Does not call super, so the EditText's own text and cursor are not drawn. Width 600 and
        // height 100 give a box width of 100. Box 0 spans 2 to 98 across, inset 2 px so
        // neighbouring strokes stay apart. Its dot sits at (50, 50) with radius 100 / 6, about
        // 16.7.
        float w = getWidth() / (float) LENGTH;
        float h = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            // The style is reset on each turn because the previous dot switched it to fill.
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(i * w + 2, 2, (i + 1) * w - 2, h - 2, mPaint);
            if (i < length()) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(i * w + w / 2, h / 2, Math.min(w, h) / 6, mPaint);
            }
        }
    }
}
