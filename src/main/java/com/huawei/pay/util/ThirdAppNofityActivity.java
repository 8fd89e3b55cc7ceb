/*
 * Shows a third-party notification dialog in an activity with no title bar, a transparent window
 * and a translucent status bar. It takes the app name and package name from the launching intent's
 * extras. onCreate sets up the window and then calls initData once. A later intent delivered
 * through onNewIntent is reported to the analytics instrumentation but does not re-read the extras
 * or show another dialog.
 */
package com.huawei.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

public final class ThirdAppNofityActivity extends Activity {

    public static final String THIRD_APP_NAME = "ThirdAppName";

    public static final String THIRD_APP_PKG_NAME = "ThirdAppPkgName";

    public static final String TAG = "ThirdAppNofityActivity";

    /**
     *
     * <p>
     * 功能描述:解析传过来的intent 中的参数
     * </p>
     *
     */
    public final void initData() {
        LogC.info(TAG, "initData start");

        SafeIntent intent = new SafeIntent(getIntent());
        String thirdAppName = intent.getStringExtra(THIRD_APP_NAME);
        String thirdPkgName = intent.getStringExtra(THIRD_APP_PKG_NAME);
        ActivityUtil.showNotifyDialog(this, thirdPkgName, thirdAppName, true);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition, so the transparent
        // activity disappears without a slide or fade.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate start new");
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // super.onCreate and initData.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        initData();
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the instrumentation hook sees the new intent. getIntent still returns the original
        // one, because setIntent is not called.
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
