package com.dallatia.camviewplus.customwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.R;

/** Base of the live screen's choice panels: a title over a row of buttons. */
public class LivePanelView extends LinearLayout {
    protected final LinearLayout mButtons;

    public LivePanelView(Context context, int titleRes) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.live_menu_bg);
        TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.live_panel_button, this, false);
        title.setText(titleRes);
        title.setBackground(null);
        addView(title);
        mButtons = new LinearLayout(context);
        mButtons.setOrientation(VERTICAL);
        addView(mButtons);
    }

    /** Adds a button with text; returns it. */
    protected TextView addButton(CharSequence text, Runnable onClick) {
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.live_panel_button, mButtons, false);
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        mButtons.addView(button);
        return button;
    }

    /** Marks the button at index as chosen, the others not; -1 marks none. */
    protected void setChecked(int index) {
        for (int i = 0; i < mButtons.getChildCount(); i++) {
            mButtons.getChildAt(i).setSelected(i == index);
        }
    }
}
