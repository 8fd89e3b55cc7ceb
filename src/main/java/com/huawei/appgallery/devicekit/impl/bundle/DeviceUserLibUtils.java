/*
 * Lists the names of shared libraries known to PackageManager, maps each through
 * UserLibraryDataTable.resolve and joins them with commas. The joined string is cached in a static
 * field after the first non-empty result.
 */
package com.huawei.appgallery.devicekit.impl.bundle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.SharedLibraryInfo;

import androidx.annotation.NonNull;

import com.huawei.appgallery.basement.utils.JoinUtils;
import com.huawei.appgallery.devicekit.DeviceKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端工具类
 */
public class DeviceUserLibUtils {
    public static final String TAG = "DeviceUserLibUtils";

    public static String cachedLibraries = null;

    /**
     * 获取用户库信息
     *
     * @param context 上下文
     * @return 获取的用户库信息
     */
    public static String getUserLibraries(@NonNull Context context) {
        if (cachedLibraries == null) {
            List<String> libraries = collectSharedLibraries(context);
            // An empty list is not cached, so the method returns null and collects again on the
            // next call.
            if (!libraries.isEmpty()) {
                cachedLibraries = JoinUtils.join(libraries, ",");
            }
        }
        return cachedLibraries;
    }

    @NonNull
    public static List<String> collectSharedLibraries(@NonNull Context context) {
        List<String> libraries = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return libraries;
        }

        try {
            // An exception is logged, and the method returns whatever names were collected before
            // it.
            List<SharedLibraryInfo> list = pm.getSharedLibraries(PackageManager.GET_SHARED_LIBRARY_FILES);
            for (SharedLibraryInfo slInfo : list) {
                // Entries without a name are skipped rather than resolved.
                if (slInfo.getName() != null) {
                    libraries.add(UserLibraryDataTable.resolve(slInfo.getName()));
                }
            }
        } catch (Exception e) {
            DeviceKitLog.instance.error(TAG, "catch a exception when get shared lib:" + e.toString());
        }
        return libraries;
    }
}
