/*
 * Installs an APK file through the platform PackageInstaller session API and reports an int result
 * to a PackageActionCallback. installPackage checks its inputs and install permission.
 * installAboveApi24 then registers the package with a lazily created PackageActionObserver and
 * hands the opened file to installWithSession, which streams the bytes into a new session and
 * commits it with a broadcast IntentSender. Results sent from this class are 1 for success (from
 * InstallObserver only), -1 for bad input or a missing file, 0 for no permission and -2 for
 * failures. A second path calls PackageManager.installPackage by reflection and gets its outcome
 * through InstallObserver.
 */
package com.huawei.openalliance.ad.ppskit;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.openalliance.ad.ppskit.utils.ClassUtils;
import com.huawei.openalliance.ad.ppskit.utils.IoUtils2;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;
import com.huawei.openalliance.ad.ppskit.utils.SystemUtilForInstall;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class SilentPackageInstaller implements PackageInstallListener {
    // write buffer size, 64 KB
    private static final int BUFFER_SIZE = 1024 * 64;
    private static final String TAG = "SilentInstaller";

    /**
     * Same value as the int 2 passed to the reflective installPackage call.
     */
    private static final int FLAG_REPLACE_EXISTING = 2;
    /**
     * Equals the platform's PackageInstaller.SessionParams.MODE_FULL_INSTALL, a whole-app install
     * rather than an addition to an existing one.
     */
    private static final int MODE_FULL_INSTALL = 1;
    /**
     * May be null; installPackage reports -1 in that case before anything else uses it.
     */
    private Context context;
    /**
     * Created on the first session install and kept, so later calls on this instance register with
     * the same observer.
     */
    private PackageActionObserver installer;

    public SilentPackageInstaller(Context context) {
        this.context = context;
    }

    /**
     * The request code is the session id. Without it, PendingIntent matching ignores extras, so a
     * second session would get the first one's PendingIntent with its stale package_name.
     */
    @HAInstrumented
    private IntentSender createCommitIntentSender(Context context, int sessionId,
        String packageName) {
        Intent intent = new Intent("com.huawei.hms.ppskit.install.ACTION_INSTALL_COMMIT");
        intent.putExtra("package_name", packageName);
        String receiverPackage = PackageUtil3.getPackageName(context);
        intent.setPackage(receiverPackage);
        // From API 31 an explicit mutability flag is required. It must be mutable because the
        // installer adds its status extras when it fires the intent; below 31, 0 is passed.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? PendingIntent.FLAG_MUTABLE
            : 0;
        NotificationInstrumentation.handleIntentByGetBroadcast(context, sessionId, intent, flags);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, flags);
        NotificationInstrumentation.handlePendingIntentByGetBroadcast(pendingIntent, context, sessionId, intent,
            flags);
        // Null when no PendingIntent was produced; installWithSession turns that into an
        // IOException.
        return pendingIntent != null ? pendingIntent.getIntentSender() : null;
    }

    /**
     * With a null callback the result is dropped; every result from this class goes through here
     * except those from InstallObserver.
     */
    private void notifyInstallResult(PackageActionCallback callback, String packageName,
        int result) {
        if (callback != null) {
            callback.onPackageResult(packageName, result);
        }
    }

    /**
     * Reports only failures, as -2, and always takes the session path. A duplicate registration
     * returns without any callback, and a successful commit sends nothing from here.
     */
    private void installAboveApi24(File apkFile, String packageName, String installPackage,
        PackageActionCallback callback) {
        if (this.installer == null) {
            this.installer = new PackageActionObserver(this.context);
        }
        // false is treated as this package already being installed; this call returns without
        // notifying its own callback.
        if (!this.installer.register(packageName, callback)) {
            AdLogger.info("SilentInstaller", "package is already in installing");
            return;
        }
        FileInputStream inputStream = null;
        try {
            // An unreadable file throws here and is reported as -2, even though installPackage
            // checked that it exists.
            inputStream = new FileInputStream(apkFile);
            installWithSession(inputStream, packageName, installPackage);
        }
        catch (IOException ioException) {
            AdLogger.warn("SilentInstaller", "installAboveApi24 IOException: " + ioException
                .getClass().getSimpleName());
            notifyInstallResult(callback, packageName, -2);
        }
        catch (Exception e){
            AdLogger.warn("SilentInstaller", "installAboveApi24 " + e
                .getClass().getSimpleName());
            notifyInstallResult(callback, packageName, -2);
        }
        finally {
            IoUtils2.closeQuietly((Closeable)inputStream);
        }
    }

    /**
     * Reflection is used because PackageManager.installPackage is not in the public SDK.
     * Method.invoke wraps anything thrown inside installPackage in InvocationTargetException,
     * which is not a RuntimeException, so it lands in the Throwable branch and the log names that
     * wrapper. A RuntimeException from the reflection calls themselves, such as
     * IllegalArgumentException from invoke, keeps the default message. Both failures report -2;
     * success reports nothing here and leaves the result to InstallObserver.
     */
    private void installWithPackageManager(File apkFile, String packageName,
                                           PackageActionCallback callback) {
        String errMsg = "silent install catch RuntimeException";
        try {
            PackageManager packageManager = this.context.getPackageManager();
            Uri fileUri = Uri.fromFile(apkFile);
            Class<?> packageManagerClass = PackageManager.class;
            Class<?>[] paramTypes = {Uri.class, IPackageInstallObserver.class, Integer.TYPE,
                String.class};
            Method installPackageMethod =
                packageManagerClass.getMethod("installPackage", paramTypes);
            // The int 2 is boxed into the array and unboxed by invoke for the Integer.TYPE
            // parameter.
            Object[] args = {fileUri, new InstallObserver(callback), 2, packageName};
            installPackageMethod.invoke(packageManager, args);
            return;
        } catch (RuntimeException ignored) {
        } catch (Throwable throwable) {
            errMsg = "silent install catch exception: " + throwable.getClass().getSimpleName();
        }
        AdLogger.error("SilentInstaller", errMsg);
        notifyInstallResult(callback, packageName, -2);
    }

    /**
     * Precise rethrow lets the catch blocks rethrow Throwable while only IOException is declared,
     * since their try bodies throw no other checked exception. On any failure the write stream and
     * session are closed before the exception reaches installAboveApi24.
     */
    @TargetApi(21)
    private void installWithSession(InputStream input, String packageName, String installPackage)
            throws IOException {
        int sessionId;
        PackageInstaller.Session session = null;
        OutputStream output = null;
        AdLogger.debug(TAG, "install package: %s", packageName);
        try {
            PackageInstaller packageInstaller = this.context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(MODE_FULL_INSTALL);
            sessionParams.setAppPackageName(packageName);
            Class<?>[] paramTypes = {String.class};
            Object[] args = {installPackage};
            // Called by name through ClassUtils, so no compile-time reference to
            // setInstallerPackageName is needed; the installer package set is the caller's
            // targetPackage.
            ClassUtils.invokeMethod(sessionParams, "setInstallerPackageName", paramTypes, args);
            sessionId = packageInstaller.createSession(sessionParams);
            session = packageInstaller.openSession(sessionId);
            // Offset 0 and length -1 tell the platform the size is not known in advance; the name
            // only labels this file within the session.
            OutputStream output2 = session.openWrite("APP_INSTALL", 0, -1);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                // Copies in 64 KB chunks until read returns -1; a 150 KB file is written as 64, 64
                // and 22 KB.
                while (true) {
                    int count = input.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    output2.write(buffer, 0, count);
                }
                // Flushes the written bytes to disk before the stream is closed and the session
                // committed.
                session.fsync(output2);
                IoUtils2.closeQuietly(output2);
            } catch (Throwable caughtThrowable) {
                // output is set only on failure, so the outer catch closes exactly the stream the
                // success path would have closed.
                output = output2;
                throw caughtThrowable;
            }
        } catch (Throwable caughtThrowable2) {
            IoUtils2.closeQuietly(output);
            if (session != null) {
                session.close();
            }
            throw caughtThrowable2;
        }
        try {
            // Commit runs only after the write stream is closed, because the platform rejects a
            // commit while a stream from openWrite is still open.
            IntentSender commitIntentSender = createCommitIntentSender(this.context, sessionId, packageName);
            if (commitIntentSender == null) {
                AdLogger.debug(TAG, "intent sender create error package: %s", packageName);
                // installAboveApi24 reports this IOException as -2.
                throw new IOException("intent sender create error");
            }
            session.commit(commitIntentSender);
        } catch (Throwable caughtThrowable3) {
            IoUtils2.closeQuietly(output);
            if (session != null) {
                session.close();
            }
            throw caughtThrowable3;
        }
        IoUtils2.closeQuietly((Closeable) null);
        // Closing after commit releases this session object only; the committed install goes on in
        // the platform.
        session.close();
    }

    /**
     * Parameters are used by position, not by name: packageName is opened as the APK file path,
     * installPackage is the app package set on the session and reported to the callback, and
     * targetPackage becomes the installer package name.
     */
    @Override
    public void installPackage(String packageName, String installPackage, String targetPackage,
            PackageActionCallback callback) {
        AdLogger.debug(TAG, "installPackage:%s, installerPackage: %s", installPackage, targetPackage);
        // Reports -1 with installPackage as the package, even when that value is the empty one.
        if (this.context == null || TextUtils.isEmpty(installPackage) || TextUtils.isEmpty(packageName)) {
            AdLogger.info(TAG, "install input params is null!");
            notifyInstallResult(callback, installPackage, -1);
            return;
        }
        File apkFile = new File(packageName);
        if (!apkFile.exists()) {
            AdLogger.info(TAG, "file is not exist!");
            notifyInstallResult(callback, installPackage, -1);
            return;
        }
        // Missing permission reports 0, distinct from the -1 for bad input, and no install is
        // attempted.
        if (!SystemUtilForInstall.hasInstallPermission(this.context)) {
            AdLogger.info(TAG, "silent install has no permission");
            notifyInstallResult(callback, installPackage, 0);
        } else {
            installAboveApi24(apkFile, installPackage, targetPackage, callback);
        }
    }

    /**
     * Observer handed to the reflective PackageManager install; packageInstalled receives its
     * outcome.
     */
    public static class InstallObserver extends IPackageInstallObserver.Stub {
        PackageActionCallback callback;

        public InstallObserver(PackageActionCallback callback) {
            this.callback = callback;
        }

        /**
         * Only returnCode 1 maps to success 1; any other code, for example 3 or -4, is reported as
         * -2. With a null callback the result is dropped.
         */
        public void packageInstalled(String packageName, int returnCode) {
            if (this.callback != null) {
                if (returnCode == 1) {
                    AdLogger.info(SilentPackageInstaller.TAG, "silent install success");
                    this.callback.onPackageResult(packageName, 1);
                    return;
                }
                AdLogger.info(SilentPackageInstaller.TAG, "silent install failed error code:" + returnCode);
                this.callback.onPackageResult(packageName, -2);
            }
        }
    }
}
