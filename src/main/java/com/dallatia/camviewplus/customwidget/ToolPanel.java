package com.dallatia.camviewplus.customwidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;

import com.dallatia.camviewplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tool panel over the video (PTZ, talk, fish-eye...): a dark, scrolling list of rows built in
 * code. It follows its view model's observables while it is attached to a window.
 */
public class ToolPanel extends ScrollView {
    private final LinearLayout mContent;
    private final List<Observable> mObservables = new ArrayList<>();
    private final Observable.OnPropertyChangedCallback mCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            post(ToolPanel.this::refresh);
        }
    };

    public ToolPanel(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.livetools_panel_bg));
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        addView(mContent);
    }

    /** Adds a line to the panel. */
    protected <T extends View> T addLine(T view) {
        mContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Adds a row of equal buttons; each click gets the index of its text. */
    protected LinearLayout addRow(OnIndexClick onClick, int... texts) {
        LinearLayout row = addLine(new LinearLayout(getContext()));
        for (int i = 0; i < texts.length; i++) {
            int index = i;
            addButton(row, getContext().getString(texts[i]), v -> onClick.onClick(index));
        }
        return row;
    }

    protected static Button addButton(ViewGroup row, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(row.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Calls refresh whenever one of these changes, while attached. */
    protected void follow(Observable... observables) {
        for (Observable observable : observables) {
            mObservables.add(observable);
        }
    }

    /** Brings the views in line with the view model. */
    protected void refresh() {
    }

    protected static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A chosen option stands out; the others are dimmed. */
    protected static void select(ViewGroup row, int index) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (Observable observable : mObservables) {
            observable.addOnPropertyChangedCallback(mCallback);
        }
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        for (Observable observable : mObservables) {
            observable.removeOnPropertyChangedCallback(mCallback);
        }
        super.onDetachedFromWindow();
    }

    public interface OnIndexClick {
        void onClick(int index);
    }
}
