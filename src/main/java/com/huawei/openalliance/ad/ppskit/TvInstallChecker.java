/*
 * Detects whether any package listed in the stored management certificate records is installed
 * with a matching certificate hash. When one is, it adds a task with code 16 through
 * ContentRecordDbHandler. hasInstalledMgtApk scans all records on demand, and checkAllInstalledApk
 * runs that scan inside a task handed to TaskExecutor. InstallReceiver checks each package as it
 * is added or replaced. The receiver is registered only on tablets or TVs and is held in a field
 * so that unregisterInstallReceiver can remove it; the singleton keeps the application context for
 * all of this.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.openalliance.ad.ppskit.db.bean.MgtCertRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.handlers.MgtCertRecordDao;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.List;
import java.util.Locale;

/**
 * Install receiver, inner class inside
 *
 */
public class TvInstallChecker {
    private static final String TAG = "TvInstallChecker";

    private Context context;

    /**
     * Guarded by lock in getInstance; the first caller's context decides the stored application
     * context.
     */
    private static TvInstallChecker instance;

    private static final byte[] lock = new byte[0];

    /**
     * Null until registration, and null again after a successful unregistration; registering
     * reuses an existing receiver.
     */
    private BroadcastReceiver receiver;

    public static TvInstallChecker getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TvInstallChecker(context);
            }
            return instance;
        }
    }

    private TvInstallChecker(Context context) {
        // The application context is kept so the singleton doesn't hold a reference to an activity
        // or service.
        this.context = context.getApplicationContext();
    }

    public boolean hasInstalledMgtApk() {
        MgtCertRecordDao mgtCertRecordDao = MgtCertRecordDao.newInstance(context);
        List<MgtCertRecord> mgtCertRecords = mgtCertRecordDao.queryCerts();
        if (CollectionUtils.isEmpty(mgtCertRecords)) {
            return false;
        }
        // Returns at the first match; null records and records with no package name are skipped.
        for (MgtCertRecord mgtCertRecord : mgtCertRecords) {
            if (mgtCertRecord == null || mgtCertRecord.getPackageName() == null) {
                continue;
            }
            // The hash is compared in both upper-case and lower-case forms under the default
            // locale, so a record storing either case matches; an empty hash never matches.
            String hash = PackageUtil3.getCertHash(context, mgtCertRecord.getPackageName());
            if (!TextUtils.isEmpty(hash) && mgtCertRecord.getCertHashes() != null
                    && (mgtCertRecord.getCertHashes().contains(hash.toUpperCase(Locale.getDefault()))
                    || mgtCertRecord.getCertHashes().contains(hash.toLowerCase(Locale.getDefault())))) {
                if (AdLogger.isEnabled()) {
                    AdLogger.i(TAG, "package: %s installed", mgtCertRecord.getPackageName());
                }
                return true;
            }
        }
        return false;
    }

    public void checkAllInstalledApk() {
        AdLogger.i(TAG, "checkAllInstalledApkInMgt");
        // The scan and the task insert run inside a Runnable given to TaskExecutor, not inline in
        // this method.
        TaskExecutor.submitTask(new Runnable() {
            @Override
            public void run() {
                if (hasInstalledMgtApk()) {
                    ContentRecordDbHandler dbHandler = ContentRecordDbHandler.getInstance(context);
                    dbHandler.addTask(16, "already installed mgtApk");
                }
            }
        });
    }

    public void registerInstallReceiver() {
        try {
            // On devices that are neither tablets nor TVs, no receiver is registered at all.
            if (!LayoutUtils.isTablet(context) && !ContextUtils.isTvDevice(context)) {
                return;
            }
            if (receiver == null) {
                receiver = new InstallReceiver();
            }

            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            AdLogger.i(TAG, "register install receiver");
            // Any exception while registering is logged and swallowed, and the receiver field
            // stays set.
            ReceiverUtils.registerReceiver(context, receiver, filter);
        } catch (IllegalStateException e) {
            AdLogger.w(TAG, "registerReceiver IllegalStateException");
        } catch (Exception e) {
            AdLogger.w(TAG, "registerReceiver Exception");
        }
    }

    public void unregisterInstallReceiver() {
        try {
            AdLogger.i(TAG, "unregister install receiver");
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                // Cleared only after a successful unregister; if the call throws, the field keeps
                // the old receiver.
                receiver = null;
            }
        } catch (IllegalStateException e) {
            AdLogger.w(TAG, "unregisterReceiver IllegalStateException");
        } catch (Exception e) {
            AdLogger.w(TAG, "unregisterReceiver exception");
        }
    }

    public class InstallReceiver extends BroadcastReceiver {
        private InstallReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }

            try {
                String action = intent.getAction();
                AdLogger.d(TAG, "onReceive action: %s", action);
                String dataStr = intent.getDataString();

                if (TextUtils.isEmpty(dataStr)) {
                    AdLogger.w(TAG, "installReceiver.onReceive, dataString is empty, action:" + action);
                    return;
                }

                // A broadcast addressed to an explicit package is treated as a repeat and ignored.
                if (!TextUtils.isEmpty(intent.getPackage())) {
                    // 避免重复接收广播
                    AdLogger.i(TAG, "duplicate broadcast to " + intent.getPackage());
                    return;
                }

                // Strips the scheme prefix: for example, package:com.example.app gives
                // com.example.app. Data shorter than the prefix throws here and is caught below.
                String pkg = dataStr.substring("package:".length());
                AdLogger.d(TAG, "installReceiver.onReceive, package:" + pkg);

                // The action is checked only after parsing, so broadcasts with other actions still
                // log the package before returning.
                if (!Intent.ACTION_PACKAGE_ADDED.equals(action) && !Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                    return;
                }
                String certHash = PackageUtil3.getCertHash(context, pkg);
                MgtCertRecordDao mgtCertRecordDao = MgtCertRecordDao.newInstance(context);
                // Both the package name and its current certificate hash go to checkIsIn, and task
                // 16 is added only when it reports a match.
                if (mgtCertRecordDao.checkIsIn(pkg, certHash)) {
                    ContentRecordDbHandler dbHandler = ContentRecordDbHandler.getInstance(context);
                    dbHandler.addTask(16, "new install mgtApk " + pkg);
                }
            } catch (IllegalStateException e) {
                AdLogger.w(TAG, "installReceiver.onReceive IllegalStateException:" + e.getClass().getSimpleName());
            } catch (Throwable e) {
                AdLogger.w(TAG, "installReceiver.onReceive Exception:" + e.getClass().getSimpleName());
            }
        }
    }
}
