/*
 * Shows one text block listing each file in the log folder, then the crash folder, as its name and
 * size.
 */
package com.dallatia.camviewplus.about;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.utils.AppFileUtils;

import java.io.File;

/** Lists the app's log and crash files with their sizes. */
public class LogManagerActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_log_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.ABOUT_LOG);
        StringBuilder text = new StringBuilder();
        // Log files come before crash files; the list is built once in onCreate, so files written
        // later appear only when the screen is opened again.
        for (String dir : new String[]{AppFileUtils.logDirPath, AppFileUtils.crashDirPath}) {
            for (File file : FileUtils.listFilesInDir(dir)) {
                text.append(file.getName()).append("  ").append(AppFileUtils.byteToString(file.length())).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_log_files)).setText(text);
    }
}
