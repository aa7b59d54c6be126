/*
 * Fills the share screen once from ShareAppViewModel: title, info text and QR bitmap, with long
 * presses on the image handed to the view model.
 */
package com.dallatia.camviewplus.about;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;

/** Shows the QR code of the app's store page; a long press shares it (ShareAppViewModel). */
public class ShowQRActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_show_qr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.ABOUT_SHARP_APP);
        // The values are read once, not observed, so later changes in the view model do not reach
        // the views.
        ShareAppViewModel viewModel = new ShareAppViewModel(this);
        ((TextView) findViewById(R.id.tv_share_title)).setText(viewModel.titleText.get());
        ((TextView) findViewById(R.id.tv_share_info)).setText(viewModel.infoText.get());
        ImageView qrImage = findViewById(R.id.iv_qr_code);
        qrImage.setImageBitmap(viewModel.qrImage.get());
        // The view model's return value tells Android whether the long press was consumed.
        qrImage.setOnLongClickListener(viewModel::onQrCodeLongClicked);
    }
}
