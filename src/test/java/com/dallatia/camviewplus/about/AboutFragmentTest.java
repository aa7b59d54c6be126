/*
 * Tests the About screen, hosted in a bare FragmentActivity: the version text, the row count, and
 * that the log, privacy and feedback rows start activities which show today's log file, load the
 * policy page, and mail a zip of the logs. clickRow finds a row by its string resource and returns
 * the next activity the host was asked to start. Each test then builds that activity with
 * Robolectric to check the screen it leads to. The feedback test swaps RxJava's I/O scheduler for
 * a trampoline so the zipping runs on the calling thread, and tearDown resets the plugins.
 */
package com.dallatia.camviewplus.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.utils.AppFileUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private FragmentActivity mActivity;

    @Before
    public void setUp() {
        // commitNow adds the fragment synchronously, so its views exist before any test looks them
        // up.
        mActivity = Robolectric.setupActivity(FragmentActivity.class);
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AboutFragment.newInstance()).commitNow();
    }

    @After
    public void tearDown() {
        // Undoes scheduler overrides so they do not leak into other tests run in the same JVM.
        RxJavaPlugins.reset();
    }

    /** Clicks the row showing the text and returns the activity it starts. */
    private Intent clickRow(int text) {
        LinearLayout items = mActivity.findViewById(R.id.ll_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child of ll_items is cast to TextView, so a row of another view type would
            // throw ClassCastException.
            TextView row = (TextView) items.getChildAt(i);
            // Clicks every row whose text matches; if none matches, the next started activity is
            // null and the caller fails on it.
            if (row.getText().toString().equals(mActivity.getString(text))) {
                row.performClick();
            }
        }
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void listsItsRowsWithTheAppVersion() {
        assertEquals("TaiwanBoss 5.0.2(build002)", ((TextView) mActivity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(7, ((LinearLayout) mActivity.findViewById(R.id.ll_items)).getChildCount());
        Intent logs = clickRow(R.string.ABOUT_LOG);
        assertEquals(LogManagerActivity.class.getName(), logs.getComponent().getClassName());
        TextView files = Robolectric.buildActivity(LogManagerActivity.class, logs).setup().get().findViewById(R.id.tv_log_files);
        // The log list must start with today's file name; passing the actual text as the message
        // shows it on failure.
        assertTrue(files.getText().toString(), files.getText().toString().startsWith(todaysLog()));
    }

    // the app's own log file of the day
    private static String todaysLog() {
        // Uses Locale.US with yyyyMMdd so the eight date digits do not depend on the device
        // locale; the result is the app name, an underscore, the date and ".log".
        return AppUtils.getAppName() + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
    }

    @Test
    public void privacyRowOpensTheConfiguredPolicyPage() {
        Intent intent = clickRow(R.string.ABOUT_PRIVACY_TITLE);
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_privacy);
        assertEquals("https://reseller-support.example/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        // The agree bar is expected to stay hidden when the page is opened from About.
        assertEquals(View.GONE, page.findViewById(R.id.layout_agree).getVisibility());
    }

    @Test
    public void feedbackMailsTheZippedLogsToTheProductAddress() throws Exception {
        Intent intent = clickRow(R.string.ABOUT_FEEDBACK);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Set after the activity is built and before the click, so the send button's I/O work runs
        // inline when the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@reseller-support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is looked up by its last path segment in the app's zip directory, where
        // the zip is expected to be.
        File zip = new File(AppFileUtils.zipDirPath, attachment.getLastPathSegment());
        try (ZipFile entries = new ZipFile(zip)) {
            // Entries are matched by name suffix, so a log stored under a folder inside the zip
            // still counts.
            assertTrue(entries.stream().anyMatch(entry -> entry.getName().endsWith(todaysLog())));
        }
    }
}
