/*
 * Shows a single switch that turns crash reporting on or off through BuglyUtils.enableBugly. Each
 * onResume reads the switch state from the "enableBugly" preference into isAgreeUserPlan. Turning
 * the switch off, or on when no privacy policy URL is configured, applies at once; turning it on
 * with a policy URL opens PrivacyPolicyActivity for a result, and onActivityResult applies the
 * user's answer.
 */
package com.dallatia.camviewplus.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.customwidget.SwitchCompat;
import com.dallatia.camviewplus.utils.BuglyUtils;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

import statusbar.StatusBarHelper;

public class UserPlanActivity extends BaseActivity {

    /**
     * Marked NonNull because onActivityResult and initUserPlanSwitch use it with no null check.
     */
    @BindView(R.id.switch_user_plan)
    @NonNull
    SwitchCompat userPlanSwitch;
    @BindView(R.id.tv_title)
    @Nullable
    TextView titleBarTv;
    @BindView(R.id.iv_title_menu)
    @Nullable
    ImageView titleMenuImg;

    /**
     * A copy of the preference that is refreshed on each resume and flipped by the click listener.
     */
    private boolean isAgreeUserPlan;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_plan;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the privacy policy screen reports agreement as RESULT_OK and refusal as RESULT_CANCELED
        boolean agreeUserPlan;
        if (resultCode == RESULT_CANCELED) {
            agreeUserPlan = false;
        } else if (resultCode == RESULT_OK) {
            agreeUserPlan = true;
        } else {
            return;
        }

        BuglyUtils.enableBugly(this, agreeUserPlan);
        userPlanSwitch.setChecked(agreeUserPlan);
    }

    @OnClick({R.id.iv_title_menu})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_menu) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarHelper.setDrawable(this, getResources().getDrawable(R.drawable.shape_toolbar_bg, getTheme()));
        changeToolbar(getString(R.string.ABOUT_USER_PLAN), R.drawable.ic_back);
        initBadge(this, titleMenuImg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUserPlanSwitch();
    }

    private void changeToolbar(String title, int resourceId) {
        titleBarTv.setText(title);
        // A positive drawable id shows the icon, while 0 hides the title bar button.
        if (resourceId > 0) {
            titleMenuImg.setImageDrawable(getResources().getDrawable(resourceId, getTheme()));
            titleMenuImg.setVisibility(View.VISIBLE);
        } else {
            titleMenuImg.setVisibility(View.GONE);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.switch_user_plan) {
                if (isAgreeUserPlan) {
                    isAgreeUserPlan = false;
                    BuglyUtils.enableBugly(UserPlanActivity.this, isAgreeUserPlan);
                } else {
                    // With no policy to agree to, reporting is enabled without opening the policy
                    // screen.
                    if (TextUtils.isEmpty(ProductConfigRegistry.productConfig.getPrivacyPolicyUrl())) {
                        isAgreeUserPlan = true;
                        BuglyUtils.enableBugly(UserPlanActivity.this, true);
                    } else {
                        Intent intent = new Intent(UserPlanActivity.this, PrivacyPolicyActivity.class);
                        intent.putExtra("isShowAgreeLayout", true);
                        intent.putExtra("isFromUserPlanActivity", true);
                        // onActivityResult does not check request code 0; it looks only at the
                        // result code.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        }
    };

    private void initUserPlanSwitch() {
        // Defaults to false, so reporting stays off until the user agrees.
        isAgreeUserPlan = PreferenceUtils.getBoolean(this, "enableBugly", false);
        userPlanSwitch.setChecked(isAgreeUserPlan);
        // Runs on every resume; setOnClickListener replaces the previous listener, so the switch
        // holds one listener.
        userPlanSwitch.setOnClickListener(onClickListener);
    }
}
