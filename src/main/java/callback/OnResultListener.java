package callback;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Outcome of a permission request.
 */
public interface OnResultListener {
    void onResult(boolean allGranted, @NonNull List<String> granted, @NonNull List<String> denied);
}
