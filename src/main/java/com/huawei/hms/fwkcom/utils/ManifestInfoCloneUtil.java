/*
 * Makes deep copies of PackageInfo and IntentFilter objects. Each object is written into a pooled
 * Parcel, and a new instance is read back through the type's CREATOR. The list overload copies
 * each element through the IntentFilter overload.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 序列化工具类
 *
 */
public class ManifestInfoCloneUtil {
    /**
     * 基于序列化方式实现PackageInfo深拷贝
     * @param paramPackageInfo 入参
     * @return 返回深拷贝对象
     */
    public static PackageInfo cloneFromParcel(@NonNull PackageInfo paramPackageInfo) {
        Parcel localParcel = Parcel.obtain();
        try {
            localParcel.setDataPosition(0);
            paramPackageInfo.writeToParcel(localParcel, 0);
            // Rewinds to the start so createFromParcel reads what was just written, not from the
            // end of the data.
            localParcel.setDataPosition(0);
            return PackageInfo.CREATOR.createFromParcel(localParcel);
        } finally {
            // Runs once the copy is built or when writing or reading throws, so the Parcel goes
            // back to the pool in both cases.
            localParcel.recycle();
        }
    }

    /**
     * 基于序列化方式实现IntentFilter深拷贝
     * @param paramList 入参
     * @return 返回深拷贝对象
     */
    public static List<IntentFilter> cloneFromParcel(@NonNull List<IntentFilter> paramList) {
        // The result is a new list in the same order; a null element fails inside cloneFromParcel
        // with a NullPointerException.
        List<IntentFilter> filters = new ArrayList<>();
        for (IntentFilter filter : paramList) {
            filters.add(cloneFromParcel(filter));
        }
        return filters;
    }

    /**
     * 基于序列化方式实现IntentFilter深拷贝
     * @param paramIntentFilter 入参
     * @return 返回深拷贝对象
     */
    public static IntentFilter cloneFromParcel(@NonNull IntentFilter paramIntentFilter) {
        Parcel localParcel = Parcel.obtain();
        try {
            localParcel.setDataPosition(0);
            paramIntentFilter.writeToParcel(localParcel, 0);
            localParcel.setDataPosition(0);
            return IntentFilter.CREATOR.createFromParcel(localParcel);
        } finally {
            localParcel.recycle();
        }
    }
}
