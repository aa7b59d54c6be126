/*
 * Registers a one-shot launcher on the activity's result registry under a unique key and launches
 * the permission request. When the answer comes, it unregisters the launcher and splits the asked
 * permissions into granted and denied for the listener.
 */
package permission;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import callback.OnResultListener;

/**
 * Runtime permissions for a fragment: with(fragment).permissions(...).request(listener). The request
 * goes through the activity's result registry, so it may start at any point of the fragment's life;
 * permissions already granted come back without asking.
 */
public class PermissionHelper implements ActivityResultCallback<Map<String, Boolean>> {
    /**
     * Shared by all helpers so that each registration key is distinct: PermissionHelper#0, then
     * #1, and so on.
     */
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final Fragment mFragment;
    private String[] mPermissions = new String[0];
    private OnResultListener mListener;
    private ActivityResultLauncher<String[]> mLauncher;

    private PermissionHelper(Fragment fragment) {
        mFragment = fragment;
    }

    public static PermissionHelper with(Fragment fragment) {
        return new PermissionHelper(fragment);
    }

    public PermissionHelper permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(OnResultListener listener) {
        mListener = listener;
        mLauncher = mFragment.requireActivity().getActivityResultRegistry().register("PermissionHelper#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), this);
        mLauncher.launch(mPermissions);
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        // Unregistering frees the key; the launcher is single-use, so a second request call
        // registers a new one.
        mLauncher.unregister();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Walks the asked permissions, not the result map, so a permission missing from the result
        // counts as denied, for example when a cancelled request returns an empty map.
        for (String permission : mPermissions) {
            (Boolean.TRUE.equals(result.get(permission)) ? granted : denied).add(permission);
        }
        // With no permissions asked, both lists are empty and the first argument is true.
        mListener.onResult(denied.isEmpty(), granted, denied);
    }
}
