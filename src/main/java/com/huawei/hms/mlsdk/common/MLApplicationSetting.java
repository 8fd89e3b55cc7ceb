package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's identity for the ML services: app id, package, signing certificate
 * fingerprint (SHA-256, hex), SDK version and service URLs.
 */
public class MLApplicationSetting {
    private static final String APP_ID_META = "com.huawei.hms.client.appid";

    private static final String ML_SDK_VERSION = "3.11.0.301";

    private final String appId;

    private final String packageName;

    private final String certFingerprint;

    private final List<String> mlServiceUrls;

    MLApplicationSetting(String appId, String packageName, String certFingerprint, List<String> mlServiceUrls) {
        this.appId = appId;
        this.packageName = packageName;
        this.certFingerprint = certFingerprint;
        this.mlServiceUrls = mlServiceUrls;
    }

    /**
     * Reads the app id from the manifest's meta-data (an "appid=" prefix is dropped) and the
     * fingerprint from the package's signature. No service URL is configured there.
     */
    public static MLApplicationSetting fromResource(Context context) {
        String packageName = context.getPackageName();
        String appId = "";
        String fingerprint = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(APP_ID_META);
            appId = value == null ? "" : String.valueOf(value).replaceFirst("^appid=", "");
            PackageInfo pkg = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pkg.signatures != null && pkg.signatures.length > 0) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(pkg.signatures[0].toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
                fingerprint = hex.toString();
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // The fields that could not be read stay empty.
        }
        return new MLApplicationSetting(appId, packageName, fingerprint, new ArrayList<>());
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }

    public String getMLSdkVersion() {
        return ML_SDK_VERSION;
    }

    public List<String> getMLServiceUrls() {
        return mlServiceUrls;
    }
}
