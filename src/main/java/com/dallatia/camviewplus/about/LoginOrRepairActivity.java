package com.dallatia.camviewplus.about;

import android.os.Bundle;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;

/** The warranty entry; the account and repair service behind it is not part of this app. */
public class LoginOrRepairActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.about_title_bar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.ids_warranty);
    }
}
