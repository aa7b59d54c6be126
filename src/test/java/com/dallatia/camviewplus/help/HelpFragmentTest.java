/*
 * Hosts the help fragment in a plain FragmentActivity, taps one of its six topics, and follows the
 * launched intent into HelpActivity. There it checks the help text and the single picture shown
 * for the playback topic. It also checks the picture's lifecycle: stopping the activity recycles
 * the decoded bitmap, and restarting puts a new, unrecycled one into the adapter.
 */
package com.dallatia.camviewplus.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.adapter.HelpViewRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    @Test
    public void listsTheTopicsAndOpensOne() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its topic list can be found on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HelpFragment.newInstance()).commitNow();
        LinearLayout topics = host.findViewById(R.id.ll_items);
        assertEquals(6, topics.getChildCount());
        // Child 1 of the topic list is the playback topic, so the started screen must show the
        // HELP_PLAYBACK text.
        topics.getChildAt(1).performClick();

        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class, intent).setup();
        HelpActivity help = controller.get();
        assertEquals(host.getString(R.string.HELP_PLAYBACK), ((TextView) help.findViewById(R.id.tv_show_help)).getText().toString());
        RecyclerView pictures = help.findViewById(R.id.rv_imageview_wall);
        // The first bitmap is kept here because after the restart the adapter's list holds a
        // different object; only this reference shows that the old one was recycled.
        Bitmap picture = ((HelpViewRecyclerAdapter) pictures.getAdapter()).getData().get(0);
        assertEquals(1, pictures.getAdapter().getItemCount());

        // hidden, the pictures are freed; shown again, fresh ones are decoded
        controller.pause().stop();
        assertTrue(picture.isRecycled());
        controller.restart().resume();
        assertTrue(!((HelpViewRecyclerAdapter) pictures.getAdapter()).getData().get(0).isRecycled());
    }
}
