package com.dallatia.camviewplus.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalFragmentTest {

    @Test
    public void theHardwareDecodeSwitchSavesItsSetting() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.changeFragmentCallback("local_setting", null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rv_local);
        View decode = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (app.getString(R.string.LOCALSETTING_HARDWARE_DECODE).equals(((TextView) row.findViewById(R.id.tv_local_title)).getText().toString())) {
                decode = row.findViewById(R.id.switch_local);
            }
        }
        assertEquals(View.VISIBLE, decode.getVisibility());
        assertFalse(((Checkable) decode).isChecked());
        decode.performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "configHardwareDecode", false));
        decode.performClick();
        assertFalse(PreferenceUtils.getBoolean(app, "configHardwareDecode", true));
    }
}
