/*
 * Builds the smart-search chooser dialog. The callback supplies the currently saved type, which
 * decides the pre-checked row. Tapping a row closes the dialog and hands that row's type value
 * back through the callback. TYPES and NAMES are parallel arrays read with the same index.
 */
package com.dallatia.camviewplus.playback;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dallatia.camviewplus.R;

/** The smart search's chooser: one smart record type (a recorder's bit) to search, the last one checked. */
public class IntelligenceTypeHelper {
    // all smart, FD, PDVD, PID, LCD, SOD, CC, CD, QD, LPD, RSD
    private static final int[] TYPES = {128, 8192, 4096, 512, 16, 64, 16384, 8388608, 16777216, 33554432, 67108864};
    /**
     * Must keep the same length and order as TYPES, because the loop sizes by NAMES while the
     * click handler indexes TYPES with the row number.
     */
    private static final int[] NAMES = {R.string.IDS_REC_INTEIL, R.string.IDS_AI_FD, R.string.IDS_PEDESTRIAN_VEHICLE, R.string.IDS_AI_PID,
            R.string.IDS_AI_LCD, R.string.IDS_AI_SOD, R.string.IDS_AI_CC, R.string.IDS_AI_CD, R.string.IDS_AI_QD, R.string.IDS_AI_LPD, R.string.IDS_AI_RSD};
    private final Callback mCallback;

    public interface Callback {
        int queryIntelligenceRecordType();

        void saveIntelligenceRecordType(int type);
    }

    public IntelligenceTypeHelper(Callback callback, boolean isIpc) {
        mCallback = callback;
    }

    public void showIntelligenceListDialog(Activity activity) {
        String[] names = new String[NAMES.length];
        int checked = -1;
        int type = mCallback.queryIntelligenceRecordType();
        for (int i = 0; i < NAMES.length; i++) {
            names[i] = activity.getString(NAMES[i]);
            // If no entry equals the saved type, checked stays -1 and the dialog opens with no row
            // checked.
            checked = TYPES[i] == type ? i : checked;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.IDS_REC_INTEIL).setSingleChoiceItems(names, checked, (dialog, which) -> {
            // Dismissed before saving, so the dialog is gone whatever the callback then does.
            dialog.dismiss();
            mCallback.saveIntelligenceRecordType(TYPES[which]);
        }).show();
    }
}
