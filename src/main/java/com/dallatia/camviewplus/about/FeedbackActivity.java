package com.dallatia.camviewplus.about;

import android.os.Bundle;
import android.widget.TextView;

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
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ABOUT_FEEDBACK);
        findViewById(R.id.iv_title_menu).setOnClickListener(v -> onBackPressed());
        AboutViewModel viewModel = new AboutViewModel(this);
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> viewModel.feedBackApp());
    }
}
