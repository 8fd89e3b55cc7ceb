/*
 * Keeps a set of package names parsed from a comma-separated config string and answers whether a
 * given name is in it. updatePackageList replaces the whole set on each non-empty call, and
 * containsPackage reads it. Until the first non-empty update the set is null and every lookup
 * returns false.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@DataKeep
public class ExSplashCacheBlockList implements Serializable {

    private static final String TAG = "ExSplashCacheBlockList";

    private static final long serialVersionUID = -1613230950822978151L;

    private Set<String> packageList = null;

    /**
     * update packageList from config.
     *
     * @param configList config
     */
    public void updatePackageList(String configList) {
        try {
            // Null or empty input returns early and keeps the previous set as it was, rather than
            // clearing it.
            if (TextUtils.isEmpty(configList)) {
                return;
            }

            if (packageList == null) {
                packageList = new HashSet<String>();
            }

            // Clearing first makes each update a full replacement: "a,b" followed by "c" leaves
            // only c.
            packageList.clear();
            // split drops trailing empty strings but keeps inner ones, so "a,,b," gives [a, "",
            // b], and the check below skips the empty one. Entries are not trimmed, so " b" stays
            // distinct from "b".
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
            // A failure is only logged by its exception class name, and the set may then hold only
            // the entries added before it.
            AdLogger.w(TAG, "updateConfig:" + th.getClass().getSimpleName());
        }
    }

    public boolean containsPackage(String packageName) {
        boolean contain = false;
        // A null set means no non-empty update has run yet.
        if (TextUtils.isEmpty(packageName) || null == packageList) {
            return contain;
        }
        // An exact, case-sensitive match on the whole name; the result is logged on every lookup
        // that reaches the scan.
        for (String pkgName : packageList) {
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            if (packageName.equals(pkgName)) {
                contain = true;
                break;
            }
        }

        AdLogger.i(TAG, "check result:" + contain);
        return contain;
    }

}
