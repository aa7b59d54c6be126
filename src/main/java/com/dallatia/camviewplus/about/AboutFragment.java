/*
 * Builds the About screen by hand: the version text, then one clickable row per entry the product
 * config allows, each click sent to AboutViewModel with the row's string id. The title bar and row
 * helpers are public and static so any menu screen can use them.
 */
package com.dallatia.camviewplus.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.utils.configapp.BaseProductConfig;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

/**
 * The "About" menu entry: the app's version and the rows AboutViewModel acts on.
 */
public class AboutFragment extends BaseFragment {

    /**
     * Row order on screen follows this array; the entries double as the ids passed to
     * onAboutItemClick.
     */
    private static final int[] ITEMS = {R.string.ABOUT_PRIVACY_TITLE, R.string.ABOUT_USER_PLAN, R.string.ABOUT_FEEDBACK,
            R.string.ABOUT_SHARP_APP, R.string.ABOUT_RATE_APP, R.string.ABOUT_LOG, R.string.ids_warranty};

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        initTitleBar(this, view, R.string.MENU_ABOUT);
        // A new view model per view; the version text is read once here, not observed, so it shows
        // the value at creation.
        AboutViewModel viewModel = new AboutViewModel(requireActivity());
        ((TextView) view.findViewById(R.id.tv_version)).setText(viewModel.versionText.get());
        BaseProductConfig config = ProductConfigRegistry.productConfig;
        LinearLayout list = view.findViewById(R.id.ll_items);
        // Three rows depend on the product config: user plan, share app and rate app; the rest
        // always show.
        for (int item : ITEMS) {
            // rows the product turns off are left out
            if (item == R.string.ABOUT_USER_PLAN && !config.isShowUserPlan() || item == R.string.ABOUT_SHARP_APP && !config.enableShareApp()
                    || item == R.string.ABOUT_RATE_APP && !config.enableEvaluateAppScore()) {
                continue;
            }
            addRow(list, getString(item), v -> viewModel.onAboutItemClick(item));
        }
        return view;
    }

    /** Title bar of a main-menu screen: its back icon returns to Live, where the menu is (this app has no drawer). */
    public static void initTitleBar(Fragment fragment, View view, int titleRes) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(titleRes);
        ImageView menu = view.findViewById(R.id.iv_title_menu);
        // Goes back rather than opening a menu, so the screen has to sit above Live on the back
        // stack.
        menu.setOnClickListener(v -> fragment.requireActivity().onBackPressed());
        BaseActivity.initBadge(fragment.requireActivity(), menu);
    }

    public static void addRow(LinearLayout list, CharSequence text, View.OnClickListener listener) {
        // Inflated with attachToRoot false so the row itself, not the list, is returned for the
        // cast while still getting the list's layout params; addView then attaches it.
        TextView row = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.item_menu_row, list, false);
        row.setText(text);
        row.setOnClickListener(listener);
        list.addView(row);
    }
}
