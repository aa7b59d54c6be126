/*
 * Builds the PTZ panel in code as stacked lines of a ToolPanel: a 3x3 direction pad, hold-to-move
 * lens rows, auto focus and cruise, a speed bar, and a preset list with entry fields. Every press
 * becomes a call on PtzToolViewModel, which sends the command to the device; the panel itself
 * keeps only the map of known presets. refresh reads the view model's flags and control mode to
 * show or hide each part, and rewrites the preset text from the map.
 */
package com.dallatia.camviewplus.customwidget.ptz;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.ToolPanel;
import com.dallatia.network.dallatia.bean.PtzNewBallHeadCameraGetParameterResponseBean;
import com.dallatia.network.dallatia.util.GsonHelper;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The PTZ panel: direction keys, zoom/focus/iris, auto focus, cruise, speed and presets. */
public class PtzToolView extends ToolPanel {
    /**
     * Matched by index with ARROWS and mDirectionShown: a 3x3 pad read row by row, so index 4 is
     * the centre key.
     */
    private static final String[] DIRECTIONS = {"UpLeft", "Up", "UpRight", "Left", "CircleCenter", "Right", "DownLeft", "Down", "DownRight"};
    private static final String ARROWS = "↖↑↗←○→↙↓↘";
    private final PtzToolViewModel mViewModel;
    private final ObservableBoolean[] mDirectionShown;
    private final View[] mDirectionKeys = new View[9];
    private final LinearLayout[] mDirectionRows = new LinearLayout[3];
    private final View mZoomRow;
    private final View mFocusRow;
    private final View mIrisRow;
    private final Button mAutoFocus;
    private final Button mCruise;
    private final SeekBar mSpeed;
    private final View mPresetRow;
    private final TextView mPresetText;
    /** Saved presets: number to name ("" without one). */
    private final Map<Integer, String> mPresets = new TreeMap<>();

    public PtzToolView(Context context, PtzToolViewModel viewModel, List<Integer> presetPoint,
                       List<PtzNewBallHeadCameraGetParameterResponseBean.PresetPointObj> presetPointObjs) {
        super(context);
        mViewModel = viewModel;
        PtzToolViewModel vm = viewModel;
        // The centre key has no direction flag of its own; it shows whenever PTZ control is
        // supported.
        mDirectionShown = new ObservableBoolean[]{vm.isPtzControlUpLeft, vm.isPtzControlUp, vm.isPtzControlUpRight,
                vm.isPtzControlLeft, vm.isSupportPtzControl, vm.isPtzControlRight, vm.isPtzControlDownLeft,
                vm.isPtzControlDown, vm.isPtzControlDownRight};
        // Starts a new row at every third key and puts key i in row i / 3; for example, i = 5 goes
        // in row 1 with label "→" and command "Right".
        for (int i = 0; i < 9; i++) {
            if (i % 3 == 0) {
                mDirectionRows[i / 3] = addLine(new LinearLayout(context));
            }
            mDirectionKeys[i] = holdKey(mDirectionRows[i / 3], ARROWS.substring(i, i + 1), DIRECTIONS[i]);
        }
        mZoomRow = adjustRow(R.string.PTZ_ZOOM_OUT, "ZoomOut", R.string.PTZ_ZOOM_IN, "ZoomIn");
        mFocusRow = adjustRow(R.string.PTZ_FOCUS_NEAR, "FocusNear", R.string.PTZ_FOCUS_FAR, "FocusFar");
        mIrisRow = adjustRow(R.string.PTZ_IRIS_CLOSE, "IrisClose", R.string.PTZ_IRIS_OPEN, "IrisOpen");
        // The row callback's index picks the action: 0 is auto focus and anything else is cruise.
        LinearLayout row = addRow(i -> {
            if (i == 0) {
                vm.autoFocus();
            } else {
                vm.cruise();
            }
        }, R.string.PTZ_AUTO_FOCUS, R.string.PTZ_CRUISE);
        // The two buttons are kept so refresh can show or hide each one separately.
        mAutoFocus = (Button) row.getChildAt(0);
        mCruise = (Button) row.getChildAt(1);
        mSpeed = addLine(new SeekBar(context));
        mSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user's drag changes the speed, so refresh calling setProgress does not
                // feed back. Progress is counted from the minimum: with a range of 1 to 8,
                // progress 3 sets speed 4.
                if (fromUser) {
                    vm.setSpeed(vm.getSpeedMin() + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Plain preset numbers are first entered with no name.
        if (presetPoint != null) {
            for (Integer number : presetPoint) {
                mPresets.put(number, "");
            }
        }
        // Slot i of the parameter list is preset i + 1, taken only when its "add" flag is true.
        // Its name then overwrites any empty entry from presetPoint. Each slot is read through a
        // Gson tree, so fields are found by their JSON names.
        for (int i = 0; presetPointObjs != null && i < presetPointObjs.size(); i++) {
            JsonObject slot = GsonHelper.getGson().toJsonTree(presetPointObjs.get(i)).getAsJsonObject();
            if (slot.has("add") && slot.get("add").getAsBoolean()) {
                mPresets.put(i + 1, slot.has("name") ? slot.get("name").getAsString() : "");
            }
        }
        mPresetText = addLine(new TextView(context));
        mPresetText.setTextColor(Color.WHITE);
        LinearLayout presetRow = addLine(new LinearLayout(context));
        mPresetRow = presetRow;
        // Limited to three digits of numeric input, so Integer.parseInt below stays well within
        // int range.
        EditText number = field(presetRow, R.string.PTZ_PRESET_NUMBER, 3);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditText name = field(presetRow, R.string.PTZ_PRESET_NAME, vm.getPresetPointNameMaxLength());
        addButton(presetRow, context.getString(R.string.PTZ_PRESET_CALL), v -> {
            // An empty number field does nothing.
            if (!TextUtils.isEmpty(number.getText())) {
                vm.callPreset(Integer.parseInt(number.getText().toString()));
            }
        });
        addButton(presetRow, context.getString(R.string.PTZ_PRESET_SET), v -> {
            String text = name.getText().toString();
            // The local map changes only when setPreset accepts the name length. It does not wait
            // for the device's reply, so a failed send still shows the preset.
            if (!TextUtils.isEmpty(number.getText()) && vm.setPreset(Integer.parseInt(number.getText().toString()), text)) {
                mPresets.put(Integer.parseInt(number.getText().toString()), text);
                refresh();
            }
        });
        // Close posts event type 2, which asks the live screen to shut the panel.
        addRow(i -> EventBus.getDefault().post(new LivePtzViewEvent(2)), R.string.IDS_CLOSE);
        // These observables are the ones refresh reads.
        follow(mDirectionShown);
        follow(vm.isShowPtzControlView, vm.isShowZoomView, vm.isShowFocusView, vm.isShowIrisView, vm.isShowAutoFocus,
                vm.isShowCruise, vm.isShowSpeedup, vm.controlMode, vm.speed, vm.isCruising);
    }

    /** A key that moves while held. */
    private View holdKey(ViewGroup row, CharSequence text, String cmd) {
        Button key = addButton(row, text, null);
        // Press starts the move and release or cancel stops it. Returning false lets the button
        // still handle the touch itself, such as showing its pressed state.
        key.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mViewModel.control(cmd, true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mViewModel.control(cmd, false);
            }
            return false;
        });
        return key;
    }

    private View adjustRow(int minusText, String minusCmd, int plusText, String plusCmd) {
        LinearLayout row = addLine(new LinearLayout(getContext()));
        holdKey(row, getContext().getString(minusText), minusCmd);
        holdKey(row, getContext().getString(plusText), plusCmd);
        return row;
    }

    private static EditText field(ViewGroup row, int hint, int maxLength) {
        EditText field = new EditText(row.getContext());
        field.setHint(hint);
        field.setTextColor(Color.WHITE);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Width 0 with weight 1 splits the row's free width among the fields.
        row.addView(field, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return field;
    }

    @Override
    protected void refresh() {
        PtzToolViewModel vm = mViewModel;
        int mode = vm.controlMode.get();
        for (int i = 0; i < 9; i++) {
            // INVISIBLE rather than GONE keeps the empty cell, so the pad stays a 3x3 grid when
            // some directions are missing.
            mDirectionKeys[i].setVisibility(mDirectionShown[i].get() ? VISIBLE : INVISIBLE);
            // The direction pad hides in mode 2 (lens adjust only) or when PTZ control is not
            // offered.
            show(mDirectionRows[i / 3], mode != 2 && vm.isShowPtzControlView.get());
        }
        // Lens rows, auto focus and cruise hide in mode 1 (direction only).
        show(mZoomRow, mode != 1 && vm.isShowZoomView.get());
        show(mFocusRow, mode != 1 && vm.isShowFocusView.get());
        show(mIrisRow, mode != 1 && vm.isShowIrisView.get());
        show(mAutoFocus, mode != 1 && vm.isShowAutoFocus.get());
        show(mCruise, mode != 1 && vm.isShowCruise.get());
        // Cruise shows at full opacity only while cruising, and half-transparent otherwise.
        mCruise.setAlpha(vm.isCruising.get() ? 1f : 0.5f);
        show(mSpeed, vm.isShowSpeedup.get());
        // The bar runs from 0 to max - min and is offset by min. For a range of 2 to 10, max is 8
        // and speed 5 shows progress 3.
        mSpeed.setMax(vm.getSpeedMax() - vm.getSpeedMin());
        mSpeed.setProgress(vm.speed.get() - vm.getSpeedMin());
        // Preset controls appear only in mode 0.
        show(mPresetRow, mode == 0);
        show(mPresetText, mode == 0);
        StringBuilder presets = new StringBuilder(getContext().getString(R.string.PTZ_PRESETS));
        // The TreeMap gives ascending numbers. For example, {1 with no name, 3 named Gate} appends
        // " 1; 3 Gate;" after the label.
        for (Map.Entry<Integer, String> preset : mPresets.entrySet()) {
            presets.append(' ').append(preset.getKey()).append(preset.getValue().isEmpty() ? "" : " " + preset.getValue()).append(';');
        }
        mPresetText.setText(presets);
    }
}
