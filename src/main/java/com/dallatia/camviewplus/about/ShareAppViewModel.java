/*
 * Builds a square QR code that encodes the app's store listing link and publishes the title, the
 * info text and the bitmap through observable fields for data binding. The constructor does all of
 * this once through initData, which sizes the code from the screen, reads the device year class
 * and renders the launcher icon before calling QrCodeUtils. A long press on the code saves the
 * bitmap as a JPEG in the share folder and offers it through a share chooser.
 */
package com.dallatia.camviewplus.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PathUtils;
import com.facebook.device.yearclass.YearClass;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.ContentUriResolver;
import com.dallatia.camviewplus.utils.QrCodeUtils;

import java.io.File;

public class ShareAppViewModel {

    public final ObservableField<String> titleText = new ObservableField<>("");
    public final ObservableField<String> infoText = new ObservableField<>("");
    public final ObservableField<Bitmap> qrImage = new ObservableField<>();
    private int qrSize;
    private int qrWidth;
    private Bitmap qrBitmap;
    private String shareUrl;
    private int deviceYearClass;
    private Context context;
    private Bitmap launcherBitmap;

    public ShareAppViewModel(Context context) {
        this.context = context;
        initData();
    }

    private void initData() {
        titleText.set(String.format("%s %s(%s)", context.getResources().getString(R.string.app_name), "5.0.2", "build002"));
        infoText.set(context.getResources().getString(R.string.ABOUT_SHARP_INFORMATION));
        shareUrl = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName();
        // Example: on a 1080x2340 screen the width gives 540 and the height gives 1170, so both
        // sides use 540.
        qrWidth = ScreenUtils.getScreenWidth() / 2;
        qrSize = ScreenUtils.getScreenHeight() / 2;
        // both sides take the smaller half of the screen so the QR code is square
        if (qrWidth < qrSize) {
            qrSize = qrWidth;
        } else {
            qrWidth = qrSize;
        }
        // The device year class is passed to the QR generator with the other settings.
        deviceYearClass = YearClass.get(context);
        launcherBitmap = getLauncherBitmap(context);
        generateQrCodeForSharingApp();
    }

    private Bitmap getLauncherBitmap(Context context) {
        Bitmap bitmap;
        // Above Lollipop the drawable is drawn onto a canvas at its own size, which also covers
        // non-bitmap drawables such as vectors that BitmapFactory cannot decode; older versions
        // decode the resource directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(R.mipmap.ic_launcher);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return bitmap;
    }

    private void generateQrCodeForSharingApp() {
        qrBitmap = QrCodeUtils.createQRCodeBitmap(shareUrl, qrWidth, qrSize, null, null, null,
                Color.BLACK, Color.WHITE, deviceYearClass, launcherBitmap, 0.15f);
        qrImage.set(qrBitmap);
    }

    public boolean onQrCodeLongClicked(View view) {
        shareQrPic();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void shareQrPic() {
        // A null external cache path is treated as storage being unavailable: a toast is shown and
        // nothing is shared.
        if (PathUtils.getExternalAppCachePath() == null) {
            ToastUtils.showShort(R.string.FILE_SDCARD_ERROR);
            return;
        }

        File file = new File(AppFileUtils.shareDirPath + "shareapp" + ".jpeg");
        // The file name is fixed, so a file saved by an earlier share is sent as it is, without
        // being encoded again.
        if (!FileUtils.isFileExists(file)) {
            ImageUtils.save(qrBitmap, file, Bitmap.CompressFormat.JPEG);
        }
        Uri uri = ContentUriResolver.getShareFileUri(context, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActivityUtils.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.HELP_FILE_FIRST_FOUR)));
    }
}
