/*
 * Base for context policies: getDynamicContext passes straight to the subclass's getPolicyContext,
 * and the two version helpers wrap DynamicModule lookups so subclasses can compare local and
 * remote versions.
 */
package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;

public abstract class AbstractContextPolicy implements IContextPolicy {

    private static final String TAG = "AbstractContextPolicy";

    public int getRemoteVersion(Context context, String moduleName) {
        try {
            return DynamicModule.getRemoteVersion(context, moduleName);
        } catch (Exception e) {
            SmartLog.e(TAG, "getRemoteVersion Exception e: " + e);
            // Any exception becomes -1, which sorts below every real version number when a
            // subclass compares versions.
            return -1;
        }
    }

    @Override
    public Context getDynamicContext(Context applicationContext, String moduleName) {
        return getPolicyContext(applicationContext, moduleName);
    }

    public int getLocalVersion(Context context, String moduleName) {
        return DynamicModule.getLocalVersion(context, moduleName);
    }

    public abstract Context getPolicyContext(Context applicationContext, String moduleName);
}
