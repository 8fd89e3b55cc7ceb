package com.huawei.wallet.logic.install;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a downloaded APK: silently through the package installer when this app holds the
 * install permission, else by handing it to the system's install screen. A silent install tells
 * the handler STATUS_INSTALL_START, then STATUS_INSTALL_DONE or STATUS_INSTALL_FAILED (obj: the
 * package name).
 */
public class PackageInstallHelper {
    public static final String FILE_PROVIDER_AUTHORITY = "com.huawei.wallet.fileprovider";

    private static final String TAG = "PackageInstallHelper";

    private static final String ACTION_INSTALL_RESULT = "com.huawei.wallet.action.INSTALL_RESULT";

    public boolean isAppHasInstallPermission(Context context) {
        return context != null && context.checkSelfPermission("android.permission.INSTALL_PACKAGES")
            == PackageManager.PERMISSION_GRANTED;
    }

    public boolean installPackage(Context context, String apkPath) {
        if (isAppHasInstallPermission(context)) {
            return installSilent(context, null, apkPath, null);
        }
        return installNormal(context, apkPath);
    }

    /**
     * Opens the system's install screen for the APK; false when it cannot be opened.
     */
    public boolean installNormal(Context context, String apkPath) {
        File apk = TextUtils.isEmpty(apkPath) ? null : new File(apkPath);
        if (context == null || apk == null || !apk.isFile()) {
            return false;
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LogC.error(TAG, "installNormal failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Writes the APK into an installer session and commits it; true when committed.
     */
    public boolean installSilent(Context context, Handler handler, String apkPath, String packageName) {
        File apk = TextUtils.isEmpty(apkPath) ? null : new File(apkPath);
        if (context == null || apk == null || !apk.isFile()) {
            return false;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
            PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        if (packageName != null) {
            params.setAppPackageName(packageName);
        }
        int sessionId = -1;
        try (InputStream in = new FileInputStream(apk)) {
            sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    session.fsync(out);
                }
                notify(handler, PackageInstallConstants.STATUS_INSTALL_START, packageName);
                session.commit(resultSender(context, handler, sessionId, packageName));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LogC.error(TAG, "installSilent failed: " + e.getClass().getSimpleName());
            if (sessionId != -1) {
                installer.abandonSession(sessionId);
            }
            return false;
        }
    }

    private static IntentSender resultSender(Context context, Handler handler, int sessionId,
        String packageName) {
        Context appContext = context.getApplicationContext();
        String action = ACTION_INSTALL_RESULT + "." + sessionId;
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                appContext.unregisterReceiver(this);
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                LogC.info(TAG, "install result " + status);
                PackageInstallHelper.notify(handler, status == PackageInstaller.STATUS_SUCCESS
                    ? PackageInstallConstants.STATUS_INSTALL_DONE : PackageInstallConstants.STATUS_INSTALL_FAILED,
                    packageName);
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(action).setPackage(appContext.getPackageName());
        return PendingIntent.getBroadcast(appContext, sessionId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
    }

    private static void notify(Handler handler, int what, String packageName) {
        if (handler != null) {
            handler.obtainMessage(what, packageName).sendToTarget();
        }
    }
}
