package com.huawei.nfc.carrera.logic.util;

import android.content.Context;
import android.os.Build;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

import java.util.List;

/**
 * A remote switch that holds from a wallet version on, on the listed device models (all models
 * when none are listed): the supported value when it holds, else the value given.
 */
public abstract class VersionAndModelChecker<T> {
    protected abstract T supportedValue();

    public T checkVersionAndModel(Context context, boolean switchOn, int walletVersion, List<String> deviceModels,
        T unsupportedValue) {
        if (!switchOn || PackageUtil.getVersionCode(context) < walletVersion) {
            return unsupportedValue;
        }
        if (deviceModels != null && !deviceModels.isEmpty() && !deviceModels.contains(Build.MODEL)) {
            return unsupportedValue;
        }
        return supportedValue();
    }

    public T check(Context context, boolean switchOn, int walletVersion, List<String> deviceModels, T unsupportedValue) {
        return checkVersionAndModel(context, switchOn, walletVersion, deviceModels, unsupportedValue);
    }

    public T isSupport(Context context, boolean switchOn, int walletVersion, List<String> deviceModels,
        T unsupportedValue) {
        return checkVersionAndModel(context, switchOn, walletVersion, deviceModels, unsupportedValue);
    }
}
