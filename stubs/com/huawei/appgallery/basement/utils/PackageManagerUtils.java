/*
 * Stand-in for the app-store basement library's package queries: the split names of an
 * installed package, without a "config." prefix, read through the PackageManager.
 */
package com.huawei.appgallery.basement.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public final class PackageManagerUtils {
    private static final String CONFIG_PREFIX = "config.";

    private PackageManagerUtils() {
    }

    public static Set<String> getSplitsInfo(Context context, String packageName) {
        Set<String> splits = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.splitNames != null) {
                for (String name : info.splitNames) {
                    splits.add(name.startsWith(CONFIG_PREFIX) ? name.substring(CONFIG_PREFIX.length()) : name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return splits;
        }
        return splits;
    }
}
