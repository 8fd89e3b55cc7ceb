/*
 * Answers a result request from one allowed caller package with content URIs for the wallet's log
 * files. onCreate first checks the caller: the calling package must equal CALLER_PACKAGE, and
 * CallerCheckUtil must approve it on a pool thread within CHECK_TIMEOUT_MS. It then gathers the
 * files in the internal feedbacklogs directory and the external hwWallet/log directory. It turns
 * each one into a FileProvider URI with read permission granted to that package, returns the list
 * under EXTRA_URI_LIST and finishes. A refused caller gets the same RESULT_OK with an empty list.
 */
package com.huawei.wallet.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CallerCheckUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Returns the log file list to the calling app
 */
public class ListFileActionActivity extends Activity {
    public static final String TAG = ListFileActionActivity.class.getSimpleName();

    public static final String CALLER_PACKAGE = "com.huawei.mycenter";

    public static final String LOG_DIR_NAME = "feedbacklogs";

    public static final String FILE_PROVIDER_SUFFIX = ".fileProvider";

    /**
     * Key of the result extra that holds the URI list.
     */
    public static final String EXTRA_URI_LIST = "wallet";

    public static final int CHECK_TIMEOUT_MS = 4000;


    public final void setResultUris(ArrayList<Uri> uriArrayList) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_URI_LIST, uriArrayList);
        setResult(RESULT_OK, intent);
    }

    /**
     * The answer is written into result[0] before countDown, so the thread that returns from await
     * reads the finished value.
     */
    public static void checkCallerInBackground(boolean[] result, String callingPackageName, CountDownLatch countDownLatch) {
        result[0] = CallerCheckUtil.checkByPackageName(callingPackageName);
        countDownLatch.countDown();
    }

    public final boolean checkCaller() {
        LogC.info(TAG, "checkCaller");
        // Android gives a calling package only when the activity was started for a result;
        // otherwise this is null and fails the match below.
        String callingPackageName = getCallingPackage();
        if (!TextUtils.equals(CALLER_PACKAGE, callingPackageName)) {
            LogC.warn(TAG, "checkCaller, callingPackage is not match:" + callingPackageName);
            return false;
        }
        // Check the caller in the background, waiting at most 4s
        final boolean[] result = new boolean[1];
        // The one-element array lets the lambda hand back its boolean, and the latch lets this
        // thread wait for it with a time limit.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadPoolFactory.execute(10010, TAG, "checkCaller", () -> checkCallerInBackground(result, callingPackageName, countDownLatch));
        try {
            // On timeout the method answers false; a check that finishes later only writes into an
            // array nobody reads.
            boolean isTimeout = !countDownLatch.await(CHECK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (isTimeout) {
                LogC.warn(TAG, "checkByPackageName timeout");
                return false;
            }
        } catch (InterruptedException e) {
            LogC.warn(TAG, "InterruptedException, checkByPackageName timeout");
            return false;
        }
        LogC.info(TAG, "checkCaller result:" + result[0]);
        return result[0];
    }

    public static class LogFileProvider extends FileProvider { }

    /**
     * Never returns null: an empty or null array gives an empty list, and a file that FileProvider
     * rejects is logged and skipped while the rest are still added.
     */
    public final ArrayList<Uri> convertToUriList(File[] files) {
        ArrayList<Uri> uriArrayList = new ArrayList<>();
        if (files == null || files.length == 0) {
            LogC.info(TAG, "convertToUriList, no valid log file");
            return uriArrayList;
        }
        LogC.info(TAG, "convertToUriList, log file size:" + files.length);

        // The authority is the app package plus ".fileProvider", for example
        // "com.example.app.fileProvider".
        String authLogUri = getPackageName() + FILE_PROVIDER_SUFFIX;
        for (File logFile : files) {
            try {
                LogC.debug(TAG, "convertToUriList, file:" + logFile.getCanonicalPath());
                Uri logUri = LogFileProvider.getUriForFile(this, authLogUri, logFile);
                // Each URI is readable only by CALLER_PACKAGE, the same package that checkCaller
                // requires.
                grantUriPermission(CALLER_PACKAGE, logUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uriArrayList.add(logUri);
            } catch (IllegalArgumentException | IOException e) {
                LogC.warn(TAG, "getUriForFile " + e.getClass().getSimpleName());
            }
        }
        return uriArrayList;
    }

    public final ArrayList<Uri> getLogUriList() {
        LogC.info(TAG, "getLogUriList");
        if (RomVersionUtil.isLowerThanRequired()) {
            LogC.warn(TAG, "getLogUriList, unsupported rom version");
            return new ArrayList<>();
        }
        // Inside log file
        File logDir = new File(getFilesDir(), LOG_DIR_NAME);
        // If the internal path cannot be resolved, the method returns an empty list and does not
        // try the external directory.
        try {
            LogC.debug(TAG, "inside dir path: " + logDir.getCanonicalPath());
        } catch (IOException e) {
            LogC.e(TAG, "inside dir path: IOException" + e.getMessage());
            return new ArrayList<>();
        }
        // listFiles gives null for a missing directory, which leaves uris as an empty list.
        File[] insideList = logDir.listFiles();
        ArrayList<Uri> uris = new ArrayList<>();
        if(insideList != null && insideList.length != 0){
            uris = convertToUriList(insideList);
        }
        try {
            // 外部日志目录
            File externalDir = getExternalFilesDir(null);
            // Without external storage the internal results are returned alone.
            if (externalDir == null) {
                LogC.warn(TAG, "Get outside dir unavailable");
                return uris;
            }
            // External logs come from <external files dir>/hwWallet/log; an IOException here keeps
            // whatever internal URIs were already found.
            String outsideStr =  externalDir.getCanonicalPath() + "/hwWallet/log";
            File outsideFileDir = new File(outsideStr);
            LogC.debug(TAG, "outside dir path:"+outsideFileDir.getCanonicalPath());
            File[] outsideList = outsideFileDir.listFiles();
            uris.addAll(convertToUriList(outsideList));
        } catch (IOException e) {
            LogC.e(TAG, "Get outside error");
        }

        LogC.info(TAG, "getLogUriList size:" + uris.size());
        return uris;
    }

    /**
     * setResult must come before finish so the caller receives the list; a failed check and a run
     * with no log files both reach the caller as RESULT_OK with an empty list.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate");
        if (!checkCaller()) {
            setResultUris(new ArrayList<>());
            finish();
            return;
        }
        ArrayList<Uri> uris = getLogUriList();
        setResultUris(uris);

        LogC.info(TAG, "log uri has send to mycenter app success!");
        finish();
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent on to HiAnalytics notification instrumentation after normal
        // handling.
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
}
