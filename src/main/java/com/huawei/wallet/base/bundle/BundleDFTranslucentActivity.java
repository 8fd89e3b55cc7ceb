/*
 * Translucent page that loads the dynamic module named in its launching intent and hands the
 * result back through BundleDFManager. onCreate reads the module name and starts
 * BundleDFManager.loadModule with a callback to finishWithResult, which closes the page and passes
 * the result on to onModuleResult.
 */
package com.huawei.wallet.base.bundle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 用于动态模块同步返回结果的页面
 */

public class BundleDFTranslucentActivity extends Activity {
    public static final String logTag = "BundleDFTranslucentActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(logTag, "onCreate", false);

        // SafeIntent wraps the raw intent before any extra is read from it.
        SafeIntent intent = new SafeIntent(getIntent());
        if (!TextUtils.isEmpty(intent.getStringExtra(BundleDFConstant.moduleDfNameKey))) {
            BundleDFManager.getInstance().loadModule(this, intent.getStringExtra(BundleDFConstant.moduleDfNameKey), result -> {
                finishWithResult(result);
            });
        } else {
            // A missing or empty module name skips loading: the page returns result code -99 and
            // closes at once.
            setResult(-99);
            finish();
        }

    }

    /**
     * Final, so subclasses cannot change the order: the page closes, then
     * BundleDFManager.onModuleResult gets the result.
     */
    public final void finishWithResult(Object result) {
        finish();
        BundleDFManager.getInstance().onModuleResult(result);
    }

    /**
     * 将通知拉起的intent交给埋点统计处理
     */
    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
}
