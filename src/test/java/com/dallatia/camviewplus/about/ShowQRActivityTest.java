/*
 * Checks that ShowQRActivity shows a QR code that decodes to the app's store link, with the
 * launcher icon drawn at its centre, and that a long press shares a saved image of it. Native
 * graphics mode is needed so the bitmap holds real pixels that ZXing can read.
 */
package com.dallatia.camviewplus.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowQRActivityTest {

    @Test
    public void longPressSharesTheStoreLinkWithTheIcon() throws Exception {
        ShowQRActivity activity = Robolectric.setupActivity(ShowQRActivity.class);
        ImageView qrImage = activity.findViewById(R.id.iv_qr_code);
        Bitmap qr = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, with the stride equal to the width, into the array
        // form that RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("https://play.google.com/store/apps/details?id=com.client.taiwanboss", new QRCodeReader().decode(binary).getText());
        // the launcher icon (blue) sits in the middle
        int middle = qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2);
        // Blue above 200 with red below 60 rules out both the black and the white modules at the
        // centre.
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);

        qrImage.performLongClick();
        // The long press starts a chooser, and the share intent itself is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("shareapp.jpeg", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // The shared file must exist in the share directory and must not be empty.
        assertTrue(new File(AppFileUtils.shareDirPath, "shareapp.jpeg").length() > 0);
    }
}
