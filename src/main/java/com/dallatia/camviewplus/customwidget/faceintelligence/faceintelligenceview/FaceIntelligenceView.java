/*
 * Panel with two check boxes bound to a FaceIntelligenceViewModel it owns: box 0 is face detection
 * and box 1 is face recognition. A tick goes to setSwitch with the box index, and refresh copies
 * the model's values back into the boxes.
 */
package com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview;

import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.ToolPanel;
import com.dallatia.camviewplus.live.LiveVideoViewViewModel;

/** The face panel: face detection and face recognition of the selected channel. */
public class FaceIntelligenceView extends ToolPanel {
    private final FaceIntelligenceViewModel mViewModel = new FaceIntelligenceViewModel();
    private final CheckBox[] mSwitches = new CheckBox[2];

    public FaceIntelligenceView(Context context) {
        super(context);
        int[] texts = {R.string.IDS_AI_FD, R.string.NOTIFICATIONS_PUSH_FACE};
        for (int i = 0; i < 2; i++) {
            int which = i;
            mSwitches[i] = addLine(new CheckBox(context));
            mSwitches[i].setText(texts[i]);
            mSwitches[i].setTextColor(Color.WHITE);
            // which is a copy of the loop index, so each lambda keeps its own box number.
            mSwitches[i].setOnCheckedChangeListener((button, checked) -> mViewModel.setSwitch(which, checked));
        }
        follow(mViewModel.faceDetect, mViewModel.faceRecognize);
    }

    public FaceIntelligenceViewModel getFaceIntelligenceViewModel() {
        return mViewModel;
    }

    public void attachLoadInterface(LoadInterface loadInterface) {
        mViewModel.setLoadInterface(loadInterface);
    }

    public void attachToLiveVideoView(LiveVideoViewViewModel viewModel) {
        mViewModel.setLiveVideoViewViewModel(viewModel);
    }

    @Override
    protected void refresh() {
        // setChecked here fires the listener, but setSwitch then finds the value unchanged and
        // sends nothing.
        mSwitches[0].setChecked(mViewModel.faceDetect.get());
        mSwitches[1].setChecked(mViewModel.faceRecognize.get());
    }
}
