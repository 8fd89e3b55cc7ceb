/*
 * Decides whether a calling package may use this code by checking its package name and its signing
 * signature. The caller must match one fixed package name. Its signature must then equal a
 * reference signature, which is read from a preference store or, on a cache miss, fetched from a
 * server dictionary and saved. The Context comes from the shared application context.
 */
package com.huawei.wallet.dcep.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.util.DcepSpUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class CallerCheckUtil {
    public static final String APK_SIGNATURE_KEY = "apk.signature";

    public static final String SP_KEY_SIGN = "sp_key_sign";

    public static final String TAG = "CallerCheckUtil";

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Returns 0 on success. It returns 2 when the package is wrong or the server gives no
     * signature, 4 when the cache is empty and there is no network, and 3 when the signatures
     * differ. Once a signature is cached, it is used from then on without asking the server again.
     */
    public static int checkCaller(String str) {
        LogC.info(TAG, "check start, package is: " + str);
        if (!"cn.gov.pbc.dcep".equals(str)) {
            LogC.error(TAG, "check, caller illegal");
            return 2;
        }
        String string = DcepSpUtil.getInstance().getString(SP_KEY_SIGN, "");
        if (TextUtils.isEmpty(string)) {
            LogC.info(TAG, "getSign, cache is empty, get sign form server");
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                return 4;
            }
            string = GetDicUtil.getDicDataSync(APK_SIGNATURE_KEY, "cn.gov.pbc.dcep");
            if (TextUtils.isEmpty(string)) {
                return 2;
            }
            DcepSpUtil.getInstance().putString(SP_KEY_SIGN, string);
        }
        if (!string.equals(PackageSignatureUtil.getPackageSignature(getContext(), str))) {
            LogC.error(TAG, "check failed, sign inconsistent");
            return 3;
        }
        LogC.info(TAG, "check success");
        return 0;
    }
}
