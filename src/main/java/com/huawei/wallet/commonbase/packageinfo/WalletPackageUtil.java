/*
 * Reads package facts from the Android PackageManager: version names and codes, requested
 * permissions, resolvable activities and services, a metadata channel value, and
 * signing-certificate hashes. Static helpers cover dotted version comparison and certificate
 * fingerprints, while the instance methods implement PackageUtilApi and are reached through the
 * lazily created singleton from getInstance. Most version and install lookups go through
 * getVersion or getVersionCodeInternal, which fall back to the calling app's own package when no
 * name is given. Failures are logged and turned into defaults such as null, empty strings, 0,
 * false or empty lists rather than thrown.
 */
package com.huawei.wallet.commonbase.packageinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class WalletPackageUtil implements PackageUtilApi {
    /**
     * Returned by the version-code lookups whenever the code cannot be read, and also the default
     * passed for the system property in isChinaVersion.
     */
    public static final int DEFAULT_INT_VALUE = 0;
    /**
     * Serves only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final int DEFAULT_FLAG = 0;
    /**
     * Minimum width of one hex byte in encodeHex; a single-digit result such as "5" gets a leading
     * zero.
     */
    public static final int SPECIAL_FLAG = 2;
    public static final String TAG = "WalletPackageUtil";
    public static final String CHANNEL_KEY = "APP_CHANNEL";
    /**
     * Volatile so that a thread skipping the synchronized block in getInstance sees a fully
     * constructed object.
     */
    public static volatile PackageUtilApi instance;
    public static final String HUAWEI_WALLET_PACKAGE = "com.huawei.wallet";
    /**
     * Holds 0 until getAppVersionCode reads a nonzero code, so a lookup that fails is retried on
     * the next call instead of being cached.
     */
    public int cachedVersionCode = 0;

    /**
     * Formats bytes as uppercase hex pairs joined by colons, for example {0x0A, (byte) 0xFF}
     * becomes "0A:FF"; null gives an empty Optional and an empty array gives a present empty
     * string.
     */
    public static Optional<String> bytesToHexColon(byte[] bytes) {
        if (bytes == null) {
            return Optional.empty();
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The byte is widened with its sign, so 0xFF becomes "ffffffff", while 0x0A becomes
            // just "a"; the branches below trim or pad to exactly two characters.
            String fp = Integer.toHexString(bytes[i]);
            int fpLength = fp.length();
            if (fpLength == 1) {
                fp = "0" + fp;
            } else if (fpLength > 2) {
                fp = fp.substring(fpLength - 2, fpLength);
            }
            builder.append(fp.toUpperCase(Locale.ENGLISH));
            if (i < bytes.length - 1) {
                builder.append(':');
            }
        }
        return Optional.ofNullable(builder.toString());
    }

    /**
     * Parses the bytes as an X.509 certificate and returns the colon-separated SHA-256 of its DER
     * encoding; parse, stream or algorithm failures are logged and give an empty Optional.
     */
    public static Optional<String> getSha256FingerData(byte[] bytes) {
        try (InputStream is = new ByteArrayInputStream(bytes)) {
            Certificate certificate = CertificateFactory.getInstance("X509").generateCertificate(is);
            if (!(certificate instanceof X509Certificate)) {
                return Optional.empty();
            }
            X509Certificate certificateX509 = (X509Certificate) certificate;
            byte[] sha256Fp = MessageDigest.getInstance("SHA-256").digest(certificateX509.getEncoded());
            return bytesToHexColon(sha256Fp);
        } catch (IOException e) {
            LogC.error(TAG, "getSha256FingerData: IOException");
            return Optional.empty();
        } catch (CertificateException e) {
            LogC.error(TAG, "getSha256FingerData: CertificateException");
            return Optional.empty();
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "getSha256FingerData: NoSuchAlgorithmException");
            return Optional.empty();
        }
    }

    /**
     * Collects one SHA-256 fingerprint per current APK signer of the package; a null context,
     * package manager or name, or an unknown package, gives an empty list.
     */
    public static List<String> getAppSignatureSha256List(Context context, String packageName) {
        List<String> appSignatureSha256List = new ArrayList<>();
        if (context == null) {
            LogC.errorDefault(TAG, "context is null");
            return appSignatureSha256List;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogC.errorDefault(TAG, "packageManager is null");
            return appSignatureSha256List;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogC.errorDefault(TAG, "packageName is null");
            return appSignatureSha256List;
        }
        try {
            // The signingInfo API exists only from API 28, so on older releases this block is
            // skipped and the list stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo localPackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (localPackageInfo != null && localPackageInfo.signingInfo != null) {
                    Signature[] signatures = localPackageInfo.signingInfo.getApkContentsSigners();
                    if (signatures != null && signatures.length > 0) {
                        for (Signature signature : signatures) {
                            byte[] signatureByte = signature.toByteArray();
                            // A signer whose bytes do not parse as a certificate is skipped, so
                            // the list can be shorter than the signer array.
                            getSha256FingerData(signatureByte).ifPresent(appSignatureSha256List::add);
                        }
                    }
                } else {
                    LogC.errorDefault(TAG, "localPackageInfo is null");
                    return appSignatureSha256List;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.errorDefault(TAG, "name not found");
            return appSignatureSha256List;
        }
        return appSignatureSha256List;
    }

    /**
     * Compares dotted versions segment by segment, padding the shorter one with zeros; the result
     * is the difference of the first unequal segments, so "1.2" vs "1.10" gives 2 - 10 = -8 and
     * "1.0" vs "1" gives 0. Either argument empty returns -1, which callers read as "older".
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return -1;
        }
        LogC.info(TAG, "version1: " + version1 + " version2: " + version2);
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int maxIndex = Math.max(versionArray1.length, versionArray2.length);
        for (int i = 0; i < maxIndex; i++) {
            int versionArrayValue1 = i < versionArray1.length ? StringUtil.stringToInt(versionArray1[i]) : 0;
            int versionArrayValue2 = i < versionArray2.length ? StringUtil.stringToInt(versionArray2[i]) : 0;
            if (versionArrayValue1 == versionArrayValue2) {
                LogC.info(TAG, "continue compare");
                continue;
            }
            return versionArrayValue1 - versionArrayValue2;
        }
        return 0;
    }

    /**
     * Resolves an explicit intent for the action limited to the package; true when at least one
     * activity in that package can handle it, using the global context from BaseCommonContext.
     */
    public static boolean isIntentActivityAvailable(String packageName, String action) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            return false;
        }
        PackageManager packageManager = BaseCommonContext.getContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }
        Intent testIntent = new Intent(action);
        testIntent.setPackage(packageName);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(testIntent, DEFAULT_FLAG);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * True only when the package is installed and its version name is equal to or above
     * versionName; an installed package whose version name is empty compares as -1 and is reported
     * as not matching.
     */
    public static boolean isPackageVersionMatch(String packageName, String versionName) {
        if (!getInstance().isPackageInstalled(BaseCommonContext.getContext(),
                packageName)) {
            LogC.info(TAG, "app package name is not available");
            return false;
        }
        if (compareVersion(getInstance().getPackageVersionName(BaseCommonContext.getContext(), packageName), versionName) < 0) {
            LogC.info(TAG, "app version for this package name is not match");
            return false;
        }
        return true;
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static PackageUtilApi getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletPackageUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAppID() {
        return HUAWEI_WALLET_PACKAGE;
    }

    @Override
    public String getAppVersionName(Context context) {
        // No package name and no name check, so this reads the calling app's own version name and
        // yields null on any failure.
        return getVersion(context, null, false, null);
    }

    @Override
    public boolean isPackageInstalled(Context context, String packageName) {
        // Installation is inferred from a non-empty version name, so a package that is present but
        // declares no version name also reads as not installed.
        return !TextUtils.isEmpty(getVersion(context, packageName, true, null));
    }

    @Override
    public String getPackageVersionName(Context context, String packageName) {
        return getVersion(context, packageName, true, null);
    }

    @Override
    public String getAppVersionNameOrEmpty(Context context) {
        // Same lookup as getAppVersionName, but the empty-string default means callers never
        // receive null.
        return getVersion(context, null, false, "");
    }

    /**
     * Checks the permissions the package declares in its manifest, not whether they were granted
     * at runtime.
     */
    @Override
    public boolean hasPermission(Context context, String packageName, String permissionName) {
        boolean hasPermission = false;
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(permissionName)) {
            return false;
        }
        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            // If the package requests no permissions this array can be null; the loop then throws,
            // and the RuntimeException handler below returns false.
            String[] requestedPerms = info.requestedPermissions;
            for (String requestedPerm : requestedPerms) {
                if (permissionName.equals(requestedPerm)) {
                    hasPermission = true;
                    break;
                }
            }
            return hasPermission;
        } catch (PackageManager.NameNotFoundException ne) {
            LogC.errorWithFlagRaw(TAG, "get the app hasPermission fail NameNotFoundException", false);
        } catch (RuntimeException re) {
            LogC.errorWithFlagRaw(TAG, "get the app hasPermission fail RuntimeException", false);
        }
        return hasPermission;
    }

    @Override
    public boolean isServiceAvailable(Context context, Intent intent) {
        List<ResolveInfo> riList = context.getPackageManager()
                .queryIntentServices(intent, PackageManager.MATCH_ALL);
        if (riList == null) {
            return false;
        }
        return riList.size() > 0;
    }

    @Override
    public String getEmptyString() {
        return "";
    }

    @Override
    public boolean isChinaVersion() {
        // The property name comes from PlatformConfigUtil and an unset value falls back to 0,
        // which is never 156.
        int channel = (Integer) SystemConfigurationUtil
                .getProperty(PlatformConfigUtil.getOptbProperty(), DEFAULT_INT_VALUE, Integer.class);
        // 156 is the numeric country code of China
        return channel == 156;
    }

    @Override
    public int getPackageVersionCode(Context context, String packageName) {
        return getVersionCodeInternal(context, packageName, true);
    }

    @Override
    public int getAppVersionCode(Context context) {
        // Only the calling app's own code is cached; getPackageVersionCode for other packages
        // always queries again.
        if (cachedVersionCode == 0) {
            cachedVersionCode = getVersionCodeInternal(context, null, false);
        }
        return cachedVersionCode;
    }

    @Override
    public boolean[] isPackageHasInstalled(Context context, String selfPackageName, String webViewPackageName) {
        boolean[] arr = new boolean[]{false, false};
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "isPackageHasInstalled context is null.", false);
            return arr;
        }
        if (!TextUtils.isEmpty(selfPackageName)) {
            // Spaces are stripped from the names before lookup, so "com.example. app" is checked
            // as "com.example.app".
            selfPackageName = selfPackageName.replaceAll(" ", "");
        }
        if (!TextUtils.isEmpty(webViewPackageName)) {
            webViewPackageName = webViewPackageName.replaceAll(" ", "");
        }
        arr[0] = isPackageInstalled(context, selfPackageName);
        arr[1] = isPackageInstalled(context, webViewPackageName);
        return arr;
    }

    @Override
    public String getAppChannel(Context context) {
        // Starts as "0" so a null context or a failed metadata lookup still returns a string.
        String channel = String.valueOf(0);
        ApplicationInfo info = null;
        if (context != null) {
            try {
                info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException ne) {
                LogC.infoWithFlag(TAG, "getAppChannel NameNotFoundException", false);
            } catch (RuntimeException re) {
                LogC.infoWithFlag(TAG, "getAppChannel RuntimeException", false);
            }
        }
        if (info != null) {
            SafeBundle bundle = new SafeBundle(info.metaData);
            Object obj = bundle.J(CHANNEL_KEY);
            // The stored value is turned to text with String.valueOf, so an integer channel such
            // as 5 comes back as "5".
            channel = String.valueOf(obj);
        }
        LogC.infoWithFlag(TAG, "package channel is :" + channel, false);
        return channel;
    }

    @Override
    public String getAppSignatureHash(Context context) {
        // Delegates to getPackageSignatureHash with the app's own package name; the context must
        // be non-null here because it is dereferenced before the call.
        return getPackageSignatureHash(context, context.getPackageName());
    }

    @Override
    public String getPackageSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder(info.packageName);
            Signature[] signs = info.signatures;
            if (signs != null) {
                for (Signature sign : signs) {
                    builder.append(":");
                    builder.append(bytesToHexString(sign.toByteArray()));
                }
            }
            // Lowercasing with the default locale affects only the package name here, since the
            // appended hex is already lowercase.
            return getSha256Hex(builder.toString().toLowerCase(Locale.getDefault()));
        } catch (PackageManager.NameNotFoundException e) {
            LogC.error(TAG, "NameNotFoundException");
            return "";
        } catch (RuntimeException re) {
            LogC.error(TAG, "RuntimeException");
            return "";
        }
    }

    @TargetApi(19)
    public final String getSha256Hex(String src) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return encodeHex(digest.digest(src.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "NoSuchAlgorithmException");
            return null;
        }
    }

    /**
     * Returns the installed version name, or defVersionName when the context is null, a required
     * name is missing, the package is unknown or the lookup throws; an empty name is allowed only
     * when checkPkgName is false.
     */
    public final String getVersion(Context context, String packageName, boolean checkPkgName,
            String defVersionName) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "getVersion context is null.", false);
            return defVersionName;
        }
        if (checkPkgName && TextUtils.isEmpty(packageName)) {
            LogC.errorWithFlagRaw(TAG, "getVersion packageName is null.", false);
            return defVersionName;
        }

        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                // Reached with an empty name only when checkPkgName is false, and then the
                // caller's own package is queried.
                if (TextUtils.isEmpty(packageName)) {
                    packageName = context.getPackageName();
                }

                PackageInfo info = manager.getPackageInfo(packageName, 0);
                if (info != null) {
                    // The default is overwritten with whatever versionName holds, so a package
                    // with no version name returns null even when the caller asked for "".
                    defVersionName = info.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException ne) {
            LogC.infoWithFlag(TAG, "getVersion fail NameNotFoundException ", false);
        } catch (RuntimeException re) {
            LogC.infoWithFlag(TAG, "getVersion fail RuntimeException ", false);
        }

        return defVersionName;
    }

    /**
     * Mirrors getVersion for the integer versionCode, returning 0 for every failure path, so 0
     * cannot be told apart from an actual code of 0.
     */
    public final int getVersionCodeInternal(Context context, String packageName, boolean checkPkgName) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "getVersionCode context is null.", false);
            return DEFAULT_INT_VALUE;
        }
        if (checkPkgName && TextUtils.isEmpty(packageName)) {
            LogC.errorWithFlagRaw(TAG, "getVersion packageName is null.", false);
            return DEFAULT_INT_VALUE;
        }

        int versionCode = DEFAULT_INT_VALUE;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, DEFAULT_FLAG);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ne) {
            LogC.errorWithFlagRaw(TAG, "get the app versioncode fail NameNotFoundException", false);
        } catch (RuntimeException re) {
            LogC.errorWithFlagRaw(TAG, "get the app versioncode fail RuntimeException", false);
        }
        return versionCode;
    }

    /**
     * Encodes bytes as unbroken lowercase hex, two digits per byte, for example {0x05, (byte)
     * 0xAB} gives "05ab"; null or empty input returns null rather than "".
     */
    @Override
    public final String encodeHex(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        // The initial capacity is only a hint; the buffer grows to the two characters per byte it
        // actually needs.
        StringBuffer buffer = new StringBuffer(data.length);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF keeps negative bytes in 0..255 so toHexString yields at most two
            // digits.
            int hexInteger = data[i] & 0xFF;
            String temp = Integer.toHexString(hexInteger);
            if (temp.length() < SPECIAL_FLAG) {
                buffer.append(0);
            }
            buffer.append(temp.toLowerCase(Locale.getDefault()));
        }
        return buffer.toString();
    }

    @Override
    public String bytesToHexString(byte[] byteArray) {
        if (byteArray == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte byteData : byteArray) {
            int temp = byteData & 0xFF;
            if (temp < 0x10) {
                // 前补零
                builder.append('0');
            }
            builder.append(Integer.toHexString(temp));
        }
        return builder.toString();
    }
}
