/*
 * Backs the About screen: it fills a version label for data binding, sends each clicked menu row
 * to another screen or to an app store page, and builds a feedback email with the app's logs
 * attached. feedBackApp zips the log and crash folders on an IO thread, then builds the email on
 * the main thread. The progress dialog in progressDialog is shown when the zip job is subscribed
 * and dismissed when it completes or fails. Earlier archives that match the same file filter are
 * deleted before each new zip is written, so the listing after completion picks up this run's
 * archive.
 */
package com.dallatia.camviewplus.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.ProgressDialog;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.utils.AlarmDateUtils;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.AppStoreUtils;
import com.dallatia.camviewplus.utils.ContentUriResolver;
import com.dallatia.camviewplus.utils.DeviceInfoUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AboutViewModel implements AboutItemListener {

    /**
     * The constructor overwrites this start value with the app name, the version and the build in
     * parentheses, e.g. "CamView Plus 5.0.2(build002)".
     */
    public final ObservableField<String> versionText = new ObservableField<>("CamView Plus 1.0.0");
    public final ObservableField<String> statusText = new ObservableField<>();
    private AboutNavigator aboutCallback;
    private Context context;
    /**
     * sendEmail replaces this start array with the addresses from the product config before using
     * it.
     */
    private String[] feedbackEmails;
    private List<String> recipientList;
    /**
     * showCompressDialog creates this lazily, and dismissCompressDialog sets it back to null, so a
     * later zip run builds a new dialog.
     */
    private ProgressDialog progressDialog;
    private static final String platformName = "Android";
    public AlarmInfoRepostiory alarmInfoRepository = AlarmInfoRepostiory.INSTANCE;

    public AboutViewModel(Context context) {
        this.context = context;
        this.feedbackEmails = new String[]{"contact@mail.example"};
        versionText.set(String.format("%s %s(%s)", context.getResources().getString(R.string.app_name), "5.0.2", "build002"));
    }

    @Override
    public void onAboutItemClick(int item) {
        Intent intent = null;
        switch (item) {
            case R.string.ABOUT_FEEDBACK:
                intent = new Intent(context, FeedbackActivity.class);
                break;
            case R.string.ABOUT_SHARP_APP:
                intent = new Intent(context, ShowQRActivity.class);
                break;
            case R.string.ABOUT_LOG:
                intent = new Intent(context, LogManagerActivity.class);
                break;
            case R.string.ABOUT_USER_PLAN:
                ActivityUtils.startActivity(UserPlanActivity.class);
                return;
            case R.string.ABOUT_PRIVACY_TITLE:
                intent = new Intent(context, PrivacyPolicyActivity.class);
                // The policy screen is asked to show its agree layout only when the app runs under
                // this one package name.
                if ("com.client.rxcamview".equals(AppUtils.getAppPackageName())) {
                    intent.putExtra("isShowAgreeLayout", true);
                }
                break;
            case R.string.ABOUT_RATE_APP:
                // Opens the store page for this fixed package id, not for AppUtils' own package
                // name.
                AppStoreUtils.openAppStore(context, "com.client.taiwanboss");
                return;
            case R.string.ids_warranty:
                intent = new Intent(context, LoginOrRepairActivity.class);
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    void feedBackApp() {
        File logFileDir = new File(AppFileUtils.logDirPath);
        File crashFileDir = new File(AppFileUtils.crashDirPath);
        final String zipPath = AppFileUtils.zipDirPath;
        // The name is zipPath + the app name + "_Android_" + the current day with its dashes removed +
        // ".zip".
        final String zipFilePath = zipPath + AppUtils.getAppName() + "_" + platformName + "_" + AlarmDateUtils.getNowDay().replace("-", "") + ".zip";
        // Matches every zip whose name starts with the app name. It is used to clear old archives
        // before zipping, to remove a partial archive after an error, and to find the new archive
        // after success.
        final FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".zip") && file.getName().startsWith(AppUtils.getAppName());
            }
        };
        Observable
                .create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        // Deleting first keeps an archive from an earlier day from being the first
                        // match in the listing done in onComplete.
                        FileUtils.deleteFilesInDirWithFilter(zipPath, filter);
                        // Flushes buffered log output so the latest entries are in the files
                        // before they are zipped.
                        LogUtils.appenderFlush();
                        try {
                            List<File> files = new ArrayList<>();
                            // A folder that does not exist is left out of the archive.
                            if (logFileDir.exists()) {
                                files.add(logFileDir);
                            }
                            if (crashFileDir.exists()) {
                                files.add(crashFileDir);
                            }
                            ZipUtils.zipFiles(files, new File(zipFilePath));
                            // onNext is never emitted, so the observer reacts only to completion
                            // or an error.
                            e.onComplete();
                        } catch (IOException ex) {
                            e.onError(ex);
                            ex.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io()) // 指定subscribe()发生在分线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定Subscriber的回调发生在主线程
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that called feedBackApp, because
                        // observeOn does not move it, so showing the dialog here assumes a
                        // main-thread caller.
                        showCompressDialog();
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Removes any partly written archive so it is not attached by a later run.
                        FileUtils.deleteFilesInDirWithFilter(zipPath, filter);
                        ToastUtils.showShort(R.string.ABOUT_FEEDBACK_COMPRESSED_FAILED);
                        dismissCompressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissCompressDialog();
                        // The first matching file is the one attached to the email.
                        List<File> files = FileUtils.listFilesInDirWithFilter(zipPath, filter);

                        // restricts the chooser to e-mail apps
                        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                        selectorIntent.setData(Uri.parse("mailto:"));

                        // The ACTION_SEND intent carries the subject, text and attachment, while
                        // the mailto selector set below limits which apps can handle it.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);

                        // Recipients come from the product config, not from the feedbackEmails
                        // field.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, ProductConfigRegistry.productConfig.getFeedbackEmail());
                        // The platform and the app name are joined with no separator, e.g. app
                        // name "CamView" gives "AndroidCamView Version: 5.0.2(build002)".
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s%s Version: %s(%s)", platformName, AppUtils.getAppName(), "5.0.2", "build002"));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.ABOUT_FEEDBACK_EXT_ISSUE));
                        emailIntent.setSelector(selectorIntent);
                        if (files != null) {
                            Uri attachmentUri = ContentUriResolver.getShareFileUri(context, files.get(0));
                            emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                        }
                        // Lets the receiving mail app read the content URI of the attachment.
                        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // From Android 11, package visibility rules can make resolveActivity
                        // return null even when a mail app exists, so the intent is started
                        // directly and a missing handler is caught; older versions check first and
                        // do nothing when no app resolves.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try {
                                context.startActivity(emailIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                LogUtils.e("TAG", "no email app to feed back");
                            }
                        } else {
                            if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                                ActivityUtils.startActivity(emailIntent);
                            }
                        }

                    }
                });
    }

    /**
     * Opens a share chooser with the configured addresses and a subject "Android-<model>-<system
     * version>", and an empty body.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        feedbackEmails = ProductConfigRegistry.productConfig.getFeedbackEmail();
        intent.putExtra(Intent.EXTRA_EMAIL, feedbackEmails);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Android-" + DeviceInfoUtils.getSystemModel() + "-" + DeviceInfoUtils.getSystemVersion());
        intent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(intent, this.context.getResources().getString(R.string.ABOUT_QR_PLEASE_SELECT)));
    }

    /**
     * Opens the market details page for appId and, when appPackageName is given, pins the intent
     * to that store package. An empty appId returns without doing anything, and any exception is
     * printed and swallowed.
     */
    private void launchAppDetail(String appId, String appPackageName) {
        try {
            if (TextUtils.isEmpty(appId)) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(appPackageName)) {
                intent.setPackage(appPackageName);
            }

            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCompressDialog() {
        // An existing dialog is reused. It cannot be cancelled, so the user cannot dismiss it
        // while the zip job is running.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissCompressDialog() {
        if (progressDialog == null) {
            return;
        }
        // The reference is cleared only when the dialog was showing; a dialog that was not showing
        // stays cached and is reused.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
