/*
 * Holds a set of package names built from a comma-separated config string and checks a name
 * against it by exact match. Each non-empty update discards the old entries and refills the set,
 * and empty input is ignored. A lookup returns false while the set is still null or when the name
 * is empty, and unlike the cache block list it logs nothing.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@DataKeep
public class ExsplashUndismissList implements Serializable {

    private static final String TAG = "ExsplashUndismissList";

    private static final long serialVersionUID = -1613710950822978151L;

    private Set<String> packageList = null;

    /**
     * update packageList from config.
     *
     * @param configList config
     */
    public void updatePackageList(String configList) {
        try {
            // Null or empty config leaves the current set unchanged.
            if (TextUtils.isEmpty(configList)) {
                return;
            }

            if (packageList == null) {
                packageList = new HashSet<String>();
            }

            // A full replacement: earlier entries do not survive a new non-empty config.
            packageList.clear();
            // Inner empty pieces such as the middle of "a,,b" are skipped below, and spaces around
            // names are kept.
            String[] configArray = configList.split(",");
            int size = configArray.length;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(configArray[i])) {
                        packageList.add(configArray[i]);
                    }
                }
            }
        } catch (Throwable th) {
            // Only the exception class name is logged, and entries added before the failure
            // remain.
            AdLogger.w(TAG, "updateConfig:" + th.getClass().getSimpleName());
        }
    }

    public boolean containsPackage(String packageName) {
        boolean contain = false;
        if (TextUtils.isEmpty(packageName) || null == packageList) {
            return contain;
        }
        // Compares whole names, case-sensitively.
        for (String pkgName : packageList) {
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            if (packageName.equals(pkgName)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

}
