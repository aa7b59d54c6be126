package com.dallatia.camviewplus.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

/**
 * Shows the product's privacy policy page. With "isShowAgreeLayout" the user agrees (RESULT_OK,
 * "agreePrivacy" kept) or refuses (RESULT_CANCELED; from the main screen this closes the app).
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.ABOUT_PRIVACY_TITLE);
        WebView webView = findViewById(R.id.web_privacy);
        // links open inside the page rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ProductConfigRegistry.productConfig.getPrivacyPolicyUrl());
        boolean showAgree = getIntent().getBooleanExtra("isShowAgreeLayout", false);
        findViewById(R.id.layout_agree).setVisibility(showAgree ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            PreferenceUtils.setBoolean(this, "agreePrivacy", true);
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.btn_refuse).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            if (getIntent().getBooleanExtra("isFromMainActivity", false)) {
                finishAffinity();
            } else {
                finish();
            }
        });
    }
}
