/*
 * Public entry point that hands the set and the array straight to DevUtilsEx.excludeStrings and
 * returns the list it produces.
 */
package com.huawei.appgallery.devicekit.api;

import androidx.annotation.NonNull;

import com.huawei.appgallery.devicekit.impl.bundle.DevUtilsEx;

import java.util.List;
import java.util.Set;

public class DevUtils {
    @NonNull
    public static List<String> mergeToList(@NonNull Set<String> languages, @NonNull String[] librariests) {
        return DevUtilsEx.excludeStrings(languages, librariests);
    }
}
