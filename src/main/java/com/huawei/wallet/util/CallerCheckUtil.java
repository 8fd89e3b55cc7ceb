/*
 * Decides whether a package may call in by comparing its installed signing-certificate hashes with
 * an expected signature string looked up under the apk.signature key. checkCallerByContext
 * resolves the Binder caller to a package name and passes it to checkCallerByPackageName. That
 * method, like checkCallerWithSignatureOf, fetches one expected string and hands it to
 * checkCallerSignature, while checkCallerWithMultipleHash fetches a list and tries each entry.
 * checkCallerSignature does the comparison and sends a masked analytics report on each mismatch.
 * When EnvironmentUtil.isProduct() is false, the single-signature paths accept every caller.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.EnvironmentUtil;

import java.security.AccessControlException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

public class CallerCheckUtil {
    public static final String LOG_TAG = "CallerCheckUtil";
    public static final String SIGNATURE_DIC_KEY = "apk.signature";

    /**
     * Resolves Binder.getCallingUid() to a package name, so it identifies a remote caller only
     * while an incoming Binder transaction is being handled; outside one, the uid is this
     * process's own. A uid with no package gives null, which checkCallerByPackageName rejects on
     * product builds.
     */
    public static boolean checkCallerByContext(Context context) {
        if (context == null) {
            LogC.j(LOG_TAG, "check caller but context is null", false);
            return false;
        }
        return checkCallerByPackageName(context.getPackageManager().getNameForUid(Binder.getCallingUid()));
    }

    public static boolean checkCallerByPackageName(String packageName) {
        // When EnvironmentUtil.isProduct() is false, every caller passes with no lookup, even an empty
        // package name.
        if (!EnvironmentUtil.isProduct()) {
            return true;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogC.j(LOG_TAG, "check caller but packageName is empty", false);
            return false;
        }
        // The expected value is one string that must equal the concatenation of all of the
        // package's certificate hashes. An empty lookup result rejects the caller rather than
        // skipping the check.
        String signature = GetDicUtil.getDicDataSyncWithExpiry(SIGNATURE_DIC_KEY, packageName, -1L);
        if (TextUtils.isEmpty(signature)) {
            LogC.e(LOG_TAG, "queried caller's signature is empty");
            return false;
        }
        return checkCallerSignature(packageName, signature);
    }

    /**
     * Checks packageName's own installed signature against the expected string stored for
     * oldSignPackageName, so one package can be accepted under another package's configured
     * signature. On product builds both names must be non-empty.
     */
    public static boolean checkCallerWithSignatureOf(String packageName, String oldSignPackageName) {
        if (!EnvironmentUtil.isProduct()) {
            return true;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogC.j(LOG_TAG, "check caller but packageName is empty", false);
            return false;
        } else if (TextUtils.isEmpty(oldSignPackageName)) {
            LogC.j(LOG_TAG, "check caller but oldSignPackageName is empty", false);
            return false;
        } else {
            String signature = GetDicUtil.getDicDataSyncWithExpiry(SIGNATURE_DIC_KEY, oldSignPackageName, -1L);
            if (TextUtils.isEmpty(signature)) {
                LogC.e(LOG_TAG, "queried caller's signature is empty");
                return false;
            }
            return checkCallerSignature(packageName, signature);
        }
    }

    /**
     * This method has no EnvironmentUtil.isProduct() bypass. Blank entries are skipped, and the first
     * configured signature that matches accepts the caller.
     */
    public static boolean checkCallerWithMultipleHash(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogC.j(LOG_TAG, "checkByPackageNameWithMultipleHash, empty pkg name", false);
            return false;
        }
        List<String> signatures = GetDicUtil.queryDicListFromServer(SIGNATURE_DIC_KEY, packageName);
        if (signatures == null || signatures.size() == 0) {
            LogC.k(LOG_TAG, "checkByPackageNameWithMultipleHash, not config");
            return false;
        }
        // Each non-matching entry goes through checkCallerSignature and so sends its own mismatch
        // report: with three entries where only the third matches, two reports are sent before
        // true is returned.
        for (String signature : signatures) {
            if (!TextUtils.isEmpty(signature) && checkCallerSignature(packageName, signature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the hashes from PackageSignatureUtil.getSignatureHashes in list order with no
     * separator and requires an exact, case-sensitive match with signature, so for hashes [h1, h2]
     * the expected string must be h1 directly followed by h2. Each of the three caught exceptions
     * returns false without a report. A null or empty hash list falls through to the report with
     * an empty actual signature.
     */
    public static boolean checkCallerSignature(String packageName, @NonNull String signature) {
        List<String> signsList;
        try {
            signsList = PackageSignatureUtil.getSignatureHashes(getContext(), packageName);
        } catch (AccessControlException e) {
            LogC.t(LOG_TAG, "checkCaller failed. AccessControlException. pkg : " + packageName, false);
            return false;
        } catch (CertificateException e) {
            LogC.t(LOG_TAG, "checkCaller failed. CertificateException. pkg : " + packageName, false);
            return false;
        } catch (NoSuchAlgorithmException e) {
            LogC.t(LOG_TAG, "checkCaller failed. NoSuchAlgorithmException. pkg : " + packageName, false);
            return false;
        }
        String allSignature = "";
        if (signsList != null && !signsList.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            for (String s : signsList) {
                buffer.append(s);
            }
            allSignature = buffer.toString();
            if (allSignature.equals(signature)) {
                LogC.m(LOG_TAG, "checkCaller success end", false);
                return true;
            }
        }
        // The report carries only masked forms plus lengths, so an empty actual signature appears
        // as ":0". It is sent asynchronously and does not change the false result.
        LogC.t(LOG_TAG, "checkCaller failed. Pkg is not allowed. pkg = " + packageName, false);
        StringBuilder builder = new StringBuilder();
        builder.append(maskSignature(allSignature)).append(":").append(allSignature.length()).append("|");
        builder.append(maskSignature(signature)).append(":").append(signature.length());
        String message = builder.toString();
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_caller_signature", "defalut_issuer", 10);
        sceneInfo.setEventResultDes(message);
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        return false;
    }

    /**
     * Whether packageName is installed as part of the system image. A missing package is not.
     */
    public static boolean isSystemApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            android.content.pm.ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            LogC.j(LOG_TAG, "isSystemApp, package not found", false);
            return false;
        }
    }

    /**
     * Context used by checkCallerSignature and isSystemApp for package-manager access.
     */
    public static Context getContext() {
        return BaseCommonContext.a();
    }

    // Keeps 35% of the signature at each end and masks the middle.
    public static String maskSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            return "";
        }
        if (signature.length() < 8) {
            return "****";
        }
        // Example: a 64-character signature keeps (int)(64 × 0.35) = 22 characters at each end,
        // giving 22 + 4 + 22 = 48 characters, and an 8-character one keeps 2 at each end. Below 8
        // characters nothing of the input is shown.
        int keepLeftRightLen = (int) (((double) signature.length()) * 0.35d);
        return signature.substring(0, keepLeftRightLen) + "****" + signature.substring(signature.length() - keepLeftRightLen);
    }

    /**
     * These five names all run checkCallerByPackageName, including its non-product bypass. The
     * one-argument checkCallerSignature overload does the full lookup, unlike the two-argument
     * comparison above, and isValidPkgNameHash uses the multiple-hash path, which has no bypass.
     */
    public static boolean isSignatureValid(String packageName) { return checkCallerByPackageName(packageName); }
    public static boolean checkByPackageName(String packageName) { return checkCallerByPackageName(packageName); }
    public static boolean isAllowedCaller(String packageName) { return checkCallerByPackageName(packageName); }
    public static boolean isPackageValid(String packageName) { return checkCallerByPackageName(packageName); }
    public static boolean checkCallerSignature(String packageName) { return checkCallerByPackageName(packageName); }
    public static boolean isValidPkgNameHash(String packageName) { return checkCallerWithMultipleHash(packageName); }
}
