// Stand-in for the Honor system's PackageManagerEx: a plain device has no vendor system features.
package com.hihonor.android.app;

import android.content.pm.FeatureInfo;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static boolean hasHwSystemFeature(String feature) {
        return false;
    }

    public static FeatureInfo[] getHwSystemAvailableFeatures() {
        return new FeatureInfo[0];
    }
}
