/*
 * Logs the start of a script run and reports whether Huawei Pay support is cached as available.
 * The result depends only on that cached flag, not on the key or class name passed in.
 */
package com.huawei.wallet.usercenter.push.script.chunk;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;

public class EngineFactoryTemp {
    public static boolean executeEngine(Context context, String key, String className) {
        LogC.i("EngineFactoryTemp", "begin to execute script.", false);
        if (QuerySupportCondition.getInstance(context).isSupportHuaweiPayCached()) {
            return true;
        }
        return false;
    }
}
