package com.dallatia.camviewplus.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseFragment extends Fragment {

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /** Whether the host is locked to portrait while this fragment is resumed. */
    protected boolean requestPortrait() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestPortrait() && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void initBadge(Activity activity, ImageView menuIcon) {
        BaseActivity.initBadge(activity, menuIcon);
    }

    /** The view model shared by all fragments of the host activity. */
    protected <T extends ViewModel> T getActivityViewModel(Class<T> modelClass) {
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }
}
