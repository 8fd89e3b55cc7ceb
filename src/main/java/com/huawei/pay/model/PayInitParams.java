package com.huawei.pay.model;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.util.AppEnvironment;

/**
 * The pay parameters a pay screen is started with.
 */
public class PayInitParams extends InitParams {
    /** Parameters for the wallet's own screens, the caller being the given package. */
    public static PayInitParams fromPackage(String packageName) {
        PayInitParams params = new PayInitParams();
        params.packageName = packageName;
        params.appPid = packageName;
        params.callerPackage = packageName;
        return params;
    }

    public static boolean isNoPassPay(com.huawei.pay.logic.common.InitParams params) {
        return AppEnvironment.isNoPassEnabled(params, null);
    }
}
