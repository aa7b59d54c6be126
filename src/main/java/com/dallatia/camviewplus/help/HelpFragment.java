/*
 * Inflates the help layout, sets its title bar and adds one row per TOPICS entry to the ll_items
 * container. A row's click starts HelpActivity with that topic's title text and its index. The
 * order of TOPICS must therefore match the section order HelpActivity uses.
 */
package com.dallatia.camviewplus.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.base.BaseFragment;

/** The "Help" menu entry: the help topics; a topic opens HelpActivity on its section. */
public class HelpFragment extends BaseFragment {

    /** In HelpActivity's section order: 0 live, 1 playback, 2 file manage, 3 device manage, 4 push, 5 AI. */
    private static final int[] TOPICS = {R.string.HELP_LIVE, R.string.HELP_PLAYBACK, R.string.HELP_FILE_MANAGE,
            R.string.HELP_DEVICE_MANAGE, R.string.HELP_PUSH, R.string.HELP_AI};

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        AboutFragment.initTitleBar(this, view, R.string.MENU_HELP);
        LinearLayout list = view.findViewById(R.id.ll_items);
        for (int i = 0; i < TOPICS.length; i++) {
            // A per-iteration copy, since the click lambda needs an effectively final value and
            // the loop variable i is not.
            int pos = i;
            // Resolved when the view is built, so the extra carries the localized title text
            // rather than the resource id.
            String page = getString(TOPICS[i]);
            AboutFragment.addRow(list, page, v -> startActivity(new Intent(getActivity(), HelpActivity.class)
                    .putExtra("showhelppage", page).putExtra("showhelppos", pos)));
        }
        return view;
    }
}
