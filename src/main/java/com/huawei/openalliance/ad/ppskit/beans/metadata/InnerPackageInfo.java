/*
 * Pairs a package name with a version name. Equality and hashing use the package name alone, so
 * two records for one package with different versions count as equal in sets and maps.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.text.TextUtils;

public class InnerPackageInfo {

    private String packageName;

    private String versionName;

    public InnerPackageInfo() {}

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public InnerPackageInfo(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public boolean equals(Object o) {
        // A null or empty package name makes this return false for every argument, including the
        // object itself, so such records never match one another in collections.
        boolean isEqual = false;
        if (o instanceof InnerPackageInfo) {
            InnerPackageInfo info = (InnerPackageInfo)o;
            // versionName is ignored here, matching hashCode.
            if (!TextUtils.isEmpty(packageName) && packageName.equals(info.packageName)) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode(){
        // A null name hashes to -1. Equal objects always have equal non-empty names, so their
        // hashes agree.
        return packageName != null ? packageName.hashCode() : -1;
    }
}
