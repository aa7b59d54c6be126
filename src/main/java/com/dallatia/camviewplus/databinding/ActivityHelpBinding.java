/*
 * Binds the help screen's layout: the constructor finds the title menu icon and the text view, and
 * setHelpitemmodel copies the model's page string into that text.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.help.HelpItemModel;

/** Binding of layout/activity_help: the title shows the help model's page name. */
public class ActivityHelpBinding extends ViewDataBinding {

    public final ImageView ivTitleMenu;
    public final TextView tvShowHelp;

    public ActivityHelpBinding(View root) {
        super(root);
        ivTitleMenu = root.findViewById(R.id.iv_title_menu);
        tvShowHelp = root.findViewById(R.id.tv_show_help);
    }

    /**
     * Sets the text once per call and does not observe the model, so a later change to
     * webPageString shows only after another call; the model must not be null.
     */
    public void setHelpitemmodel(HelpItemModel helpitemmodel) {
        tvShowHelp.setText(helpitemmodel.webPageString);
    }
}
