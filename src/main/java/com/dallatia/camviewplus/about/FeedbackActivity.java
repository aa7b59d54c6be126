package com.dallatia.camviewplus.about;

import android.os.Bundle;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;

/** Feedback: sending zips the app's logs and hands them to an e-mail app (AboutViewModel). */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.ABOUT_FEEDBACK);
        AboutViewModel viewModel = new AboutViewModel(this);
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> viewModel.feedBackApp());
    }
}
