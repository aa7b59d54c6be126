/*
 * Robolectric tests that render single rows of two adapters into real views and check their text,
 * drawables and colours. bind stands in for a RecyclerView by creating a holder under a detached
 * FrameLayout and then binding it at one position. image reads back, through Robolectric's shadow,
 * which drawable resource an ImageView was loaded from. The device-name test checks the label, the
 * type icon and the check-box drawable of a selected and an unselected row. The time-zone test
 * checks that the city and zone texts share one colour, chosen by the row's flag.
 */
package com.module.remotesetting.init.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.client.taiwanboss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import initmodel.DeviceNameItem;
import initmodel.TimeZoneInfo;
import initmodel.TimeZoneItem;

@RunWith(RobolectricTestRunner.class)
public class InitAdaptersTest {
    /**
     * Robolectric.setupActivity takes the activity through its creation lifecycle, so it gives a
     * themed context for inflating rows and resolving colours.
     */
    private final Activity mActivity = Robolectric.setupActivity(Activity.class);

    private <T> BaseViewHolder bind(BaseQuickAdapter<T, BaseViewHolder> adapter, int position) {
        // onCreateViewHolder must come before onBindViewHolder because it records the parent's
        // context, which inflation and convert then use; view type 0 matches these single-layout
        // adapters.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(mActivity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static int image(BaseViewHolder holder, int id) {
        // getCreatedFromResId only matches when the drawable was loaded from a resource id, as
        // setImageResource does; a drawable set another way gives no matching id and the assert
        // fails.
        return shadowOf(((ImageView) holder.getView(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void deviceNameRowsShowLabelIconAndSelection() {
        DeviceNameAdapter adapter = new DeviceNameAdapter(Arrays.asList(
                new DeviceNameItem(R.string.REMOTESETTING_DEVICE_LIVE, R.drawable.ic_back, true),
                new DeviceNameItem(R.string.REMOTESETTING_DEVICE_PIR, R.drawable.ic_menu, false)));
        // Row 0 carries the true flag and row 1 the false one, so between them the selected and
        // unselected check-box drawables are each checked once.
        BaseViewHolder picked = bind(adapter, 0);
        // The expected labels are the default-locale values of the two string resources.
        assertEquals("Live", ((TextView) picked.getView(R.id.tv_name)).getText().toString());
        assertEquals(R.drawable.ic_back, image(picked, R.id.iv_type));
        assertEquals(com.widgets.uikit.R.drawable.ic_checkbox_selected, image(picked, R.id.iv_select));
        BaseViewHolder other = bind(adapter, 1);
        assertEquals("PIR", ((TextView) other.getView(R.id.tv_name)).getText().toString());
        assertEquals(com.widgets.uikit.R.drawable.ic_checkbox_unselected, image(other, R.id.iv_select));
    }

    @Test
    public void timeZoneRowsShowCityAndZoneColouredBySelection() {
        SetTimeZoneAdapter adapter = new SetTimeZoneAdapter(Arrays.asList(
                new TimeZoneItem(new TimeZoneInfo("Taipei", "GMT+08:00"), true),
                new TimeZoneItem(new TimeZoneInfo("London", "GMT+00:00"), false)));
        for (int i = 0; i < 2; i++) {
            BaseViewHolder row = bind(adapter, i);
            TextView city = row.getView(R.id.city_name_tv);
            TextView zone = row.getView(R.id.time_zone_tv);
            assertEquals(i == 0 ? "Taipei" : "London", city.getText().toString());
            assertEquals(i == 0 ? "GMT+08:00" : "GMT+00:00", zone.getText().toString());
            // The selected row 0 expects uikit's textColor and row 1 the app's textDetail, and the
            // loop requires both text views of a row to carry that same colour.
            int colour = ContextCompat.getColor(mActivity, i == 0 ? com.widgets.uikit.R.color.textColor : R.color.textDetail);
            assertEquals(colour, city.getCurrentTextColor());
            assertEquals(colour, zone.getCurrentTextColor());
        }
    }
}
