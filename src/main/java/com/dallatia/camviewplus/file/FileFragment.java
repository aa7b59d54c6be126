/*
 * Builds the File screen in code. onCreateView gathers the regular files of the snapshot and
 * record directories into mFiles, sorts them newest first, and lists their names under the title
 * bar, with a text view shown when the list is empty. A tap looks the file up in mFiles by the
 * row's position, and open hands it to a viewer app through a content URI. mFiles and the
 * adapter's name list share one order, so a row's index is its file's index.
 */
package com.dallatia.camviewplus.file;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.ContentUriResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The side menu's File screen: the saved snapshots and recordings, newest first; a tap opens one. */
public class FileFragment extends BaseFragment {
    private final List<File> mFiles = new ArrayList<>();

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared because onCreateView can run again on the same fragment. Without it the files
        // would be listed twice and row positions would no longer match.
        mFiles.clear();
        for (File dir : new File[]{AppFileUtils.getSnapshotDir(), AppFileUtils.getRecordDir()}) {
            // listFiles gives null when the directory is missing or can't be read; the check below
            // skips such a directory.
            File[] files = dir.listFiles(File::isFile);
            if (files != null) {
                Collections.addAll(mFiles, files);
            }
        }
        // b is compared before a so the larger lastModified comes first. For example, times 100
        // and 200 sort as 200, then 100.
        Collections.sort(mFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.getName());
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(R.layout.about_title_bar, root);
        AboutFragment.initTitleBar(this, root, R.string.MENU_FILE);
        ListView list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.FILE_EMPTY);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        // position indexes mFiles directly. This holds because names was built from mFiles in the
        // same order.
        list.setOnItemClickListener((parent, view, position, id) -> open(mFiles.get(position)));
        return root;
    }

    private void open(File file) {
        // A file whose parent is the record directory is typed as video, and any other file as
        // image. The read-permission flag lets the viewer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(ContentUriResolver.getShareFileUri(requireContext(), file), AppFileUtils.getRecordDir().equals(file.getParentFile()) ? "video/*" : "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles ACTION_VIEW for that URI and type.
            ToastUtils.showShort(R.string.FILE_NO_VIEWER);
        }
    }
}
